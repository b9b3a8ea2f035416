/*
 * Robolectric tests of the per-row actions in the main screen's homework list, using the list
 * helpers from HomeworkListsTest. Each row's right-hand action text changes with its state. It
 * offers delete on an unsubmitted homework and opens dialogs of unsubmitted or unrevised students
 * on counted rows. Recompose opens the draft preview. The server's homework table is checked after
 * a delete.
 */
package com.obbelix.whitehorse.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.obbelix.ailearn.lib.ui.base.CommJsX5WebActivity;
import com.obbelix.whitehorse.AppDriver;
import com.obbelix.whitehorse.R;
import com.obbelix.whitehorse.homework.activity.DraftAndRecomposeDetailWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeworkRowActionsTest {

    /**
     * The right-hand status text of the row at this position. Its label and its click vary with
     * the row's state.
     */
    private static TextView action(FragmentActivity main, int position) {
        return HomeworkListsTest.row(main, position).findViewById(R.id.homework_submit_status_right_tv);
    }

    /** 删除 on an unsubmitted homework asks first, then the homework leaves the list and the server's store. */
    @Test
    public void deleteRemovesTheHomework() throws Exception {
        FragmentActivity main = (FragmentActivity) AppDriver.loginToMain("zhanglaoshi", "123456");
        assertTrue(HomeworkListsTest.shows(main, "一元一次方程练习", "有理数复习"));

        // The second row, homework 502, has nothing submitted, so its action reads delete.
        assertEquals("删除", action(main, 1).getText().toString());
        action(main, 1).performClick();
        // Unlike the student dialogs below, the delete confirm is a DialogFragment.
        Dialog confirm = HomeworkListsTest.dialog(main).getDialog();
        assertEquals("确认删除有理数复习", ((TextView) confirm.findViewById(R.id.comm_obbelix_dialog_message)).getText().toString());
        confirm.findViewById(R.id.comm_obbelix_dialog_right_btn).performClick();

        assertTrue(HomeworkListsTest.shows(main, "一元一次方程练习"));
        assertTrue(AppDriver.server().table("homework").asList().stream()
                .noneMatch(h -> h.getAsJsonObject().get("homework_id").getAsInt() == 502));
    }

    /** The unsubmitted and the unrevised counts open dialogs with the server's names, class by class. */
    @Test
    public void studentDialogsShowTheServersNames() throws Exception {
        FragmentActivity main = (FragmentActivity) AppDriver.loginToMain("zhanglaoshi", "123456");
        assertTrue(HomeworkListsTest.shows(main, "一元一次方程练习", "有理数复习"));

        assertEquals("未提交 1/3", action(main, 0).getText().toString());
        action(main, 0).performClick();
        // The student lists come up as plain dialogs, so they are found through ShadowDialog
        // rather than the fragment manager.
        assertTrue(AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null));
        String text = AppDriver.screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // The dialog text lists the class name followed by its students' names.
        assertTrue(text, text.contains(main.getString(R.string.dialog_title_unsubmit_student)) && text.contains("七年级1班\n孙小刚"));
        ShadowDialog.getLatestDialog().findViewById(R.id.comm_dialog_right_btn).performClick();

        main.findViewById(R.id.read_homework_txt).performClick();
        assertTrue(HomeworkListsTest.shows(main, "整式的加减"));
        assertEquals("未订正 1/3", action(main, 0).getText().toString());
        // The first dialog remains the latest one, so the wait watches for a different dialog
        // rather than for any dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        action(main, 0).performClick();
        assertTrue(AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != before));
        text = AppDriver.screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(text, text.contains(main.getString(R.string.dialog_title_unrevision_student)) && text.contains("七年级1班\n孙小刚"));
    }

    /** 重新组卷 opens the draft preview of the homework's draft as a recompose. */
    @Test
    public void recomposeOpensTheDraftPreview() throws Exception {
        FragmentActivity main = (FragmentActivity) AppDriver.loginToMain("zhanglaoshi", "123456");
        assertTrue(HomeworkListsTest.shows(main, "一元一次方程练习", "有理数复习"));
        // Earlier started intents are dropped so that the preview is the next screen taken.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drops what the main screen started before
        }

        HomeworkListsTest.row(main, 0).findViewById(R.id.homework_recompose_tv).performClick();
        CommJsX5WebActivity preview = (CommJsX5WebActivity) AppDriver.next();
        assertTrue(preview instanceof DraftAndRecomposeDetailWebActivity);
        String url = AppDriver.loadedUrl(preview.getWebView());
        // Recompose opens the row's draft 300 with fromType=2, where a draft opened from the box
        // uses fromType=1.
        assertTrue(url, url.contains("#/assignment-homework-draft-preview?teacherId=1001&draftId=300&")
                && url.endsWith("&fromType=2&addQuestion=1"));
    }
}
