/*
 * Feeds a nested grid with plain strings, one text view per cell. ClassGradeAdapter,
 * StudentListAdapter and TeacherListAdapter each build a new one per row bind. The highlighted
 * flag picks the text color: false forces the dark color, and true leaves the layout's own color.
 */
package com.obbelix.whitehorse.teachinganalysis.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obbelix.whitehorse.R;

import java.util.ArrayList;
import java.util.List;

public class TextListAdapter extends BaseAdapter {

	private List<String> items = new ArrayList<String>();
	private LayoutInflater inflater;
	/**
	 * Set once per instance, so every cell in one grid gets the same color treatment even when
	 * cells are recycled.
	 */
	private boolean highlighted;

	public TextListAdapter(Context context, List<String> items, boolean highlighted) {
		inflater = LayoutInflater.from(context);
		this.items = items;
		this.highlighted = highlighted;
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
		TextHolder holder;
		// The holder is filled by hand with the single text view and stored as the tag for reuse.
		if (convertView == null) {
			holder = new TextHolder();
			convertView = inflater.inflate(R.layout.adapter_give_lession, null);
			holder.gradeText = (TextView) convertView.findViewById(R.id.grade_txt);
			convertView.setTag(holder);
		} else {
			holder = (TextHolder) convertView.getTag();
		}
		// When the list is null, the cell keeps whatever text it had before.
		if (items != null) {
			holder.gradeText.setText(items.get(position));
		}
		// Non-highlighted entries use the dark text color
		if (!highlighted) {
			holder.gradeText.setTextColor(Color.parseColor("#0D1F2A"));
		}
		return convertView;
	}

	private class TextHolder {
		private TextView gradeText;
	}

}
