/*
 * Shows one row per student from StudentListBean: name, grade name, class name and a grid of the
 * student's teacher names. Rows reuse a StudentListHolder kept as the view tag. Tapping a row's
 * operation text passes the row position to openStudentDetail. That method reads the entry again
 * and starts StudentAnalysisDetailActivity with the student's id, class, subject ids and names.
 * setItems swaps the list and redraws.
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
import com.obbelix.whitehorse.teachinganalysis.Activity.StudentAnalysisDetailActivity;
import com.obbelix.whitehorse.teachinganalysis.model.StudentListBean;
import com.obbelix.whitehorse.teachinganalysis.view.MaxHeightGridView;

import java.util.ArrayList;
import java.util.List;

public class StudentListAdapter extends BaseAdapter {

	/**
	 * This field has no default value, so the constructor must receive a non-null list before the
	 * list view asks for a count.
	 */
	private List<StudentListBean.StudentBean> items ;
	private LayoutInflater inflater;
	private Context context;
	public StudentListAdapter(Context context, List<StudentListBean.StudentBean> items) {
		this.context=context;
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	public void setItems(List<StudentListBean.StudentBean> items) {
		this.items=items;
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
		StudentListHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_student_list, null);
			holder = new StudentListHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (StudentListHolder)convertView.getTag();
		}
		// A null entry skips binding and leaves the recycled view's old contents in place.
		if(items.get(position)!=null){
			holder.nameText.setText(items.get(position).getStu_name());
			List<StudentListBean.StudentBean.TeachersBean> teacherList=items.get(position).getTeachers();
			List<String> teachers=new ArrayList<String>();
			// Teacher names are collected in list order for the nested grid.
			for(StudentListBean.StudentBean.TeachersBean teacher:teacherList){
				teachers.add(teacher.getTeacher_name());
			}
			holder.gradeText.setText(GradeNames.getGradeName(items.get(position).getGrade_id()));
			holder.classText.setText(items.get(position).getClass_name());
			// Passing false makes TextListAdapter apply its dark text color to the teacher names.
			TextListAdapter textAdapter=new TextListAdapter(context, teachers,false);
			holder.gridView.setAdapter(textAdapter);
			
			// Only the last row hides its divider, and the else branch restores it on recycled
			// views that were last before.
			if(position==items.size()-1){
				holder.bottomLine.setVisibility(View.GONE);
			}else{
				holder.bottomLine.setVisibility(View.VISIBLE);
			}
			// The lambda captures only the position, so the click reads items at click time. If
			// setItems has swapped the list since binding, the entry at that index in the new list
			// is used.
			holder.operationText.setOnClickListener(v -> openStudentDetail(position, v));
		}
		return convertView;
	}
	/**
	 * Builds the extras from the entry at this position in the current list. The subject is the
	 * first teacher's subject and is left out when the teacher list is empty.
	 */
	private void openStudentDetail(int position, View v) {
		Intent intent = new Intent(context, StudentAnalysisDetailActivity.class);
		intent.putExtra("student", items.get(position).getStu_id());
		
		if(items.get(position).getTeachers().size()>0){
			intent.putExtra("subject", items.get(position).getTeachers().get(0).getSubject());
		}
		intent.putExtra("classId", items.get(position).getClass_id());
		// The student's subject ids travel as an integer array list extra, so the receiver must
		// read them with the matching integer list getter.
		intent.putIntegerArrayListExtra("subjectList", items.get(position).getSubject());
		intent.putExtra("studentName", items.get(position).getStu_name());
		intent.putExtra("className", items.get(position).getClass_name());
		context.startActivity(intent);
	}
	
	private class StudentListHolder {
		private TextView nameText;
		private TextView gradeText;
		private TextView classText;
		private MaxHeightGridView gridView;
		private TextView operationText;
		private View bottomLine;

		public StudentListHolder(View view) {
			nameText=(TextView)view.findViewById(R.id.student_name_txt);
			gradeText=(TextView)view.findViewById(R.id.grade_txt);
			classText=(TextView)view.findViewById(R.id.class_txt);
			gridView = (MaxHeightGridView) view.findViewById(R.id.give_lession_girdview);
			operationText = (TextView) view.findViewById(R.id.operation_txt);
			bottomLine = view.findViewById(R.id.bottom_line);
		}
	}

}
