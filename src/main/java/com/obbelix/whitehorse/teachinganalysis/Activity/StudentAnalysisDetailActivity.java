/*
 * Shows one student's analysis report as a web page, under a title bar with a subject menu and a
 * quarter label. onCreate picks the current quarter, binds the views, reads the student, class and
 * subject list from the intent, builds the subject popup and then sets the loading state. Subject
 * picks, quarter picks and the reload callback all go through loadAnalysisPage, which rebuilds the
 * URL from the shared fields subjectId, studentId, classId and selectedQuarter. The intent must be
 * parsed before the popup is built, because the popup reads the subject list the intent supplies.
 */
package com.obbelix.whitehorse.teachinganalysis.Activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obbelix.account.AppAccountManager;
import com.obbelix.ailearn.android.event.UserEvent;
import com.obbelix.ailearn.android.log.Logger;
import com.obbelix.ailearn.lib.common.model.SubjectStatus;
import com.obbelix.ailearn.lib.extensions.AppHelper;
import com.obbelix.ailearn.lib.extensions.NetWorkUtils;
import com.obbelix.ailearn.lib.ui.base.BaseActivity;
import com.obbelix.ailearn.lib.ui.widgets.CommBeatLoadingView;
import com.obbelix.ailearn.lib.ui.widgets.CommHtmlView;
import com.obbelix.ailearn.lib.ui.widgets.ObbelixTitleBarView;
import com.obbelix.whitehorse.R;
import com.obbelix.whitehorse.web.AppUrls;
import com.obbelix.whitehorse.teachinganalysis.adapter.SubjectPopupAdapter;
import com.obbelix.whitehorse.teachinganalysis.dialog.QuarterSelectPopWindow;

import java.util.ArrayList;
import java.util.Date;

public class StudentAnalysisDetailActivity extends BaseActivity implements CommBeatLoadingView
        .OnReloadListener {
    /**
     * Used as the log tag when a quarter is selected.
     */
    String TAG = "StudentAnalysisDetailActivity";
    private ObbelixTitleBarView titleBar;
    private CommHtmlView webView;
    private TextView menuView;
    private CommBeatLoadingView loadingView;
    private PopupWindow popupWindow;
    /**
     * Replaced by the intent's list in parseIntentAndSetupTitleBar. The popup adapter and its item
     * click handler both read this field, so the popup has to be built after that replacement.
     */
    private ArrayList<Integer> subjectList = new ArrayList<>();
    private int studentId;
    /**
     * Currently shown subject. Popup item clicks change it, and quarter changes and reloads reuse
     * it.
     */
    private int subjectId;
    private int classId;
    private String studentName;
    private String className;
    QuarterSelectPopWindow quarterSelectPopWindow = null;
    /**
     * Time range added to the report URL. It stays null if computing the current quarter fails;
     * then the URL carries no range and the time label stays empty.
     */
    QuarterSelectPopWindow.Quarter selectedQuarter = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_analysis_detail);
        // Starts from the quarter containing today, so the first page load is already limited to
        // it. A failure here is only printed and does not stop the screen.
        try {
            selectedQuarter = QuarterSelectPopWindow.getQuarter(new Date());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Order matters here. The views must exist before the title bar is set up and the first
        // page loads, and the popup needs subjectList from the intent.
        initViews();
        parseIntentAndSetupTitleBar();
        initPopWindow();
        updateLoadingState();

    }

    private void initViews() {
        titleBar = (ObbelixTitleBarView) findViewById(R.id.skin_obbelix_titlebar);
        titleBar.setTeacherUIMode();
        titleBar.setMenu1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d("menuListener","menuListener");
                // The popup is built in initPopWindow, which onCreate calls after this listener is
                // attached but before any tap can reach it.
                popupWindow.showAsDropDown(v);
            }

        });
        webView = (CommHtmlView) findViewById(R.id.webview);
        loadingView = (CommBeatLoadingView) findViewById(R.id.comm_load_view);
        loadingView.setOnReloadListener(this);
        // The spinner started here is ended or replaced by updateLoadingState at the end of
        // onCreate. With no network the web view is hidden, and onReload shows it again once a
        // connection exists.
        loadingView.startLoading();
        if (!NetWorkUtils.checkNetWork(this)) {
            webView.setVisibility(View.GONE);
        }
    }

    private void initPopWindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popwindow_student_analysis_detail, null);
        popupWindow = new PopupWindow();
        popupWindow.setContentView(contentView);
        popupWindow.setWidth(AppHelper.dpToPx(getApplicationContext(), 200));
        // Height is 50 dp per subject, so four subjects give a 200 dp popup. It is fixed when the
        // popup is built, from the intent's list.
        popupWindow.setHeight(AppHelper.dpToPx(getApplicationContext(), 50 * subjectList.size()));
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(false);
        ListView listView = (ListView) contentView.findViewById(R.id.subject_list);
        final SubjectPopupAdapter adapter = new SubjectPopupAdapter(StudentAnalysisDetailActivity.this, subjectList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pick is stored in the field before loading, so later quarter changes and
                // reloads keep this subject. The adapter is then told which row to mark as
                // selected.
                subjectId = subjectList.get(position);
                loadAnalysisPage(subjectId);
                adapter.setSelectedPosition(position);
                popupWindow.dismiss();
            }
        });

    }

    /**
     * 解析intent，设置titleBar
     */
    private void parseIntentAndSetupTitleBar() {
        // Missing int extras fall back to 0, and that 0 is sent in the URL as it is.
        subjectList = getIntent().getIntegerArrayListExtra("subjectList");
        studentId = getIntent().getIntExtra("student", 0);
        subjectId = getIntent().getIntExtra("subject", 0);
        classId = getIntent().getIntExtra("classId", 0);
        studentName = getIntent().getStringExtra("studentName");
        className = getIntent().getStringExtra("className");
        Logger.d("StudentAnalysisDetailActivity","StudentAnalysisDetailActivity "+subjectList.toString());

        titleBar.setTitle(getString(R.string.title_student_report));
        menuView = titleBar.getMenu1View();
        titleBar.setMenu1Enabled(true);
        // Restyles the menu view as a bordered button with fixed height, margins, padding and a
        // trailing expand icon. Its text is set later by loadAnalysisPage.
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
        menuView.setVisibility(View.VISIBLE);
        menuView.setCompoundDrawablesWithIntrinsicBounds(0,0,R.mipmap.icon_zhankai,0);
        menuView.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.dp10));

        // A quarter label is inflated and inserted at index 0 of the title bar's menu container,
        // so it sits before the existing menu items. It uses the same height, background and
        // padding as the menu.
        LinearLayout menuContainer = (LinearLayout)titleBar.findViewById(R.id.comm_titlebar_menu_layout);
        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.time_label_layout, null);
        final TextView timeLabel = (TextView) v.findViewById(R.id.text_time_label);
        LinearLayout.LayoutParams timeLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        timeLayoutParams.height = getResources().getDimensionPixelOffset(R.dimen.title_bar_boder_menu_height);
        timeLayoutParams.gravity = Gravity.CENTER;
        menuContainer.addView(timeLabel, 0, timeLayoutParams);
        timeLabel.setBackgroundResource(R.drawable.bg_teacher_report_menu_shape);
        timeLabel.setPadding(paddingLR, paddingTB, paddingLR, paddingTB);
        if (selectedQuarter != null) {
            timeLabel.setText(selectedQuarter.getTimeRegion());
        }
        timeLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quarter popup is created on the first tap and reused after that. The
                // selection listener is attached again on every tap.
                if (null == quarterSelectPopWindow) {
                    quarterSelectPopWindow = new QuarterSelectPopWindow(StudentAnalysisDetailActivity.this);
                }
                quarterSelectPopWindow.showAsDropDown(timeLabel, 0, 10);
                quarterSelectPopWindow.setOnQuarterSelectedListener(new QuarterSelectPopWindow.OnQuarterSelectedListener() {
                    @Override
                    public void onQuarterSelected(QuarterSelectPopWindow.Quarter quarter) {
                        Logger.d(TAG,"onSelected-->" + quarter.toString());
                        timeLabel.setText(quarter.getTimeRegion());
                        selectedQuarter = quarter;
                        // Reloads with the current subject, so only the time range changes.
                        loadAnalysisPage(subjectId);
                    }
                });
            }
        });

        // First page load, done once every intent field is set.
        loadAnalysisPage(subjectId);
    }

    /**
     * Builds the URL from the subject argument plus the studentId and classId fields. For example,
     * subject 3, student 12 and class 5 give the absolute /#/student address followed by
     * ?subject=3&student=12&classId=5, then fromtime and totime when a quarter is selected. The
     * page loads with the account's auth token. The menu text becomes class name, student name and
     * subject name, separated by spaces.
     */
    private void loadAnalysisPage(int subjectId) {
        String url = AppUrls.getAbsoluteUrl("/#/student")
                + "?subject=" + String.valueOf(subjectId)
                + "&student=" + String.valueOf(studentId)
                + "&classId=" + String.valueOf(classId);
        if (selectedQuarter != null) {
            url += "&fromtime=" + selectedQuarter.getFirstDayTime() + "&totime=" + selectedQuarter.getLastDayTime();
        }
        Logger.d("loadClassAnalysisUrl", "url " + url);
        webView.loadUrl(url, AppAccountManager.getAuthToken(), "1", false);
        String subjectName = className +
                " " +
                studentName +
                " " +
                SubjectStatus.getNewSubjectName(subjectId, true);
        titleBar.setMenu1Text(subjectName);
    }

    /**
     * Checks connectivity once. With a network the loading view is ended; without one it shows the
     * network-error image and tip and is made clickable.
     */
    private void updateLoadingState() {
        if (NetWorkUtils.checkNetWork(this)) {
            loadingView.endLoading(true);
        } else {
            loadingView.setZeroStaticBackground(R.mipmap.teacher_network_error, getString(R.string.no_network_tip));
            loadingView.setClickable(true);
        }
    }

    @Override
    public void onReload() {
        updateLoadingState();
        if (NetWorkUtils.checkNetWork(this)) {
            webView.setVisibility(View.VISIBLE);
            loadAnalysisPage(subjectId);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Records a back_click user event after the default back handling.
        new UserEvent("back_click").submitForRecord();
    }
}
