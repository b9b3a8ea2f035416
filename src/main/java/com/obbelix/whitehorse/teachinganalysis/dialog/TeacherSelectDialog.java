/*
 * A modal dialog lets the user pick a grade, then a subject within that grade, then a teacher
 * fetched from the server for that pair, and reports the pick through OnTeacherSelectedListener.
 * The three grids form a cascade. A grade click fills the subject grid and empties the teacher
 * grid, a subject click starts loadTeachers, and only a teacher click enables the confirm button.
 * Two sets of ids are kept: the working pick that the grids show, and the committed pick that
 * comes from the constructor or the last confirm. Cancel rolls the grids back to the committed
 * pick through the restore methods, which walk the same cascade from stored ids.
 */
package com.obbelix.whitehorse.teachinganalysis.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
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

import com.obbelix.ailearn.lib.common.model.SubjectStatus;
import com.obbelix.ailearn.lib.extensions.AppHelper;
import com.obbelix.ailearn.lib.extensions.ExtCompat;
import com.obbelix.whitehorse.R;
import com.obbelix.whitehorse.homework.grade.GradeNames;
import com.obbelix.whitehorse.model.TeacherProfile;
import com.obbelix.whitehorse.teachinganalysis.adapter.GradeSubjectAdapter;
import com.obbelix.whitehorse.teachinganalysis.adapter.SubjectListAdapter;
import com.obbelix.whitehorse.teachinganalysis.adapter.TeacherNameAdapter;
import com.obbelix.whitehorse.teachinganalysis.model.GradeSubjectListBean;
import com.obbelix.whitehorse.teachinganalysis.model.ReportTeacherListBean;
import com.obbelix.whitehorse.utils.ApiClient;
import com.obbelix.whitehorse.utils.RequestHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The layout is inflated with a null parent in onCreate, and this suppresses the lint warning for
 * that call.
 */
@SuppressLint("InflateParams")
public class TeacherSelectDialog extends Dialog implements View.OnClickListener {

    /* Context */
    private Context context;
    private View rootView;

    /* BtnGrid */
    private Button cancelButton;
    private Button sureButton;

    private GridView gradeGridView;
    private GridView subjectGridView;
    private GridView teacherGridView;

    /* Adapter */
    private GradeSubjectAdapter gradeAdapter;
    private SubjectListAdapter subjectAdapter;
    private TeacherNameAdapter teacherAdapter;

    /* Member */
    private List<GradeSubjectListBean.GradeSubjectBean> gradeSubjectList = new ArrayList<>();
    private List<Integer> subjectIdList = new ArrayList<>();
    private List<ReportTeacherListBean.TeacherBean> teacherList = new ArrayList<>();
    /**
     * Working pick shown in the grids. Item clicks and the restore methods update it, and
     * loadTeachers and the confirm button read it.
     */
    private int gradeId;
    private int subjectId;
    private int teacherId;
    private String teacherName;
    /**
     * Gates two things: dismiss rolls the grids back only while it is true, and a teacher-list
     * reply re-selects the committed teacher only while it is true, then clears it. Because the
     * reply clears it, a later subject click's reply does not overwrite the user's teacher choice.
     * Cancel sets it and confirm clears it.
     */
    private boolean isRestoreOnDismiss = true;
    private OnTeacherSelectedListener listener;
    /**
     * Set at the end of onCreate. Before that the adapters do not exist, so setGradeSubjects only
     * stores the list and onCreate applies it.
     */
    private boolean initialized;

    /**
     * Committed pick. It starts from the constructor arguments and changes only when confirm is
     * pressed with a listener set; the restore methods search the lists for these ids.
     */
    private int currentGradeId;
    private int currentSubjectId;
    private int currentTeacherId;

    public TeacherSelectDialog(Context context, int gradeId, int subjectId, int teacherId) {
        // The cancelable argument is true, so the back key cancels the dialog, which ends in
        // dismiss().
        super(context, true, (DialogInterface.OnCancelListener) null);

        this.context = context;
        this.currentGradeId = gradeId;
        this.currentSubjectId = subjectId;
        this.currentTeacherId = teacherId;
    }

    /**
     * Can be called before or after the dialog is first shown. The given list object becomes the
     * grade source, and the grade click handler reads this field by position.
     */
    public void setGradeSubjects(List<GradeSubjectListBean.GradeSubjectBean> gradeSubjects) {
        this.gradeSubjectList = gradeSubjects;
        if (initialized) {
            restoreGradeSelection();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, because a window feature cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Clears the window's default background so only the inflated layout draws.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_select_teacher, null);

        setContentView(rootView);

        bindViews(rootView);

        // Runs before initialized is set, so on first show the committed grade, subject and
        // teacher are selected from whatever list setGradeSubjects has supplied so far.
        restoreGradeSelection();

        initialized = true;

        configureWindow();
    }

    private void configureWindow() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();

        params.copyFrom(getWindow().getAttributes());
        // 900 dp is converted to pixels for this device; the height is left as copied from the
        // current attributes.
        params.width = AppHelper.dpToPx(getContext(), 900);
        params.gravity = Gravity.CENTER;

        getWindow().setAttributes(params);
    }

    private void bindViews(View rootView) {
        cancelButton = (Button) rootView.findViewById(R.id.cancel_btn);
        sureButton = (Button) rootView.findViewById(R.id.sure_btn);
        cancelButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);

        gradeGridView = (GridView) rootView.findViewById(R.id.select_grade_gridView);
        gradeAdapter = new GradeSubjectAdapter(context, gradeSubjectList);
        gradeGridView.setAdapter(gradeAdapter);

        subjectGridView = (GridView) rootView.findViewById(R.id.select_subject_gridView);
        subjectAdapter = new SubjectListAdapter(context, subjectIdList);
        subjectGridView.setAdapter(subjectAdapter);

        teacherGridView = (GridView) rootView.findViewById(R.id.select_teacher_gridView);
        teacherAdapter = new TeacherNameAdapter(context, teacherList);
        teacherGridView.setAdapter(teacherAdapter);

        gradeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The subject grid now reads this grade's list. subjectId is not reset here, but
                // the grade change alone makes any teacher reply still in flight fail the grade
                // check in loadTeachers.
                subjectIdList = gradeSubjectList.get(position).getSubject();
                subjectAdapter.setItems(subjectIdList);
                gradeAdapter.setSelectedPosition(position);
                gradeId = gradeSubjectList.get(position).getGrade_id();
                subjectAdapter.setSelectedPosition(-1);
                // Clears the list object the teacher adapter holds, then hands it back so the grid
                // redraws empty. Confirm stays disabled until a teacher is clicked again.
                teacherList.clear();
                teacherAdapter.setItems(teacherList);
                sureButton.setEnabled(false);
            }
        });

        subjectGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                subjectAdapter.setSelectedPosition(position);
                // Unboxes the Integer subject id at this position.
                subjectId = subjectIdList.get(position);
                //请求当前职工的老师
                loadTeachers();
                // Disabled right after the request is sent, so the previous teacher pick cannot be
                // confirmed against the new subject; the reply only fills the grid.
                sureButton.setEnabled(false);
                teacherAdapter.setSelectedPosition(-1);
            }
        });
        teacherGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                teacherAdapter.setSelectedPosition(position);
                // The name is kept so confirm can build the description without looking the list
                // up again.
                teacherId = teacherList.get(position).getTeacher_id();
                teacherName = teacherList.get(position).getNickname();
                sureButton.setEnabled(true);
            }
        });
    }

    /**
     * Only the first grade whose id equals currentGradeId is used. With no match, nothing beyond
     * the grade items changes, and the subject and teacher grids keep their state.
     */
    private void restoreGradeSelection() {
        gradeAdapter.setItems(gradeSubjectList);
        //选择上次选过的年级
        for (int i = 0; i < gradeSubjectList.size(); i++) {
            if (gradeSubjectList.get(i).getGrade_id() == currentGradeId) {
                //年级
                gradeId = currentGradeId;
                gradeAdapter.setSelectedPosition(i);
                //科目
                subjectIdList = gradeSubjectList.get(i).getSubject();
                subjectAdapter.setItems(subjectIdList);
                restoreSubjectSelection();
                break;
            }
        }
    }

    private void restoreSubjectSelection() {
        for (int j = 0; j < subjectIdList.size(); j++) {
            // The Integer is unboxed and compared with the int, so ids are compared by value.
            if (subjectIdList.get(j) == currentSubjectId) {
                //科目
                subjectAdapter.setSelectedPosition(j);

                subjectId = currentSubjectId;

                //老师列表+teacherId
                loadTeachers();
                break;
            }
        }
    }

    /**
     * Has no break, so if the committed id appears more than once, the last match is the one
     * selected.
     */
    private void restoreTeacherSelection(List<ReportTeacherListBean.TeacherBean> teacherList) {
        for (int k = 0; k < teacherList.size(); k++) {
            if (teacherList.get(k).getTeacher_id() == currentTeacherId) {
                //老师列表
                teacherAdapter.setSelectedPosition(k);
                teacherId = currentTeacherId;
                teacherName = teacherList.get(k).getNickname();
            }
        }
    }




    @Override
    public void dismiss() {
        // Cancel sets the flag, so the grids roll back to the committed ids before closing. The
        // roll-back can start a new teacher request whose reply may arrive after the dialog has
        // closed.
        if (isRestoreOnDismiss) {
            restoreGradeSelection();
        }
        super.dismiss();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.sure_btn:
                if (null != listener) {
                    // The working pick becomes the committed one only when a listener is set;
                    // without a listener the dialog just closes.
                    currentGradeId = gradeId;
                    currentSubjectId = subjectId;
                    currentTeacherId = teacherId;
                    // Grade name, subject name and teacher nickname are joined by single spaces.
                    String teacherInfo = GradeNames.getGradeName(gradeId) + " " + SubjectStatus.getNewSubjectName(subjectId, true) + " " + teacherName;
                    listener.onTeacherSelected(teacherId, teacherInfo);
                }
                // Cleared so that dismiss keeps the grids on the pick just confirmed instead of
                // rolling them back.
                isRestoreOnDismiss = false;
                dismiss();
                break;
            case R.id.cancel_btn:
                isRestoreOnDismiss = true;
                dismiss();
                break;
        }
    }

    /**
     * The reply is asynchronous; several calls in a row can finish in any order, and only the
     * reply for the grade and subject still chosen fills the teacher grid.
     */
    private void loadTeachers() {
        // Captured so the reply can be checked against the pick that is current when it arrives.
        final int requestedGradeId = gradeId;
        final int requestedSubjectId = subjectId;
        TeacherProfile profile = TeacherProfile.Companion.get();
        HashMap<String, String> params = new HashMap<>();
        params.put("subject", String.valueOf(subjectId));
        params.put("grade_id", String.valueOf(gradeId));
        RequestHelper.subscribe(ApiClient.getTeachAnalysisService().getReportTeachers(String.valueOf(profile.getSchool_id()), params), new RequestHelper.EmptyCallback<ReportTeacherListBean>() {
            @Override
            public void onSuccess(ReportTeacherListBean bean) {
                if (bean != null && bean.getData() != null && requestedGradeId == gradeId && requestedSubjectId == subjectId) {

                    teacherList = bean.getData();
                    teacherAdapter.setItems(teacherList);

                    // Five teachers fit per row. For example, 7 teachers give 2 rows and 100 dp,
                    // and 23 give 5 rows, which passes the 4-row cap and gets 210 dp. An empty
                    // list gives 0 rows and zero height.
                    int rows = (int) Math.ceil(teacherList.size() / 5.0);
                    int height = rows > 4 ? AppHelper.dpToPx(getContext(), 210) : AppHelper.dpToPx(getContext(), rows * 50);
                    teacherGridView.getLayoutParams().height = height;
                    // Only the first reply after the initial restore or a cancel re-selects the
                    // committed teacher.
                    if (isRestoreOnDismiss) {
                        restoreTeacherSelection(teacherList);
                        isRestoreOnDismiss = false;
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed request leaves the teacher grid untouched and only shows the error
                // message.
                ExtCompat.showToast(getContext(), e.getMessage());
            }
        });

    }

    public void setOnTeacherSelectedListener(OnTeacherSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnTeacherSelectedListener {
        void onTeacherSelected(int teacherId, String teacherInfo);
    }
}
