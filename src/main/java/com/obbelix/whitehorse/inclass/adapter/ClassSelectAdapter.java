/*
 * Shows a list of classes as checkboxes and keeps, for each row, a checked flag and a selected id
 * in two lists that share the class list's indexes. getView sets each row's checkbox from the flag
 * list and passes the user's toggles to an OnCheckChangedListener. The adapter never writes the
 * flags or ids itself after construction. The listener's owner must update them through the
 * getters or setChecked and then refresh the adapter. When there is exactly one class, binding
 * checks it, which reaches the listener attached just before.
 */
package com.obbelix.whitehorse.inclass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.obbelix.whitehorse.R;
import com.obbelix.whitehorse.homework.model.AssigningClassesInfo;

import java.util.ArrayList;
import java.util.List;

public class ClassSelectAdapter extends BaseAdapter {

    private List<AssigningClassesInfo.ClassInfo> classes = new ArrayList<>();
    private Context context;
    /**
     * One flag per class, at the same index as classes. The constructor fills it with false, and
     * it can be replaced wholesale through setChecked.
     */
    private List<Boolean> checked = new ArrayList<>();
    /**
     * Class id per index, null until the listener's owner stores one. The owner reads it to find
     * which class was chosen.
     */
    private List<String> selectedIds = new ArrayList<>();
    /**
     * Position of the box checked most recently. It is used to drop uncheck reports from any other
     * row.
     */
    private int checkedPosition;
    private OnCheckChangedListener listener;

    public ClassSelectAdapter(Context context, List<AssigningClassesInfo.ClassInfo> classes) {
        this.context = context;
        this.classes = classes;
        // Both parallel lists get one entry per class so that get(position) works for every row.
        // An empty class list leaves them empty and the adapter shows no rows.
        for (int i = 0; i < classes.size(); i++) {
            checked.add(false);
            selectedIds.add(null);
        }
    }

    @Override
    public int getCount() {
        return classes.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the class object, and getItemId does the same.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Views are recycled through the holder stored as the view's tag, so the checkbox is
        // looked up only when a row is first inflated.
        ClassItemHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_inclass_publish_dialog, null);
            holder = new ClassItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ClassItemHolder) convertView.getTag();
        }
        holder.checkBox.setText(classes.get(position).getName());
        // The old listener is removed and the checked state set before the listener below is
        // attached, so binding a recycled view does not fire the old listener.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(checked.get(position));
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (listener != null) {
                    if (isChecked)
                        checkedPosition = position;
                    // An uncheck is only reported for the most recently checked position
                    if (isChecked || checkedPosition == position) {
                        listener.onCheckChanged(classes.get(position).getClass_id(), isChecked, position);
                    }
                }
            }
        });

        // A single class is selected automatically
        if (classes.size() == 1) {
            // The listener is already attached, so on a first bind with the flag still false this
            // fires onCheckedChanged. The owner then records the only class as selected, and its
            // refresh rebinds the row with the flag true.
            holder.checkBox.setChecked(true);
        }


        return convertView;
    }

    public List<Boolean> getChecked() {
        return checked;
    }

    /**
     * The list must be at least as long as classes, because getView reads one flag per row
     * position.
     */
    public void setChecked(List<Boolean> checked) {
        this.checked = checked;
    }

    public List<String> getSelectedIds() {
        return selectedIds;
    }

    public void setListener(OnCheckChangedListener listener) {
        this.listener = listener;
    }

    class ClassItemHolder {
        CheckBox checkBox;

        public ClassItemHolder(View view) {
            checkBox = (CheckBox) view.findViewById(R.id.class_cb);
        }
    }

    /**
     * Receives the class id, the new checked state and the row position for every check, and for
     * an uncheck of the most recently checked row.
     */
    public interface OnCheckChangedListener {
        public void onCheckChanged(String classId, boolean isSelected, int position);
    }
}
