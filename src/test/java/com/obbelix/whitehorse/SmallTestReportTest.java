/*
 * Logs in directly through AppAccountManager.login with a hand-built JSON instead of the login
 * screen. It then starts SmallTestReportActivity from an explicit intent and checks the title and
 * the URL its web view loads.
 */
package com.obbelix.whitehorse;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.obbelix.account.AppAccountManager;
import com.obbelix.whitehorse.smalltest.activity.SmallTestReportActivity;
import com.obbelix.whitehorse.view.HtmlView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SmallTestReportTest {

    /** Opened with a student's extras, the screen titles and loads that student's report page. */
    @Test
    public void showsTheStudentsReportPage() throws Exception {
        // The token "tk7" set here comes back as the token parameter in the expected report URL.
        AppAccountManager.login("pwd", new JSONObject().put("teacher_id", 1001).put("nickname", "张老师").put("token", "tk7"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmallTestReportActivity.class)
                .putExtra("student", 7).putExtra("subject", 2).putExtra("classId", 701)
                .putIntegerArrayListExtra("subjectList", new ArrayList<>(Arrays.asList(2, 3)))
                .putExtra("studentName", "王小明").putExtra("className", "七年级1班");

        Activity report = AppDriver.start(intent);

        // The title joins studentName, className and the subject name for subject 2, separated by
        // spaces.
        assertEquals("王小明 七年级1班 数学", ((TextView) report.findViewById(R.id.title_tv)).getText().toString());
        // The student, subject and classId extras go into the route after the #, while token and
        // appType=1 sit in the query before it.
        assertEquals(AppDriver.server().url() + "/?token=tk7&appType=1#/student?subject=2&student=7&classId=701",
                AppDriver.loadedUrl((HtmlView) report.findViewById(R.id.webview)));
    }
}
