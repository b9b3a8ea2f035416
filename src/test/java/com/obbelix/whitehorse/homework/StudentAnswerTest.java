package com.obbelix.whitehorse.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.obbelix.whitehorse.AppDriver;
import com.obbelix.whitehorse.R;
import com.obbelix.whitehorse.homework.activity.StudentAnswerActivity;
import com.obbelix.whitehorse.homework.views.PicDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StudentAnswerTest {

    /** Logs in and opens the answers as the report page's link does. */
    private static StudentAnswerActivity open(String query) throws Exception {
        Activity main = AppDriver.loginToMain("zhanglaoshi", "123456");
        main.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("obbelix://whitehorse/student_answer?" + query)));
        return (StudentAnswerActivity) AppDriver.next();
    }

    /** The page of the student shown, among the pager's pages. */
    private static View page(ViewPager pager, String student) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Pages are matched by their student heading, not by child index, since the order of a
            // ViewPager's child views need not follow page positions.
            if (AppDriver.screenText(pager.getChildAt(i)).startsWith("当前学生：" + student)) {
                return pager.getChildAt(i);
            }
        }
        // Null when no laid-out page belongs to that student.
        return null;
    }

    /** A homework question's answers: each student's picture per blank, prev/next between students, a tap enlarges a picture. */
    @Test
    public void homeworkAnswersShowEachStudentsPicturesPerBlank() throws Exception {
        StudentAnswerActivity answers = open("type=1&homeworkId=501&questionId=9001&classId=701&studentId=2");
        TextView position = answers.findViewById(R.id.answer_txt);
        // Answers load in the background; "2/2" means studentId=2 opened the second of two
        // students.
        assertTrue(AppDriver.waitFor(() -> "2/2".equals(position.getText().toString())));
        assertTrue(AppDriver.screenText(answers).contains("正确学生作答情况"));
        ViewPager pager = answers.findViewById(R.id.viewpager);
        // Position 1 is the second student, matching the 2/2 label.
        assertEquals(1, pager.getCurrentItem());
        View second = page(pager, "赵小红");
        assertTrue(AppDriver.waitFor(() -> "当前学生：赵小红\n用时：1分15秒\n第1题 第1空\n第1题 第2空\n该题未作答\n".equals(AppDriver.screenText(second))));
        // The next button is disabled on the last student.
        assertFalse(answers.findViewById(R.id.answerdetail_right).isEnabled());

        pager.setCurrentItem(0); // a swipe back, then next and prev taps count from where it left off
        assertEquals("1/2", position.getText().toString());
        answers.findViewById(R.id.answerdetail_right).performClick();
        assertEquals("2/2", position.getText().toString());
        answers.findViewById(R.id.answerdetail_left).performClick();
        assertEquals("1/2", position.getText().toString());
        assertEquals(0, pager.getCurrentItem());
        // The previous button is disabled on the first student.
        assertFalse(answers.findViewById(R.id.answerdetail_left).isEnabled());
        View first = page(pager, "王小明");
        // Both blanks' pictures loaded (no "加载中" left), shown in place of the placeholders.
        assertTrue(AppDriver.waitFor(() -> "当前学生：王小明\n用时：5分0秒\n第1题 第1空\n第1题 第2空\n".equals(AppDriver.screenText(first))));
        View picture = first.findViewById(R.id.normal_img);
        assertEquals(View.VISIBLE, ((View) picture.getParent()).getVisibility());
        picture.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PicDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The picture came from the test server's image path.
        assertTrue(AppDriver.server().requests.contains("GET /img/answer1.png"));

        // A question no student has answered (homework 502, nothing submitted): the page still shows, empty.
        answers.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("obbelix://whitehorse/student_answer?type=1&homeworkId=502&questionId=9001&classId=702&studentId=4")));
        StudentAnswerActivity none = (StudentAnswerActivity) AppDriver.next();
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(none).contains("正确学生作答情况")));
        // With no students the pager has no pages at all, yet the screen still loads its heading.
        assertEquals(0, ((ViewPager) none.findViewById(R.id.viewpager)).getAdapter().getCount());
    }
}
