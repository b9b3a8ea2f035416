/*
 * Lists subject ids by name for a popup, using its own adapter_student_analysis_subject_pop layout
 * and subject_txt view. The list is fixed at construction because there is no setItems. Only the
 * selected row can change, through setSelectedPosition, which redraws so the mark moves. The
 * starting value of -1 selects no row.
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

public class SubjectPopupAdapter extends BaseAdapter {

	/**
	 * The constructor overwrites this default with the caller's list reference.
	 */
	private ArrayList<Integer> items = new ArrayList<Integer>();
	private LayoutInflater inflater;
	private int selectedPosition = -1;

	public SubjectPopupAdapter(Context context, ArrayList<Integer> items) {
		this.items = items;
		inflater = LayoutInflater.from(context);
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
		SubjectPopupHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_student_analysis_subject_pop, null);
			holder = new SubjectPopupHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (SubjectPopupHolder) convertView.getTag();
		}
		// Each boxed entry is unboxed to an int for the name lookup, so entries must be non-null.
		holder.label.setText(SubjectStatus.getNewSubjectName(items.get(position), true));
		// The selected state is set both ways because a recycled view may still carry the previous
		// row's state.
		if (position == selectedPosition) {
			holder.label.setSelected(true);
		} else {
			holder.label.setSelected(false);
		}
		return convertView;
	}

	private class SubjectPopupHolder {
		private TextView label;

		public SubjectPopupHolder(View view) {
			label = (TextView) view.findViewById(R.id.subject_txt);
		}
	}

}
