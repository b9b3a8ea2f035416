/*
 * Robolectric tests of the teacher's draft box, reached from the main screen's title menu once a
 * login has loaded the draft count. A shared helper opens the box and waits for its single draft
 * row. Each test then acts on that row and checks the screen, the server's stored drafts and the
 * main title. Deleting goes through a confirm dialog. Tapping opens a web preview, or a notice
 * when the draft has left the server.
 */
package com.obbelix.whitehorse.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.obbelix.ailearn.lib.ui.base.CommJsX5WebActivity;
import com.obbelix.ailearn.lib.ui.widgets.ObbelixTitleBarView;
import com.obbelix.whitehorse.AppDriver;
import com.obbelix.whitehorse.R;
import com.obbelix.whitehorse.homework.activity.DraftAndRecomposeDetailWebActivity;
import com.obbelix.whitehorse.homework.activity.DraftBoxListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DraftBoxTest {

    /** Logs in and opens the draft box from the main screen's title menu, once it shows the draft count. */
    private static DraftBoxListActivity openDraftBox(Activity main) throws Exception {
        ObbelixTitleBarView title = main.findViewById(R.id.skin_obbelix_titlebar);
        // The menu text carries the draft count in parentheses, so this wait also holds until the
        // count has come back from the server.
        assertTrue(AppDriver.waitFor(() -> "草稿箱(1)".equals(title.getMenu1View().getText().toString())));
        main.findViewById(R.id.comm_titlebar_menu1_fl).performClick();
        // The cast fails if the click started any screen other than the draft list.
        DraftBoxListActivity box = (DraftBoxListActivity) AppDriver.next();
        GridView drafts = box.findViewById(R.id.grid_view);
        // The grid fills asynchronously, so an exact count of one is awaited before the caller
        // reads the first child.
        assertTrue(AppDriver.waitFor(() -> drafts.getChildCount() == 1));
        return box;
    }

    /** The teacher's drafts are listed; deleting one asks first, empties the box and the store, and the main title's count follows. */
    @Test
    public void deleteEmptiesTheBoxAndTheCountFollows() throws Exception {
        Activity main = AppDriver.loginToMain("zhanglaoshi", "123456");
        DraftBoxListActivity box = openDraftBox(main);
        View row = ((GridView) box.findViewById(R.id.grid_view)).getChildAt(0);
        assertEquals("几何初步草稿", ((TextView) row.findViewById(R.id.draft_name_tv)).getText().toString());

        row.findViewById(R.id.draft_delete_tv).performClick();
        // The confirm dialog is found as a DialogFragment through the list tests' helper, which
        // waits until it is attached.
        Dialog confirm = HomeworkListsTest.dialog(box).getDialog();
        assertEquals("确认删除几何初步草稿", ((TextView) confirm.findViewById(R.id.comm_obbelix_dialog_message)).getText().toString());
        confirm.findViewById(R.id.comm_obbelix_dialog_right_btn).performClick();

        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(box).contains(box.getString(R.string.text_no_draft_box_tip))));
        // Teacher 1001 is the logged-in teacher, as the preview URLs show, so no draft of theirs
        // may remain in the store.
        assertTrue(AppDriver.server().table("drafts").asList().stream()
                .noneMatch(d -> d.getAsJsonObject().get("teacher_id").getAsInt() == 1001));
        // Closing the box brings the main screen back, and its menu should then drop the count
        // suffix entirely rather than show zero.
        box.finish();
        ObbelixTitleBarView title = main.findViewById(R.id.skin_obbelix_titlebar);
        assertTrue(AppDriver.waitFor(() -> "草稿箱".equals(title.getMenu1View().getText().toString())));
    }

    /** A tap on a draft opens its preview for assigning; a draft gone from the server says so instead. */
    @Test
    public void tapOpensThePreviewOrTellsTheDraftIsGone() throws Exception {
        DraftBoxListActivity box = openDraftBox(AppDriver.loginToMain("zhanglaoshi", "123456"));
        View row = ((GridView) box.findViewById(R.id.grid_view)).getChildAt(0);

        row.performClick();
        CommJsX5WebActivity preview = (CommJsX5WebActivity) AppDriver.next();
        assertTrue(preview instanceof DraftAndRecomposeDetailWebActivity);
        String url = AppDriver.loadedUrl(preview.getWebView());
        // fromType=1 marks a draft opened from the box; the recompose path in the row actions
        // tests expects fromType=2 instead.
        assertTrue(url, url.contains("#/assignment-homework-draft-preview?teacherId=1001&draftId=301&")
                && url.endsWith("&fromType=1&addQuestion=1"));

        // The draft is removed from the server store behind the list's back, so the row stays on
        // screen while its draft is gone.
        AppDriver.server().table("drafts").asList().removeIf(d -> d.getAsJsonObject().get("draft_id").getAsString().equals("301"));
        row.performClick();
        Dialog gone = HomeworkListsTest.dialog(box).getDialog();
        assertEquals(box.getString(R.string.toast_draft_box_deleted), ((TextView) gone.findViewById(R.id.comm_obbelix_dialog_message)).getText().toString());
        // Confirming the notice leaves the list emptied, matching the server.
        gone.findViewById(R.id.comm_obbelix_dialog_right_btn).performClick();
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(box).contains(box.getString(R.string.text_no_draft_box_tip))));
    }
}
