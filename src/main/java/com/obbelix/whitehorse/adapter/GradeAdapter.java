/*
 * Lists class names, one text row per class, from a list the caller passes in and the adapter
 * keeps by reference. Rows reuse their views through a holder stored as the view tag, and no row
 * is enabled for selection.
 */
package com.obbelix.whitehorse.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obbelix.whitehorse.R;
import com.obbelix.whitehorse.model.TeacherClass;

import java.util.List;

/**
 * gradeInfo适配器
 */
public class GradeAdapter extends BaseAdapter {
    String tag = "GradeAdapter";
    List<TeacherClass.ClassInfo> classes;
    private LayoutInflater inflater;
    private Context context;

    public GradeAdapter(Context context, List<TeacherClass.ClassInfo> classes) {
        this.classes = classes;
        this.context = context;
        this.inflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        // Returns the list size, so an empty list yields 0.
        return classes.size() > 0 ? classes.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return classes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GradeViewHolder holder = null;
        // A new view is inflated and its TextView cached in the tag, while a recycled view reuses
        // that cached holder.
        if (convertView == null) {
            holder = new GradeViewHolder();
            convertView = inflater.inflate(R.layout.grade_list, null);
            holder.textView = (TextView) convertView.findViewById(R.id.tv_tag_one);
            convertView.setTag(holder);
        } else {
            holder = (GradeViewHolder) convertView.getTag();
        }
        TeacherClass.ClassInfo classInfo = classes.get(position);
        Log.d(tag, classInfo.toString());
        holder.textView.setText(classInfo.getName());
        return convertView;
    }

    class GradeViewHolder {
        TextView textView;
    }
    @Override
    public boolean isEnabled(int position) {
        // Every row reports itself disabled, so rows do not act as clickable items.
        return false;
    }
}
