/*
 * Shows a student's small-test report in an HtmlView, using the student, subject and class ids
 * plus names passed as intent extras. onCreate reads the extras and calls onReload, which is also
 * the loading view's reload callback. onReload refreshes the loading view and, only when the
 * network is available, shows the web view and loads the report page with a title built from the
 * names.
 */
package com.obbelix.whitehorse.smalltest.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obbelix.ailearn.android.log.Logger;
import com.obbelix.ailearn.lib.common.model.SubjectStatus;
import com.obbelix.ailearn.lib.extensions.NetWorkUtils;
import com.obbelix.ailearn.lib.ui.base.BaseActivity;
import com.obbelix.ailearn.lib.ui.widgets.CommBeatLoadingView;
import com.obbelix.whitehorse.R;
import com.obbelix.whitehorse.web.AppUrls;
import com.obbelix.whitehorse.view.HtmlView;

import java.util.ArrayList;

/**
 * <p/>
 * 描述： 小考报告
 */
public class SmallTestReportActivity extends BaseActivity implements
	CommBeatLoadingView.OnReloadListener {

    private CommBeatLoadingView loadingView;

    private TextView titleView;
    private HtmlView htmlView;
    private int studentId;
    private int subjectId;
    private int classId;
    private ArrayList<Integer> subjectIds = new ArrayList<Integer>();
    private String className;
    private String studentName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_samll_test_report);
	titleView = (TextView) findViewById(R.id.title_tv);
	htmlView = (HtmlView) findViewById(R.id.webview);
	loadingView = (CommBeatLoadingView) findViewById(R.id.comm_load_view);
	loadingView.setOnReloadListener(this);
	// Same extras as StudentAnalysisDetailActivity, which opens the same "/#/student" page.
	studentId = getIntent().getIntExtra("student", 0);
	subjectId = getIntent().getIntExtra("subject", 0);
	classId = getIntent().getIntExtra("classId", 0);
	// getIntegerArrayListExtra returns null when the extra is absent, replacing the empty list the
	// field started with.
	subjectIds = getIntent().getIntegerArrayListExtra("subjectList");
	studentName = getIntent().getStringExtra("studentName");
	className = getIntent().getStringExtra("className");
	onReload();
    }

    /**
     * Builds /#/student on the app base URL; for subject 3, student 42 and class 7 the query is
     * ?subject=3&student=42&classId=7. The title joins the student name, class name and subject
     * name with spaces, and a missing name extra shows as "null".
     */
    private void loadReport(int subjectId) {
	String url = AppUrls.getAbsoluteUrl("/#/student")
	    + "?subject=" + String.valueOf(subjectId) + "&student="
	    + String.valueOf(studentId) + "&classId="
	    + String.valueOf(classId);
	Logger.error("loadClassAnalysisUrl", "url " + url);
	htmlView.loadPage(url);

	String title = studentName + " "
	    + className + " "
	    + SubjectStatus.getNewSubjectName(subjectId, true);
	titleView.setText(title);
    }

    /**
     * Offline shows the error image and tip and makes the loading view clickable; online simply
     * ends loading.
     */
    private void refreshLoadingState() {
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
	refreshLoadingState();
	// Checked again because refreshLoadingState returns nothing; offline, the page is not loaded
	// and the error view stays.
	if (NetWorkUtils.checkNetWork(this)) {
	    htmlView.setVisibility(View.VISIBLE);
	    loadReport(subjectId);
	}
    }

    @Override
    public void onBackPressed() {
	super.onBackPressed();
    }
}
