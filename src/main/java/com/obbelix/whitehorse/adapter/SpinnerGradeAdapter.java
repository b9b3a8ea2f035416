/*
 * Backs a class picker whose list starts with an all-classes entry and marks one row as selected.
 * The caller adds classes with addClassesWithAll and moves the mark with setSelectedIndex. Both
 * refresh the views, and getView activates only the row at the selected position.
 */
package com.obbelix.whitehorse.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obbelix.whitehorse.R;
import com.obbelix.whitehorse.model.TeacherClass;

import java.util.ArrayList;
import java.util.List;

public class SpinnerGradeAdapter extends BaseAdapter
{
    String tag = "SpinnerGradeAdapter";
    private List<TeacherClass.ClassInfo> classes = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Position of the marked row; once classes are added, 0 is the all-classes entry.
     */
    private int selectedIndex = 0;

    public SpinnerGradeAdapter(Context context)
    {
        this.inflater = LayoutInflater.from(context);
    }

    public List<TeacherClass.ClassInfo> getClasses()
    {
        // Returns the adapter's own list, so changes made through it alter the adapter's data.
        return classes;
    }

    public void setSelectedIndex(int index)
    {
        this.selectedIndex = index;
        notifyDataSetChanged();
    }

    public void addClassesWithAll(List<TeacherClass.ClassInfo> classList)
    {
        classes.addAll(classList);
        TeacherClass.ClassInfo classInfo = new TeacherClass.ClassInfo();
        classInfo.setName("全部班级");
        classInfo.setClass_id(-1);
        // The all-classes entry, with class id -1, is inserted at index 0 after the given classes
        // are added, which shifts them down by one. Each call inserts another such entry.
        classes.add(0, classInfo);
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return classes == null ? 0 : classes.size();
    }

    @Override
    public Object getItem(int position)
    {
        return classes.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        SpinnerViewHolder holder;
        if (convertView == null)
        {
            holder = new SpinnerViewHolder();
            convertView = this.inflater.inflate(R.layout.select_class_item, parent, false);
            // The inflated layout is itself the TextView.
            holder.textView = (TextView) convertView;
            convertView.setTag(holder);
        } else
        {
            holder = (SpinnerViewHolder) convertView.getTag();
        }

        // The activated state lets the row style itself as selected.
        if (selectedIndex == position)
        {
            holder.textView.setActivated(true);
        } else
        {
            holder.textView.setActivated(false);
        }

        TeacherClass.ClassInfo classInfo = classes.get(position);
        Log.d(tag, classInfo.toString());
        holder.textView.setText(classInfo.getName());
        return convertView;
    }

    public static class SpinnerViewHolder
    {
        public TextView textView;
    }
}
