/*
 * Shows one grid cell per question type held in counts, with the type's display name from
 * QuestionType above its count. Positions map to keyAt(position), and SparseArray keeps keys in
 * ascending order, so cells are sorted by type code. Cells are recycled through a ViewHolder kept
 * in the view tag.
 */
package com.obbelix.whitehorse.homework.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obbelix.ailearn.lib.common.model.QuestionType;
import com.obbelix.whitehorse.R;

public class QuestionTypeAdapter extends BaseAdapter {
    private Context context;
    /**
     * Keyed by question type code, valued by the number of questions of that type.
     */
    private SparseArray<Integer> counts = new SparseArray<Integer>();

    public QuestionTypeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return counts.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the type or the count.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_publish_bottom_grid_layout, null);// 获取视图
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.publish_homework_bottom_tv);// 找控件
            viewHolder.tipView = (TextView) convertView.findViewById(R.id.publish_homework_bottom_tv_tip);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // For counts {3: 5, 1: 2}, row 0 shows type 1 with "2" and row 1 shows type 3 with "5".
        viewHolder.titleView.setText(QuestionType.getQuestionTypeStr(counts.keyAt(position)));// 赋值文本
        viewHolder.tipView.setText(String.valueOf(counts.get(counts.keyAt(position))));
        return convertView;
    }

    private class ViewHolder {
        public TextView titleView;
        public TextView tipView;
    }
}
