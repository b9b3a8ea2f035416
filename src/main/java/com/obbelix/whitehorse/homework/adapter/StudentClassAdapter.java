/*
 * Lists classes with the names of their students, one row per HomeworkClassStudent: the class
 * name, then the student names joined by ", ". Rows are recycled through a ClassViewHolder kept in
 * the view tag. When a joined name string is longer than 150 characters, the pixel size of dimen
 * dp300 is passed to the ClassItemListener.
 */
package com.obbelix.whitehorse.homework.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obbelix.whitehorse.R;
import com.obbelix.whitehorse.homework.model.HomeworkClassStudent;

import java.util.List;

/**
 * 描述：  班级学生列表
 */
public class StudentClassAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, not copied; getCount and getView read it directly, so it must be
     * non-null.
     */
    private List<HomeworkClassStudent> students = null;
    private ClassItemListener listener;

    public StudentClassAdapter(Context context, List<HomeworkClassStudent> list, ClassItemListener listener) {
        this.context = context;
        this.students = list;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return students.size();
    }

    @Override
    public Object getItem(int position) {
        return position < students.size() ? students.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ClassViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.fragment_homework_student_item, null);
            viewHolder = new ClassViewHolder();
            viewHolder.classNameView = (TextView) convertView
                    .findViewById(R.id.homeowrk_class_tv);
            viewHolder.studentNamesView = (TextView) convertView
                    .findViewById(R.id.homeowork_students_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ClassViewHolder) convertView.getTag();
        }
        if (position <= students.size()) {
            viewHolder.classNameView.setText(students
                    .get(position).getClassName());
            String strTemp = "";
            // Every name is followed by ", " and the last two characters are cut off: ["A", "B"]
            // becomes "A, B, " then "A, B", and an empty list leaves "".
            for (int i = 0; i < students.get(position).getStudentName().size(); i++) {
                strTemp += students.get(position).getStudentName().get(i) + ", ";
            }
            if (strTemp.length() >= 1) {
                strTemp = strTemp.substring(0, strTemp.length() - 2);
            }
            // Fires on every bind of such a row, not once. The listener is called without a null
            // check, so one must be passed to the constructor whenever names can exceed 150
            // characters.
            if (strTemp.length() > 150) {
                listener.onTextOverflow(context.getResources().getDimensionPixelOffset(
                        R.dimen.dp300));
            }
            viewHolder.studentNamesView.setText(strTemp);
        }
        return convertView;
    }

    class ClassViewHolder {
        TextView classNameView;
        TextView studentNamesView;
    }

    public interface ClassItemListener {
        /**
         * Receives a width in pixels, taken from getDimensionPixelOffset of dp300.
         */
        void onTextOverflow(int maxWidth);
    }
}
