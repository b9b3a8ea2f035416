/*
 * Lists subject ids by the names SubjectStatus.getNewSubjectName returns, using the same
 * adapter_grade_subject row layout as the grade and teacher name pickers. setSelectedPosition
 * marks one row as selected and redraws the list. The starting value of -1 selects no row.
 */
package com.obbelix.whitehorse.teachinganalysis.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obbelix.ailearn.lib.common.model.SubjectStatus;
import com.obbelix.whitehorse.R;

import java.util.ArrayList;
import java.util.List;

public class SubjectListAdapter extends BaseAdapter {

	/**
	 * The constructor and setItems overwrite this default with the caller's list.
	 */
	private List<Integer> items = new ArrayList<Integer>();
	private LayoutInflater inflater;
	private int selectedPosition = -1;
	
	public SubjectListAdapter(Context context, List<Integer> items) {
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	public void setItems(List<Integer> items) {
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
		SubjectListHolder holder=null;
		if(convertView==null) {
			convertView=inflater.inflate(R.layout.adapter_grade_subject, null);
			holder=new SubjectListHolder(convertView);
			convertView.setTag(holder);
		}else {
			holder=(SubjectListHolder)convertView.getTag();
		}
		// Each boxed entry is unboxed to an int for the name lookup, so entries must be non-null.
		holder.label.setText(SubjectStatus.getNewSubjectName(items.get(position), true));
		// Both states are set on each bind so a recycled view does not keep the selection of the
		// row it showed before.
		if (position == selectedPosition) {
			holder.label.setSelected(true);
		} else {
			holder.label.setSelected(false);
		}
		return convertView;
	}
	
	private class SubjectListHolder{
		private TextView label;
		public SubjectListHolder(View view) {
			label=(TextView)view.findViewById(R.id.grade_subject_txt);
		}
	}

}
