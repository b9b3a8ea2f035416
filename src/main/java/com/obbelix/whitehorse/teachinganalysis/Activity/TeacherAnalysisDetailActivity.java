/*
 * Shows a teacher's analysis report as a web page, under a title bar with a menu that opens a
 * teacher picker and a label that opens a quarter picker. onCreate picks the current quarter,
 * binds the views, reads the teacher, grade and subject from the intent, and loads the first page.
 * It then creates the teacher dialog and requests the school's grade-subject list, which goes to
 * that dialog when it arrives. Every page load goes through loadTeacherPage, which also stores the
 * teacher id, so later quarter changes and reloads keep the most recently chosen teacher.
 */
package com.obbelix.whitehorse.teachinganalysis.Activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbelix.account.AppAccountManager;
import com.obbelix.ailearn.android.event.UserEvent;
import com.obbelix.ailearn.android.log.Logger;
import com.obbelix.ailearn.lib.common.model.SubjectStatus;
import com.obbelix.ailearn.lib.extensions.AppHelper;
import com.obbelix.ailearn.lib.extensions.ExtCompat;
import com.obbelix.ailearn.lib.extensions.NetWorkUtils;
import com.obbelix.ailearn.lib.ui.base.BaseActivity;
import com.obbelix.ailearn.lib.ui.widgets.CommBeatLoadingView;
import com.obbelix.ailearn.lib.ui.widgets.CommHtmlView;
import com.obbelix.ailearn.lib.ui.widgets.ObbelixTitleBarView;
import com.obbelix.whitehorse.R;
import com.obbelix.whitehorse.web.AppUrls;
import com.obbelix.whitehorse.homework.grade.GradeNames;
import com.obbelix.whitehorse.model.TeacherProfile;
import com.obbelix.whitehorse.teachinganalysis.dialog.QuarterSelectPopWindow;
import com.obbelix.whitehorse.teachinganalysis.dialog.TeacherSelectDialog;
import com.obbelix.whitehorse.teachinganalysis.model.GradeSubjectListBean;
import com.obbelix.whitehorse.utils.ApiClient;
import com.obbelix.whitehorse.utils.RequestHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TeacherAnalysisDetailActivity extends BaseActivity implements CommBeatLoadingView
        .OnReloadListener {
    String TAG = "TeacherAnalysisDetailActivity";
    private ObbelixTitleBarView titleBar;
    private CommHtmlView webView;
    private TextView menuView;
    private TeacherSelectDialog teacherSelectDialog;
    private CommBeatLoadingView loadingView;
    private int teacherId;
    private String teacherName;
    private int grade;
    private int subject;
    /**
     * Filled from the grade-subject request. It is left unchanged when a response carries no data.
     */
    private List<GradeSubjectListBean.GradeSubjectBean> gradeSubjectList = new ArrayList<>();
    QuarterSelectPopWindow quarterSelectPopWindow = null;
    /**
     * Time range added to the report URL. It stays null if computing the current quarter fails;
     * then the URL has no range and the label stays empty.
     */
    QuarterSelectPopWindow.Quarter selectedQuarter = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_analysis_detail);
        try {
            // Starts from the quarter containing today. A failure is only printed and does not
            // stop the screen.
            selectedQuarter = QuarterSelectPopWindow.getQuarter(new Date());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // setupTitleBar must run after initViews, because it uses titleBar and webView. It must
        // also run before loadGradeSubjects, whose success handler hands data to the dialog that
        // setupTitleBar creates.
        initViews();
        setupTitleBar();
        loadGradeSubjects();
    }

    private void initViews() {
        titleBar = (ObbelixTitleBarView) findViewById(R.id.skin_obbelix_titlebar);
        titleBar.setTeacherUIMode();
        titleBar.setMenu1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d("menuListener","menuListener");
                // The dialog is created in setupTitleBar. Its selection listener is replaced every
                // time it opens.
                teacherSelectDialog.setCanceledOnTouchOutside(false);
                teacherSelectDialog.show();
                teacherSelectDialog.setOnTeacherSelectedListener(new TeacherSelectDialog.OnTeacherSelectedListener() {
                    @Override
                    public void onTeacherSelected(int teacherId, String teacherName) {
                        // loadTeacherPage also saves the picked id. The menu then shows only the
                        // teacher name, not the first grade, subject and name text.
                        loadTeacherPage(teacherId);
                        menuView.setText(teacherName);
                    }
                });
            }

        });
        webView = (CommHtmlView) findViewById(R.id.webview);
        loadingView = (CommBeatLoadingView) findViewById(R.id.comm_load_view);
        loadingView.setOnReloadListener(this);
        // With no network the web view is hidden, and onReload shows it again once a connection
        // exists.
        if (!NetWorkUtils.checkNetWork(this)) {
            webView.setVisibility(View.GONE);
        }
    }

    /**
     * setup titleBar
     */
    private void setupTitleBar() {
        // Missing int extras default to 0.
        teacherId = getIntent().getIntExtra("teacherId", 0);
        teacherName = getIntent().getStringExtra("teacherName");
        grade = getIntent().getIntExtra("grade", 0);
        subject = getIntent().getIntExtra("subject", 0);

        titleBar.setTitle(getString(R.string.title_teacher_report));
        menuView = titleBar.getMenu1View();
        titleBar.setMenu1Enabled(true);
        FrameLayout.LayoutParams menuLayoutParams = (FrameLayout.LayoutParams) menuView.getLayoutParams();
        menuLayoutParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.dp20);
        menuLayoutParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dp12);
        menuLayoutParams.height = getResources().getDimensionPixelOffset(R.dimen.title_bar_boder_menu_height);
        menuLayoutParams.gravity = Gravity.CENTER;
        menuView.setLayoutParams(menuLayoutParams);
        menuView.setBackgroundResource(R.drawable.bg_teacher_report_menu_shape);
        int paddingTB = getResources().getDimensionPixelOffset(R.dimen.dp6);
        int paddingLR = getResources().getDimensionPixelOffset(R.dimen.dp15);
        menuView.setPadding(paddingLR, paddingTB, paddingLR, paddingTB);
        // First menu text is grade name, subject name and teacher name, separated by spaces.
        String str = GradeNames.getGradeName(grade) +
                " " +
                SubjectStatus.getNewSubjectName(subject, true) +
                " " +
                teacherName;
        titleBar.setMenu1Text(str);
        menuView.setCompoundDrawablesWithIntrinsicBounds(0,0,R.mipmap.icon_zhankai,0);
        menuView.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.dp10));

        // The first page load happens here, before the grade-subject list is fetched.
        loadTeacherPage(teacherId);

        // The dialog starts with the intent's grade, subject and teacher. loadGradeSubjects
        // supplies its grade-subject data later.
        teacherSelectDialog = new TeacherSelectDialog(this, grade, subject, teacherId);

        LinearLayout menuContainer = (LinearLayout)titleBar.findViewById(R.id.comm_titlebar_menu_layout);
        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.time_label_layout, null);
        final TextView timeLabel = (TextView) v.findViewById(R.id.text_time_label);
        LinearLayout.LayoutParams timeLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        timeLayoutParams.height = getResources().getDimensionPixelOffset(R.dimen.title_bar_boder_menu_height);
        timeLayoutParams.gravity = Gravity.CENTER;
        // Inserted at index 0 of the title bar's menu container, so the quarter label sits before
        // the existing menu items, with the same height, background and padding.
        menuContainer.addView(timeLabel, 0, timeLayoutParams);
        timeLabel.setBackgroundResource(R.drawable.bg_teacher_report_menu_shape);
        timeLabel.setPadding(paddingLR, paddingTB, paddingLR, paddingTB);
        if (selectedQuarter != null) {
            timeLabel.setText(selectedQuarter.getTimeRegion());
        }
        timeLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quarter popup is created on the first tap and reused after that. Its
                // listener is attached again on every tap.
                if (null == quarterSelectPopWindow) {
                    quarterSelectPopWindow = new QuarterSelectPopWindow(TeacherAnalysisDetailActivity.this);
                }
                quarterSelectPopWindow.showAsDropDown(timeLabel, 0, 10);
                quarterSelectPopWindow.setOnQuarterSelectedListener(new QuarterSelectPopWindow.OnQuarterSelectedListener() {
                    @Override
                    public void onQuarterSelected(QuarterSelectPopWindow.Quarter quarter) {
                        Logger.d(TAG,"onSelected-->" + quarter.toString());
                        timeLabel.setText(quarter.getTimeRegion());
                        selectedQuarter = quarter;
                        // Reloads the stored teacher, which may be one picked in the dialog, with
                        // the new time range.
                        loadTeacherPage(teacherId);
                    }
                });
            }
        });
    }

    /**
     * Builds the absolute /#/teacher address with a teacher parameter; teacher 7 gives ?teacher=7.
     * It adds fromtime and totime from the selected quarter when one is set. Grade and subject are
     * not part of this URL. Storing the id here keeps reloads on the last shown teacher.
     */
    private void loadTeacherPage(int teacherId) {
        this.teacherId = teacherId;
        String url = AppUrls.getAbsoluteUrl("/#/teacher") + "?teacher=" + String.valueOf(teacherId);
        if (selectedQuarter != null) {
            url += "&fromtime=" + selectedQuarter.getFirstDayTime() + "&totime=" + selectedQuarter.getLastDayTime();
        }
        Logger.d("TeacherAnalysisDetailActivity", "url " + url);
        webView.loadUrl(url, AppAccountManager.getAuthToken(), "1", false);
    }

    private void loadGradeSubjects() {
        final TeacherProfile teacherProfile = TeacherProfile.Companion.get();
        // Requests grade-subject pairs for the logged-in teacher's school.
        RequestHelper.subscribe(ApiClient.getTeachAnalysisService().getGradeSubjectList(String.valueOf(teacherProfile.getSchool_id())),
                new RequestHelper.Callback<GradeSubjectListBean>() {
                    @Override
                    public void onStart() {
                        // The loading view runs while the request is pending.
                        loadingView.startLoading();
                    }

                    @Override
                    public void onSuccess(GradeSubjectListBean result) {
                        // Drops the result if the activity is already closing.
                        if (isFinishing()) {
                            return;
                        }
                        if (result != null && result.getData() != null) {
                            gradeSubjectList = result.getData();
                            teacherSelectDialog.setGradeSubjects(gradeSubjectList);
                        }
                        // Both the success path and the error path go through updateLoadingState,
                        // which settles the loading view.
                        updateLoadingState();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Shows the failure message as a toast before settling the loading state.
                        ExtCompat.showToast(getApplicationContext(), e.getMessage());
                        updateLoadingState();
                    }
                });
    }

    private void updateLoadingState() {

        // Checks connectivity once. With a network the loader is ended; otherwise it shows the
        // network-error image and tip and is made clickable.
        if (NetWorkUtils.checkNetWork(this)) {
            loadingView.endLoading(true);
        } else {
            loadingView.setZeroStaticBackground(R.mipmap.teacher_network_error, getString(R.string.no_network_tip));
            loadingView.setClickable(true);
        }
    }

    @Override
    public void onReload() {
        // Ignores rapid repeated taps on the reload view.
        if (AppHelper.isFastDoubleClick()) {
            return;
        }
        if (NetWorkUtils.checkNetWork(this)) {
            webView.setVisibility(View.VISIBLE);
            loadTeacherPage(teacherId);
        }
        // The grade-subject list is fetched again whether or not there is a network. Its callbacks
        // restart and then settle the loading view.
        loadGradeSubjects();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Records a back_click user event after the default back handling.
        new UserEvent("back_click").submitForRecord();
    }
}
