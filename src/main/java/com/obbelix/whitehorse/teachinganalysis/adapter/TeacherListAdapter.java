/*
 * Shows one row per teacher: nickname, the distinct grade names of the classes they teach, their
 * subject name and a grid of class names. Each row has two click paths. Tapping a class in the
 * grid opens ClassAnalysisDetailActivity for that class with the teacher's subject. Tapping the
 * operation text opens TeacherAnalysisDetailActivity for the teacher. Both listeners index into
 * the same class_teach list that fed the grid, so grid cell i maps to class i. Rows recycle a
 * TeacherListHolder stored in the view tag, and setItems swaps the list and redraws.
 */
package com.obbelix.whitehorse.teachinganalysis.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obbelix.ailearn.lib.common.model.SubjectStatus;
import com.obbelix.whitehorse.R;
import com.obbelix.whitehorse.homework.grade.GradeNames;
import com.obbelix.whitehorse.teachinganalysis.Activity.ClassAnalysisDetailActivity;
import com.obbelix.whitehorse.teachinganalysis.Activity.TeacherAnalysisDetailActivity;
import com.obbelix.whitehorse.teachinganalysis.model.TeacherListBean;
import com.obbelix.whitehorse.teachinganalysis.view.MaxHeightGridView;

import java.util.ArrayList;
import java.util.List;

public class TeacherListAdapter extends BaseAdapter {

	private List<TeacherListBean.TeacherBean> items = new ArrayList<TeacherListBean.TeacherBean>();
	private LayoutInflater inflater;
	private Context context;

	public TeacherListAdapter(Context context, List<TeacherListBean.TeacherBean> items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	public void setItems(List<TeacherListBean.TeacherBean> items) {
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
		TeacherListHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_teacher_list, null);
			holder = new TeacherListHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (TeacherListHolder) convertView.getTag();
		}

		// Captured as final so both click listeners use the teacher bound at this time.
		final TeacherListBean.TeacherBean teacher = items.get(position);
		if (teacher != null) {
			holder.nameText.setText(teacher.getNickname());
			// This list is shared with both listeners. classNames is built from it in the same
			// order, so a grid tap opens the class shown in that cell.
			final List<TeacherListBean.TeacherBean.ClassTeachBean> classTeaches = teacher.getClass_teach();
			List<String> grades = new ArrayList<>();
			List<String> classNames = new ArrayList<String>();
			// Grade names are deduplicated by name, while every class name is kept. For example,
			// two classes in one grade and one in another give two grade names but three class
			// names. Two grade ids that map to the same name also collapse into one.
			for (TeacherListBean.TeacherBean.ClassTeachBean classTeach : classTeaches) {
				if (!grades.contains(GradeNames.getGradeName(classTeach.getGrade_id()))) {
					grades.add(GradeNames.getGradeName(classTeach.getGrade_id()));
				}
				classNames.add(classTeach.getClass_name());
			}
			// Show the distinct grade names as a comma-separated list without brackets
			holder.gradeText.setText(grades.toString().replace("[", "").replace("]", ""));
			holder.subjectText.setText(SubjectStatus.getNewSubjectName(teacher.getSubject(), true));
			// Passing true skips TextListAdapter's dark text color, so class names keep the
			// layout's own color.
			TextListAdapter textAdapter = new TextListAdapter(context, classNames, true);
			holder.gridView.setAdapter(textAdapter);
			// Only the last row hides its divider, and the else branch restores it on recycled
			// views.
			if (position == items.size() - 1) {
				holder.bottomLine.setVisibility(View.GONE);
			} else {
				holder.bottomLine.setVisibility(View.VISIBLE);
			}
			// Inside this listener, position is the grid cell rather than the row, and it picks
			// the class from classTeaches.
			holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent(context, ClassAnalysisDetailActivity.class);
					intent.putExtra("subject", teacher.getSubject());
					intent.putExtra("grade", classTeaches.get(position).getGrade_id());
					intent.putExtra("classId", classTeaches.get(position).getClass_id());
					intent.putExtra("className", classTeaches.get(position).getClass_name());
					context.startActivity(intent);
				}
			});

			// Replaced on every bind so a recycled row opens the teacher it now shows, not the
			// previous one.
			holder.operationText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, TeacherAnalysisDetailActivity.class);
					intent.putExtra("teacherId", teacher.getTeacher_id());
					intent.putExtra("subject", teacher.getSubject());
					// Only the first class's grade is sent; none is sent when the class list is
					// empty.
					if (!classTeaches.isEmpty()) {
						intent.putExtra("grade", classTeaches.get(0).getGrade_id());
					}
					intent.putExtra("teacherName", teacher.getNickname());
					context.startActivity(intent);
				}
			});
		}
		return convertView;
	}

	private class TeacherListHolder {
		private TextView nameText;
		private TextView gradeText;
		private TextView subjectText;
		private MaxHeightGridView gridView;
		private TextView operationText;
		private View bottomLine;

		public TeacherListHolder(View view) {
			nameText = (TextView) view.findViewById(R.id.teacher_name_txt);
			gradeText = (TextView) view.findViewById(R.id.class_grade_txt);
			subjectText = (TextView) view.findViewById(R.id.subject_txt);
			gridView = (MaxHeightGridView) view.findViewById(R.id.give_lession_girdview);
			operationText = (TextView) view.findViewById(R.id.operation_txt);
			bottomLine = view.findViewById(R.id.bottom_line);
		}
	}

}
