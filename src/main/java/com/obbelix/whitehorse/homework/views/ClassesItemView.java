/*
 * Builds one horizontal row of check boxes and keeps the selection in selectedGroups, which is the
 * same list stored in arrayMap under the class id, so getArrayMap reflects the current ticks. The
 * updating flag mutes both listeners while the code itself changes a box, so those changes neither
 * edit the list nor trigger an extra refresh. Each user change ends with refreshable.refresh().
 */
package com.obbelix.whitehorse.homework.views;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.obbelix.whitehorse.homework.callback.Refreshable;
import com.obbelix.whitehorse.homework.model.AssigningClassesInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 布置作业页的一行班级：班级勾选框，有班级管理权限时后面跟着各分组的勾选框。
 * getArrayMap() 给出 班级id -> 选中的分组；分组为空表示整班。
 * 勾选班级表示整班；勾选分组表示只布置给这些分组，分组全部取消时班级也取消。
 */
public class ClassesItemView extends LinearLayout {

    private CheckBox classCheckBox;
    private List<CheckBox> groupCheckBoxes = new ArrayList<>();
    /**
     * Holds exactly one entry, classId mapped to selectedGroups, put there in the constructor.
     */
    private ArrayMap<String, List<AssigningClassesInfo.ClassInfo.GroupInfo>> arrayMap = new ArrayMap<>();
    private List<AssigningClassesInfo.ClassInfo.GroupInfo> selectedGroups = new ArrayList<>();
    /**
     * True only while code is setting boxes; both listeners return early while it is set.
     */
    private boolean updating = false;

    public ClassesItemView(Context context, final Refreshable refreshable, String classId, String name,
                           List<AssigningClassesInfo.ClassInfo.GroupInfo> groups, boolean manage) {
        super(context);
        setOrientation(HORIZONTAL);
        arrayMap.put(classId, selectedGroups);

        classCheckBox = new CheckBox(context);
        classCheckBox.setText(name);
        addView(classCheckBox);
        classCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (updating) {
                return;
            }
            // 勾选或取消整班都清掉分组选择
            setGroupsUnchecked();
            refreshable.refresh();
        });

        // Group boxes appear only when manage is true and groups is not null; otherwise the row is
        // the class box alone and selectedGroups stays empty.
        if (manage && groups != null) {
            for (final AssigningClassesInfo.ClassInfo.GroupInfo group : groups) {
                CheckBox groupCheckBox = new CheckBox(context);
                groupCheckBox.setText(group.getGroup_name());
                addView(groupCheckBox);
                groupCheckBoxes.add(groupCheckBox);
                groupCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    if (updating) {
                        return;
                    }
                    // remove matches the same GroupInfo instance captured here, so matching is by
                    // reference.
                    if (isChecked) {
                        selectedGroups.add(group);
                    } else {
                        selectedGroups.remove(group);
                    }
                    // Without updating, this setChecked would run the class listener and clear the
                    // groups just picked. Example: ticking A then B gives [A, B] and a ticked
                    // class box; unticking both empties the list, so the class box is unticked
                    // too.
                    updating = true;
                    classCheckBox.setChecked(!selectedGroups.isEmpty());
                    updating = false;
                    refreshable.refresh();
                });
            }
        }
    }

    private void setGroupsUnchecked() {
        updating = true;
        for (CheckBox cb : groupCheckBoxes) {
            cb.setChecked(false);
        }
        // The muted group listeners skipped their own removes, so the list is cleared once here.
        updating = false;
        selectedGroups.clear();
    }

    public CheckBox getClassCheckBox() {
        return classCheckBox;
    }

    public ArrayMap<String, List<AssigningClassesInfo.ClassInfo.GroupInfo>> getArrayMap() {
        return arrayMap;
    }
}
