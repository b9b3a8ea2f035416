/*
 * Shows a student's answer to a homework in an HtmlView that loads a given URL, and records a
 * page-view event tagged with the homework and student ids. The URL and ids come from intent
 * extras, but query parameters on the intent's data Uri take their place when that Uri is present.
 * The title bar's back button closes the page and records a back_click event.
 */
package com.obbelix.whitehorse.homework.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.obbelix.ailearn.android.event.UserEvent;
import com.obbelix.ailearn.lib.ui.base.BaseActivity;
import com.obbelix.ailearn.lib.ui.widgets.ObbelixTitleBarView;
import com.obbelix.whitehorse.R;
import com.obbelix.whitehorse.view.HtmlView;

/**
 * Description:查看作业详情界面
 */
public class HomeworkAnswerActivity extends BaseActivity {

    /**
     * The next three constants are the intent extra keys; the same names are also read as Uri
     * query parameters.
     */
    public static final String EXTR_URL = "url";
    public static final String EXTR_HOMEWORKID = "homeworkId";
    public static final String EXTR_STUDENTID = "studentId";
    protected HtmlView htmlView;
    private String pageUrl, homeworkId, studentId;
    private ObbelixTitleBarView titleBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_homework_answer);

        pageUrl = getIntent().getStringExtra(EXTR_URL);
        homeworkId = getIntent().getStringExtra(EXTR_HOMEWORKID);
        studentId = getIntent().getStringExtra(EXTR_STUDENTID);
        //处理Uri类型跳转过来
        if(getIntent().getData() != null){
            Uri uri = getIntent().getData();
            pageUrl = uri.getQueryParameter("url");
            homeworkId = uri.getQueryParameter("homeworkId");
            studentId = uri.getQueryParameter("studentId");
        }

        // Must be assigned before initTitleBar, because that method loads the page into this view.
        htmlView = (HtmlView) findViewById(R.id.commhtmlview);
        initTitleBar();

        // Recorded after the ids are resolved, so it carries the Uri values when the activity was
        // started that way.
        UserEvent event = new UserEvent("corrected_homework_student_answer_pv");
        event.addEventArgs("homework_id", homeworkId);
        event.addEventArgs("student_id", studentId);
        event.submitForRecord();
    }

    private void initTitleBar() {
        titleBar = (ObbelixTitleBarView) findViewById(R.id.skin_obbelix_titlebar);
        titleBar.setTeacherUIMode();
        titleBar.setTitle(getString(R.string.title_student_answer_detail));
        titleBar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes back first and then records the click event.
                HomeworkAnswerActivity.this.onBackPressed();
                UserEvent event = new UserEvent("back_click");
                event.submitForRecord();
            }
        });
        htmlView.loadPage(pageUrl);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
