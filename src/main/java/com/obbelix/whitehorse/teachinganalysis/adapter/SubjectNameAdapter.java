/*
 * Lists subject name strings with one optionally selected row, reusing the grade picker's row
 * layout and text view. setItems replaces the strings and setSelectedPosition moves the selection.
 * Both redraw the list, and the starting value of -1 selects no row.
 */
package com.obbelix.whitehorse.teachinganalysis.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obbelix.whitehorse.R;

import java.util.ArrayList;
import java.util.List;

public class SubjectNameAdapter extends BaseAdapter {

	private List<String> items = new ArrayList<String>();
	private LayoutInflater inflater;
	/**
	 * This index is compared with the position in getView. Any index outside the list marks
	 * nothing.
	 */
	private int selectedPosition = -1;
	
	public SubjectNameAdapter(Context context, List<String> items) {
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	public void setItems(List<String> items) {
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
		SubjectHolder holder=null;
		if(convertView==null) {
			convertView=inflater.inflate(R.layout.adapter_grade_subject, null);
			holder=new SubjectHolder(convertView);
			convertView.setTag(holder);
		}else {
			holder=(SubjectHolder)convertView.getTag();
		}
		// Strings are shown exactly as given, with no name lookup.
		holder.label.setText(items.get(position));
		// Selection is written on every bind, true or false, because row views are recycled.
		if (position == selectedPosition) {
			holder.label.setSelected(true);
		} else {
			holder.label.setSelected(false);
		}
		return convertView;
	}
	
	private class SubjectHolder{
		private TextView label;
		public SubjectHolder(View view) {
			label=(TextView)view.findViewById(R.id.grade_subject_txt);
		}
	}

}
