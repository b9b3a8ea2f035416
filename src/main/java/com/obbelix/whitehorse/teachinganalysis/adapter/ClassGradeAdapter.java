/*
 * Binds class rows, one per ClassListBean.ClassGradeBean, into a list. Each row shows the class
 * name, its grade name and a nested grid of teacher names fed by a fresh TextListAdapter. Row
 * views are recycled through a ClassGradeHolder stored as the view's tag, and the holder is
 * created and tagged when the row is first inflated. Tapping a row's operation text opens
 * ClassAnalysisDetailActivity with the class's grade, id and name, plus the first teacher's
 * subject when there is one. setItems replaces the whole list and redraws every row.
 */
package com.obbelix.whitehorse.teachinganalysis.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obbelix.whitehorse.R;
import com.obbelix.whitehorse.homework.grade.GradeNames;
import com.obbelix.whitehorse.teachinganalysis.Activity.ClassAnalysisDetailActivity;
import com.obbelix.whitehorse.teachinganalysis.model.ClassListBean;
import com.obbelix.whitehorse.teachinganalysis.view.MaxHeightGridView;

import java.util.ArrayList;
import java.util.List;

public class ClassGradeAdapter extends BaseAdapter {

	/**
	 * The constructor and setItems overwrite this default with the caller's list reference, so
	 * later changes made to that list show up after the next redraw.
	 */
	private List<ClassListBean.ClassGradeBean> items = new ArrayList<ClassListBean.ClassGradeBean>();
	private LayoutInflater inflater;
	private Context context;

	public ClassGradeAdapter(Context context, List<ClassListBean.ClassGradeBean> items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	public void setItems(List<ClassListBean.ClassGradeBean> items) {
		this.items = items;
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
		ClassGradeHolder holder = null;
		if (convertView == null) {
			// Inflated with a null parent. The holder caches the child views, so findViewById runs
			// only once per row view.
			convertView = inflater.inflate(R.layout.adapter_class_grade_list, null);
			holder = new ClassGradeHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ClassGradeHolder) convertView.getTag();
		}
		final ClassListBean.ClassGradeBean classGrade = items.get(position);
		// A null entry skips binding, and the recycled view keeps whatever row it showed last.
		if (classGrade != null) {
			holder.classText.setText(classGrade.getClass_name());
			holder.gradeText.setText(GradeNames.getGradeName(classGrade.getGrade_id()));
			List<ClassListBean.ClassGradeBean.TeachersBean> teacherList = classGrade.getTeachers();
			List<String> teachers = new ArrayList<String>();
			// Teacher names are copied in list order, so the grid shows them in the same order as
			// the bean.
			for (ClassListBean.ClassGradeBean.TeachersBean teacher : teacherList) {
				teachers.add(teacher.getTeacher_name());
			}
			// Passing false makes TextListAdapter apply its dark text color. A new nested adapter
			// is set on every bind because the recycled view may still hold another class's
			// teachers.
			TextListAdapter textAdapter = new TextListAdapter(context, teachers, false);
			holder.gridView.setAdapter(textAdapter);
			// Only the last row hides its divider. For example, with 3 items, position 2 hides it.
			// The else branch restores the divider because a recycled view may have been the last
			// row before.
			if (position == items.size() - 1) {
				holder.bottomLine.setVisibility(View.GONE);
			} else {
				holder.bottomLine.setVisibility(View.VISIBLE);
			}
			
			// The listener is replaced on every bind. It captures the final classGrade, so a click
			// uses the entry bound at that time rather than the current list.
			holder.operationText.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(context,ClassAnalysisDetailActivity.class);
					// The subject comes from the first teacher only and is left out when the
					// teacher list is null or empty.
					if(classGrade.getTeachers()!=null&&classGrade.getTeachers().size()>0){
						intent.putExtra("subject", classGrade.getTeachers().get(0).getSubject());
					}
					
					intent.putExtra("grade", classGrade.getGrade_id());
					intent.putExtra("classId", classGrade.getClass_id());
					intent.putExtra("className", classGrade.getClass_name());
					context.startActivity(intent);
				}
			});
		}
		return convertView;
	}

	private class ClassGradeHolder {
		private TextView classText;
		private TextView gradeText;
		private MaxHeightGridView gridView;
		private TextView operationText;
		private View bottomLine;

		public ClassGradeHolder(View view) {
			classText = (TextView) view.findViewById(R.id.class_txt);
			gradeText = (TextView) view.findViewById(R.id.grade_txt);
			gridView = (MaxHeightGridView) view.findViewById(R.id.give_lession_girdview);
			operationText = (TextView) view.findViewById(R.id.operation_txt);
			bottomLine = view.findViewById(R.id.bottom_line);
		}
	}

}
