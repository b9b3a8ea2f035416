/*
 * Shows a class report web page for a grade, class and subject. A title-bar menu picks another
 * class, and a label picks a quarter that limits the report's time range. onCreate computes the
 * current quarter, builds the views, reads the intent extras and loads the first report, then
 * fetches the school's grade and subject list to fill the class picker. loadReport stores the ids
 * it is given, so later reloads and quarter changes reuse the latest selection. The loading view
 * calls onReload to retry both the report and the grade list.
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
import com.obbelix.whitehorse.model.TeacherProfile;
import com.obbelix.whitehorse.teachinganalysis.dialog.ClassSelectDialog;
import com.obbelix.whitehorse.teachinganalysis.dialog.QuarterSelectPopWindow;
import com.obbelix.whitehorse.teachinganalysis.model.GradeSubjectListBean;
import com.obbelix.whitehorse.utils.ApiClient;
import com.obbelix.whitehorse.utils.RequestHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 班级报表详情页
 */
public class ClassAnalysisDetailActivity extends BaseActivity implements
	CommBeatLoadingView.OnReloadListener {

    private CommHtmlView htmlView;
    private ObbelixTitleBarView titleBar;
    private int gradeId;
    private int classId;
    private int subjectId;
    private String className;
    private long schoolId;
    private CommBeatLoadingView loadingView;
    private TextView menuView;
    private ClassSelectDialog classSelectDialog;
    String logTag = "ClassAnalysisDetailActivity";

    private List<GradeSubjectListBean.GradeSubjectBean> gradeSubjects = new ArrayList<>();
    QuarterSelectPopWindow quarterPopWindow = null;
    /**
     * Current quarter; null if computing it from today's date threw in onCreate, in which case
     * reports load without a time range.
     */
    QuarterSelectPopWindow.Quarter selectedQuarter = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	setContentView(R.layout.activity_teacher_analysis_detail);
	// Computed before setupTitleBar, which uses it for the label text and the first loadReport.
	try {
	    selectedQuarter = QuarterSelectPopWindow.getQuarter(new Date());
	} catch (Exception e) {
	    e.printStackTrace();
	}
	// initViews must come first: setupTitleBar uses titleBar, and its loadReport call uses
	// htmlView.
	initViews();
	setupTitleBar();

	loadGradeSubjects();
    }

    private void initViews() {

	titleBar = (ObbelixTitleBarView) findViewById(R.id.skin_obbelix_titlebar);
	titleBar.setTeacherUIMode();
	// classSelectDialog is only created in setupTitleBar, which runs after this listener is
	// attached; the select listener is set again on every click.
	titleBar.setMenu1ClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		classSelectDialog.show();
		classSelectDialog
		    .setOnSelectListener(new ClassSelectDialog.OnClassSelectedListener() {
			@Override
			public void onSelected(int gradeId, int classId,
			    int subject, String className) {
			    // The menu text becomes the class name alone, without the subject name the initial
			    // text had.
			    loadReport(gradeId, classId, subject);
			    menuView.setText(className);
			}
		    });
	    }
	});

	htmlView = (CommHtmlView) findViewById(R.id.webview);
	loadingView = (CommBeatLoadingView) findViewById(R.id.comm_load_view);
	loadingView.setOnReloadListener(this);
	// Hides the web view only when offline at creation; onReload shows it again once the network
	// is back.
	if (!NetWorkUtils.checkNetWork(this)) {
	    htmlView.setVisibility(View.GONE);
	}
    }

    private void setupTitleBar() {
	// schoolId comes from the teacher profile and goes into every report URL; grade, subject and
	// class come from the intent.
	TeacherProfile teacher = TeacherProfile.Companion.get();
	schoolId = teacher.getSchool_id();
	gradeId = getIntent().getIntExtra("grade", 0);
	subjectId = getIntent().getIntExtra("subject", 0);

	classId = getIntent().getIntExtra("classId", 0);
	className = getIntent().getStringExtra("className");
	titleBar.setTeacherUIMode();
	titleBar.setTitle(getString(R.string.title_class_report));

	menuView = titleBar.getMenu1View();
	titleBar.setMenu1Enabled(true);

	// The cast requires the menu view's parent to be a FrameLayout; its margins, height and
	// gravity are then set to match the report menu style.
	FrameLayout.LayoutParams menuLp = (FrameLayout.LayoutParams) menuView
	    .getLayoutParams();
	menuLp.rightMargin = getResources().getDimensionPixelOffset(
	    R.dimen.dp20);
	menuLp.leftMargin = getResources()
	    .getDimensionPixelOffset(R.dimen.dp12);
	menuLp.height = getResources().getDimensionPixelOffset(
	    R.dimen.title_bar_boder_menu_height);
	menuLp.gravity = Gravity.CENTER;
	menuView.setLayoutParams(menuLp);
	menuView.setBackgroundResource(R.drawable.bg_teacher_report_menu_shape);
	int topBottomPadding = getResources().getDimensionPixelOffset(
	    R.dimen.dp6);
	int leftRightPadding = getResources().getDimensionPixelOffset(
	    R.dimen.dp15);
	menuView.setPadding(leftRightPadding, topBottomPadding, leftRightPadding,
	    topBottomPadding);
	menuView.setVisibility(View.VISIBLE);
	menuView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_zhankai, 0);
	menuView.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.dp10));
	String menu = className + " " + SubjectStatus.getNewSubjectName(subjectId, true);
	titleBar.setMenu1Text(menu);
	// The first report loads here, after schoolId, the ids and selectedQuarter are set; the dialog
	// is then created with the same initial ids.
	loadReport(gradeId, classId, subjectId);
	classSelectDialog = new ClassSelectDialog(this, gradeId, subjectId, classId);
	classSelectDialog.setCanceledOnTouchOutside(false);

	// Inflates a time label and inserts it at index 0 of the title bar's menu layout, so it sits
	// before the class menu, with the same height, background and padding.
	LinearLayout                    menuLayout = (LinearLayout) titleBar
	    .findViewById(R.id.comm_titlebar_menu_layout);
	LayoutInflater                  ll         = LayoutInflater.from(this);
	View                            timeView   = ll.inflate(
	    R.layout.time_label_layout, null);
	final TextView timeLabel = (TextView) timeView
	    .findViewById(R.id.text_time_label);
	LinearLayout.LayoutParams timelabelPara = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	timelabelPara.height = getResources().getDimensionPixelOffset(
	    R.dimen.title_bar_boder_menu_height);
	timelabelPara.gravity = Gravity.CENTER;
	menuLayout.addView(timeLabel, 0, timelabelPara);
	timeLabel.setBackgroundResource(R.drawable.bg_teacher_report_menu_shape);
	timeLabel.setPadding(leftRightPadding, topBottomPadding, leftRightPadding, topBottomPadding);
	if (selectedQuarter != null) {
	    timeLabel.setText(selectedQuarter.getTimeRegion());
	}

	timeLabel.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		// Created lazily on the first click and reused afterwards; its selection listener is
		// replaced each time it is shown.
		if (quarterPopWindow == null) {
		    quarterPopWindow = new QuarterSelectPopWindow(
			ClassAnalysisDetailActivity.this);

		}

		quarterPopWindow.showAsDropDown(timeLabel, 0, 10);

		quarterPopWindow
		    .setOnQuarterSelectedListener(new QuarterSelectPopWindow.OnQuarterSelectedListener() {
			@Override
			public void onQuarterSelected(QuarterSelectPopWindow.Quarter quarter) {
			    Logger.error(logTag, "onSelected-->" + quarter.toString());
			    timeLabel.setText(quarter.getTimeRegion());
			    selectedQuarter = quarter;
			    // Reloads with the current field values, so a class chosen earlier is kept and
			    // only the time range changes.
			    loadReport(gradeId, classId, subjectId);
			}
		    });

	    }
	});

    }

    /**
     * Stores the ids first so onReload and quarter changes repeat the latest selection. For
     * subject 2, school 10, grade 3 and class 5 the query is
     * ?subject=2&school=10&gradeId=3&classId=5, plus fromtime and totime from the selected quarter
     * when one is set. The page loads with the account's auth token.
     */
    private void loadReport(int gradeId, int classId, int subjectId) {
	this.gradeId = gradeId;
	this.classId = classId;
	this.subjectId = subjectId;
	String url = AppUrls.getAbsoluteUrl("/#/class")
	    + "?subject=" + String.valueOf(subjectId)
	    + "&school=" + String.valueOf(schoolId) + "&gradeId="
	    + String.valueOf(gradeId) + "&classId="
	    + String.valueOf(classId);

	if (selectedQuarter != null) {
	    url = url + "&fromtime="
		+ selectedQuarter.getFirstDayTime() + "&totime="
		+ selectedQuarter.getLastDayTime();
	}
	Logger.error("ClassAnalysisDetailActivity", "url " + url);
	htmlView.loadUrl(url, AppAccountManager.getAuthToken(), "1", false);
    }

    private void loadGradeSubjects() {
	TeacherProfile teacherProfile = TeacherProfile.Companion.get();
	RequestHelper.subscribe(ApiClient.getTeachAnalysisService().getGradeSubjectList(
	    String.valueOf(teacherProfile.getSchool_id())),
	    new RequestHelper.Callback<GradeSubjectListBean>() {

		@Override
		public void onStart() {
		    loadingView.startLoading();
		}

		@Override
		public void onSuccess(GradeSubjectListBean gradeSubjectListBean) {
		    // Results arriving while the activity is finishing are dropped.
		    if (isFinishing()) {
			return;
		    }
		    // A null body or null data keeps the previous list and leaves the dialog unchanged,
		    // but the loading state is still updated.
		    if (gradeSubjectListBean != null) {
			if (gradeSubjectListBean.getData() != null) {
			    gradeSubjects = gradeSubjectListBean.getData();
			    classSelectDialog.setGradeList(gradeSubjects);
			}

		    }
		    updateLoadingState();
		}

		@Override
		public void onError(Throwable throwable) {
		    // Shows the error message, then still updates the loading state so the loading started
		    // in onStart is ended or replaced by the offline view.
		    ExtCompat.showToast(ClassAnalysisDetailActivity.this,
			throwable.getMessage());
		    updateLoadingState();
		}

	    });
    }

    private void updateLoadingState() {
	if (!NetWorkUtils.checkNetWork(this)) {
	    loadingView.setZeroStaticBackground(R.mipmap.teacher_network_error,
		getString(R.string.no_network_tip));
	    loadingView.setClickable(true);
	} else {
	    loadingView.endLoading(true);
	}
    }

    @Override
    public void onReload() {
	// Ignores a reload that follows too quickly after the previous click.
	if (AppHelper.isFastDoubleClick())
	    return;
	if (NetWorkUtils.checkNetWork(this)) {
	    htmlView.setVisibility(View.VISIBLE);
	    loadReport(gradeId, classId, subjectId);
	}
	// The grade list is fetched even when offline; its callbacks then refresh the loading state.
	loadGradeSubjects();
    }

    @Override
    public void onBackPressed() {
	super.onBackPressed();
	// The back_click event is submitted after the default back handling has run.
	UserEvent                                                  userEvent      = new UserEvent("back_click");
	userEvent.submitForRecord();
    }
}
