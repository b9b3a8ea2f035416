/*
 * Lists grade names for GradeSubjectListBean entries and marks one row as selected. setItems
 * replaces the list, and setSelectedPosition moves the mark. Both redraw the list, so the old row
 * loses its selected state and the new one gains it.
 */
package com.obbelix.whitehorse.teachinganalysis.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obbelix.whitehorse.R;
import com.obbelix.whitehorse.homework.grade.GradeNames;
import com.obbelix.whitehorse.teachinganalysis.model.GradeSubjectListBean;

import java.util.ArrayList;
import java.util.List;

public class GradeSubjectAdapter extends BaseAdapter {

	private List<GradeSubjectListBean.GradeSubjectBean> items = new ArrayList<GradeSubjectListBean.GradeSubjectBean>();
	private LayoutInflater inflater;
	/**
	 * The starting value of -1 matches no position. Any value outside 0 to count minus 1 leaves
	 * every row unselected.
	 */
	private int selectedPosition = -1;
	
	public GradeSubjectAdapter(Context context, List<GradeSubjectListBean.GradeSubjectBean> items) {
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	public void setItems(List<GradeSubjectListBean.GradeSubjectBean> items) {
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
		GradeSubjectHolder holder=null;
		if(convertView==null) {
			convertView=inflater.inflate(R.layout.adapter_grade_subject, null);
			holder=new GradeSubjectHolder(convertView);
			convertView.setTag(holder);
		}else {
			holder=(GradeSubjectHolder)convertView.getTag();
		}
		// Selection is set both ways on each bind because row views are recycled and may still
		// carry another row's state.
		if (position == selectedPosition) {
			holder.label.setSelected(true);
		} else {
			holder.label.setSelected(false);
		}
		// Only the grade id is read, and the label is the name GradeNames returns for it.
		holder.label.setText(GradeNames.getGradeName(items.get(position).getGrade_id()));
		return convertView;
	}
	
	private class GradeSubjectHolder{
		private TextView label;
		public GradeSubjectHolder(View view) {
			label=(TextView)view.findViewById(R.id.grade_subject_txt);
		}
	}

}
