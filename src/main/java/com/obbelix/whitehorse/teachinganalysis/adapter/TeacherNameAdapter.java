/*
 * Lists teacher nicknames from ReportTeacherListBean in the shared adapter_grade_subject row and
 * marks one as selected. setItems replaces the list and setSelectedPosition moves the mark. Both
 * redraw the list, and the starting value of -1 selects no row.
 */
package com.obbelix.whitehorse.teachinganalysis.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obbelix.whitehorse.R;
import com.obbelix.whitehorse.teachinganalysis.model.ReportTeacherListBean;

import java.util.ArrayList;
import java.util.List;

public class TeacherNameAdapter extends BaseAdapter {

	private List<ReportTeacherListBean.TeacherBean> items = new ArrayList<ReportTeacherListBean.TeacherBean>();
	private LayoutInflater inflater;
	private int selectedPosition = -1;
	private Context context;
	
	public TeacherNameAdapter(Context context, List<ReportTeacherListBean.TeacherBean> items) {
		this.context=context;
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	public void setItems(List<ReportTeacherListBean.TeacherBean> items) {
		this.items=items;
		notifyDataSetChanged();
	}
	public void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TeacherNameHolder holder=null;
		if(convertView==null) {
			convertView=inflater.inflate(R.layout.adapter_grade_subject, null);
			holder=new TeacherNameHolder(convertView);
			convertView.setTag(holder);
		}else {
			holder=(TeacherNameHolder)convertView.getTag();
		}
		// Only the nickname is shown for each teacher.
		holder.nameText.setText(items.get(position).getNickname());
		// Selection is written both ways on each bind because the view may have shown the
		// previously selected row.
		if (position == selectedPosition) {
			holder.nameText.setSelected(true);
		} else {
			holder.nameText.setSelected(false);
		}
		return convertView;
	}
	
	private class TeacherNameHolder{
		private TextView nameText;
		public TeacherNameHolder(View view) {
			nameText=(TextView)view.findViewById(R.id.grade_subject_txt);
		}
	}

}
