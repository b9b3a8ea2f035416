/*
 * Shows a centered dialog where the user picks a grade, then a class of that grade, then one of
 * that class's subjects, and reports the three ids plus a display label to a listener. The grade
 * list is supplied from outside. Choosing a grade fetches that grade's classes, with their subject
 * ids, from the server, and choosing a class fills the subject grid from the fetched data. The
 * confirm button is enabled by a subject pick and disabled again whenever the grade or class
 * changes. A confirmed choice becomes the committed selection, and cancelling reloads the
 * committed grade's classes and reselects the committed class and subject when they arrive.
 */
package com.obbelix.whitehorse.teachinganalysis.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.obbelix.ailearn.android.log.Logger;
import com.obbelix.ailearn.lib.common.model.SubjectStatus;
import com.obbelix.ailearn.lib.extensions.AppHelper;
import com.obbelix.ailearn.lib.extensions.ExtCompat;
import com.obbelix.whitehorse.R;
import com.obbelix.whitehorse.model.TeacherProfile;
import com.obbelix.whitehorse.teachinganalysis.adapter.GradeSubjectAdapter;
import com.obbelix.whitehorse.teachinganalysis.adapter.SubjectListAdapter;
import com.obbelix.whitehorse.teachinganalysis.adapter.SubjectNameAdapter;
import com.obbelix.whitehorse.teachinganalysis.model.ClassSubjectBean;
import com.obbelix.whitehorse.teachinganalysis.model.GradeSubjectListBean;
import com.obbelix.whitehorse.utils.ApiClient;
import com.obbelix.whitehorse.utils.RequestHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择班级学科对话框
 */
@SuppressLint("InflateParams")
public class ClassSelectDialog extends Dialog implements View.OnClickListener {
    private Context context;
    /**
     * Receives the confirmed selection; when it is null, confirming only closes the dialog and the
     * committed ids stay unchanged.
     */
    private OnClassSelectedListener listener;

    private GridView gradeGridView;
    private GridView subjectGridView;
    private GridView classGridView;

    private Button sureButton;
    private Button cancelButton;

    private GradeSubjectAdapter gradeAdapter;

    private SubjectNameAdapter classAdapter;
    private SubjectListAdapter subjectAdapter;

    /**
     * Committed selection: set by the constructor and by each confirm, and used to preselect
     * grade, class and subject when classes load.
     */
    private int initGradeId;
    private int initSubjectId;
    private int initClassId;

    /**
     * Pending selection driven by grid clicks and by the restore steps; it is read on confirm.
     */
    private int selectedGradeId;
    private int selectedClassId;
    private int selectedSubjectId;

    private String selectedClassName;
    /**
     * While true, the next accepted class response reselects the committed class and subject and
     * then clears the flag. It starts true so the first load restores the constructor's ids;
     * confirm clears it and cancel sets it.
     */
    private boolean needsRestore = true;

    // 所有列表
    private List<GradeSubjectListBean.GradeSubjectBean> gradeList = new ArrayList<>();
    /**
     * Classes of the selected grade from the last accepted response; classNames holds their names
     * in the same order, so one grid position indexes both lists.
     */
    private List<ClassSubjectBean.ClassListBean> classList = new ArrayList<>();
    private List<String> classNames = new ArrayList<>();
    /**
     * Subject ids shown in the subject grid, replaced by the list of the clicked or restored
     * class.
     */
    private List<Integer> subjectList = new ArrayList<>();
    private View contentView;

    /**
     * Set at the end of onCreate; before that, setGradeList only stores the list, which initViews
     * then hands to the grade adapter.
     */
    private boolean initialized;

    public ClassSelectDialog(Context context, int initGradeId, int initSubjectId, int initClassId) {
        // The true argument makes the dialog cancelable; no cancel listener is attached.
        super(context, true, (DialogInterface.OnCancelListener) null);
        this.context = context;

        this.initGradeId = initGradeId;
        this.initClassId = initClassId;
        this.initSubjectId = initSubjectId;
    }

    public void setGradeList(List<GradeSubjectListBean.GradeSubjectBean> list) {
        gradeList = list;
        // After onCreate the new list is pushed to the adapter and the committed grade is searched
        // again, which reloads its classes if it is found.
        if (initialized) {
            selectInitialGrade();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires the title feature to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A fully transparent window background leaves only the inflated layout visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_select_class, null);
        setContentView(contentView);
        initViews(contentView);
        // 选中用户上次所选的年级
        selectInitialGrade();
        initialized = true;
        setWindowSize();
    }

    /**
     * Copies the current window attributes and overrides only the width (900 dp converted to
     * pixels) and the centered gravity, keeping everything else.
     */
    private void setWindowSize() {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(getWindow().getAttributes());
        layoutParams.width = AppHelper.dpToPx(getContext(), 900);
        layoutParams.gravity = Gravity.CENTER;
        getWindow().setAttributes(layoutParams);
    }

    private void initViews(View view) {
        cancelButton = view.findViewById(R.id.cancel_btn);
        sureButton = view.findViewById(R.id.sure_btn);
        cancelButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        gradeGridView = view.findViewById(R.id.select_grade_gridView);
        // Adapters are built over the dialog's lists; later changes reach them through setItems
        // and setSelectedPosition.
        gradeAdapter = new GradeSubjectAdapter(context, gradeList);
        gradeGridView.setAdapter(gradeAdapter);

        classGridView = view.findViewById(R.id.select_class_gridView);
        classAdapter = new SubjectNameAdapter(context, classNames);
        classGridView.setAdapter(classAdapter);


        subjectGridView = view.findViewById(R.id.select_subject_gridView);
        subjectAdapter = new SubjectListAdapter(context, subjectList);
        subjectGridView.setAdapter(subjectAdapter);

        // Picking a grade starts the class request, records the grade id that the response is
        // checked against, and empties the subject grid so no subject of the previous class stays
        // selectable.
        gradeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                requestClasses(String.valueOf(gradeList.get(position).getGrade_id()));
                gradeAdapter.setSelectedPosition(position);
                selectedGradeId = gradeList.get(position).getGrade_id();
                sureButton.setEnabled(false);
                subjectList.clear();
                subjectAdapter.setItems(subjectList);
                subjectAdapter.setSelectedPosition(-1);
            }
        });

        // Picking a class swaps in that class's subject ids and drops any subject highlight, so
        // confirm waits for a new subject choice.
        classGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                sureButton.setEnabled(false);
                selectedClassId = classList.get(position).getClass_id();
                subjectList = classList.get(position).getSubject();
                selectedClassName = classList.get(position).getClass_name();
                subjectAdapter.setItems(subjectList);
                subjectAdapter.setSelectedPosition(-1);
                classAdapter.setSelectedPosition(position);
            }
        });

        // A subject pick is the step that enables confirm.
        subjectGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                subjectAdapter.setSelectedPosition(position);
                selectedSubjectId = subjectList.get(position);
                sureButton.setEnabled(true);
            }
        });
    }

    /**
     * Refreshes the grade grid and looks for the committed grade id. On a match it highlights that
     * grade and requests its classes; with no match nothing is highlighted, no request is made and
     * the pending grade keeps its value.
     */
    private void selectInitialGrade() {
        // 选中用户上次所选的年级
        gradeAdapter.setItems(gradeList);
        for (int i = 0; i < gradeList.size(); i++) {
            if (gradeList.get(i).getGrade_id() == initGradeId) {
                selectedGradeId = initGradeId;
                gradeAdapter.setSelectedPosition(i);
                requestClasses(String.valueOf(selectedGradeId));
                break;
            }
        }
    }

    /**
     * Called from the class response while needsRestore is set. It finds the committed class,
     * loads that class's subjects and then tries the committed subject; if the class is absent,
     * the class grid stays unselected.
     */
    private void selectInitialClass() {
        for (int i = 0; i < classList.size(); i++) {
            if (classList.get(i).getClass_id() == initClassId) {
                selectedClassId = initClassId;
                selectedClassName = classList.get(i).getClass_name();
                subjectList = classList.get(i).getSubject();
                subjectAdapter.setItems(subjectList);
                classAdapter.setSelectedPosition(i);
                selectInitialSubject();
                break;
            }
        }
    }

    /**
     * Highlights the committed subject only if the restored class still offers it; otherwise no
     * subject is selected and confirm stays disabled.
     */
    private void selectInitialSubject() {
        for (int i = 0; i < subjectList.size(); i++) {
            if (subjectList.get(i) == initSubjectId) {
                subjectAdapter.setSelectedPosition(i);
                selectedSubjectId = initSubjectId;
                break;
            }
        }
    }

    @Override
    public void dismiss() {
        // 如果没有点击确定就退出，需要恢复原选择项并重新加载班级列表
        if (needsRestore) {
            selectInitialGrade();
        }
        sureButton.setEnabled(false);
        super.dismiss();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sure_btn:
                // 确定选择要分析的年级/班级/科目
                if (listener != null) {
                    // The label is the class name, a space, then the subject name that
                    // SubjectStatus gives for the subject id.
                    String classAndSubject = selectedClassName + " " +SubjectStatus.getNewSubjectName(selectedSubjectId, true);
                    listener.onSelected(selectedGradeId, selectedClassId, selectedSubjectId,classAndSubject);
                    // The confirmed ids become the committed ones that a later cancel restores.
                    initGradeId = selectedGradeId;
                    initClassId = selectedClassId;
                    initSubjectId = selectedSubjectId;
                }
                // Clearing the flag keeps dismiss from reloading classes after a confirm.
                needsRestore = false;
                dismiss();
                break;
            case R.id.cancel_btn:
                // Setting the flag makes dismiss refetch the committed grade and restore class and
                // subject from the response.
                needsRestore = true;
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 获取班级列表
     *
     * @param id 年级ID
     */
    private void requestClasses(final String id) {
        // Sends the grade id as the grade_id query parameter, with the school id of the current
        // TeacherProfile in the path.
        HashMap<String, String> params = new HashMap<>();
        params.put("grade_id", id);
        TeacherProfile userInfo = TeacherProfile.Companion.get();
        RequestHelper.subscribe(ApiClient.getTeachAnalysisService().getClassSubjectInfo(String.valueOf(userInfo.getSchool_id()), params), new RequestHelper.EmptyCallback<ClassSubjectBean>() {
            @Override
            public void onSuccess(ClassSubjectBean listBean) {
                Logger.d("requestClassGradeListData", "requestClassGradeListData " + listBean.toString());
                // Responses with a non-zero status, or for a grade that is no longer the selected
                // one, are dropped, so a late reply for an earlier grade cannot overwrite the grid
                // of the current grade.
                if (listBean != null && listBean.getStatus() == 0 && id.equals(String.valueOf(selectedGradeId))) {
                    classList = listBean.getClass_list();
                    classNames.clear();
                    for (ClassSubjectBean.ClassListBean bean : classList) {
                        classNames.add(bean.getClass_name());
                    }
                    classAdapter.setItems(classNames);
                    // Any class highlight is cleared because grid positions now refer to the new
                    // list.
                    classAdapter.setSelectedPosition(-1);
                    // 设置班级GridView高度
                    int rows = (int) (Math.ceil(classNames.size() / 5D));
                    int height = 0;
                    if (rows > 4) {
                        height = AppHelper.dpToPx(getContext(), 210);
                    } else {
                        height = AppHelper.dpToPx(getContext(), (rows * 50));
                    }
                    classGridView.getLayoutParams().height = height;

                    // The flag is cleared here, so only this first accepted response after a
                    // restore request reselects class and subject.
                    if (needsRestore) { // 恢复之前选择的班级/科目
                        selectInitialClass();
                        needsRestore = false;
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // 班级列表获取失败
                ExtCompat.showToast(getContext(), e.getMessage());
            }
        });
    }

    public void setOnSelectListener(OnClassSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * gradeId, classId and subjectId are the confirmed ids, and the last argument is the
     * class-and-subject label.
     */
    public interface OnClassSelectedListener {
        void onSelected(int gradeId, int classId, int subjectId,String classAndSubjectName);
    }
}
