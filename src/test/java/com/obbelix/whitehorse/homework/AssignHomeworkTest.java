package com.obbelix.whitehorse.homework;

import static com.obbelix.whitehorse.AppDriver.callJs;
import static com.obbelix.whitehorse.AppDriver.loadedUrl;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obbelix.account.AppAccountManager;
import com.obbelix.ailearn.lib.extensions.AppHelper;
import com.obbelix.ailearn.lib.ui.base.CommJsX5WebActivity;
import com.obbelix.whitehorse.AppDriver;
import com.obbelix.whitehorse.R;
import com.obbelix.whitehorse.MainActivity;
import com.obbelix.whitehorse.homework.activity.DraftBoxListActivity;
import com.obbelix.whitehorse.homework.activity.PublishHomeworkActivity;
import com.obbelix.whitehorse.homework.activity.PublishHomeworkWebActivity;
import com.obbelix.whitehorse.utils.SpCache;
import com.obbelix.whitehorse.view.HtmlView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.time.Duration;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AssignHomeworkTest {

    /**
     * Scans a server table for the first row whose "name" equals the given name and returns null
     * when there is none; aDraftIsPublishedOnce relies on that null to show a draft was removed.
     */
    private static JsonObject named(String table, String name) {
        for (JsonElement e : AppDriver.server().table(table)) {
            if (e.getAsJsonObject().get("name").getAsString().equals(name)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** 布置作业 opens the question page; its chosen questions are saved as a named draft and the draft box shows it. */
    @Test
    public void chosenQuestionsAreSavedAsADraft() throws Exception {
        StandInServer server = AppDriver.server();
        // The double-tap guard's last tap time outlives the app of the test before, whose clock ran further.
        ReflectionHelpers.setStaticField(AppHelper.class, "lastClickTime", 0L);
        Activity main = AppDriver.loginToMain("zhanglaoshi", "123456");
        main.findViewById(R.id.assign_homework_ll).performClick();
        // The assign button opens a generic JS web activity; the route after the # takes its
        // parameters from the logged-in teacher, while the token and appType=1 sit in the query
        // before it.
        CommJsX5WebActivity questions = (CommJsX5WebActivity) AppDriver.next();
        assertEquals(server.url() + "/?token=" + AppAccountManager.getAuthToken() + "&appType=1"
                        + "#/assignment-homework?subject=2&department=2&version=1&teacherId=1001&gradeId=7",
                loadedUrl(questions.getWebView()));

        String preview = server.url() + "/#/assignment-homework-preview";
        // openNativePage with a publish_homework_web URI opens the preview activity; the page URL
        // is URL-encoded so its own colon, slashes and # stay inside the url parameter.
        callJs(questions.getWebView(), "openNativePage",
                "{\"uri\":\"obbelix://whitehorse/publish_homework_web?url=" + URLEncoder.encode(preview, "UTF-8") + "\"}");
        PublishHomeworkWebActivity previewPage = (PublishHomeworkWebActivity) AppDriver.next();
        HtmlView web = previewPage.findViewById(R.id.webview);
        // The preview keeps its route, and the token query is inserted before the #.
        assertEquals(server.url() + "/?token=" + AppAccountManager.getAuthToken() + "&appType=1#/assignment-homework-preview",
                loadedUrl(web));

        // draftBox with question ids, textbook and term opens the name dialog; the ids are later
        // stored in the draft's question field as the text "[9003, 9004]".
        callJs(web, "draftBox", "{\"questionIds\":[\"9003\",\"9004\"],\"textbook_id\":\"12\",\"term\":\"1\"}");
        assertTrue(AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.exercise_name_et);
        // The default name counts the drafts already saved (one in the store).
        assertTrue(name.getText().toString(), name.getText().toString().endsWith("数学作业1"));
        // A one-character name is refused: the dialog shows its error tip and stays open.
        name.setText("方");
        dialog.findViewById(R.id.comm_dialog_right_btn).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.exercise_error_tip_txt).getVisibility());
        // One idle second before the next press keeps the double-tap guard from swallowing it.
        AppDriver.idleFor(Duration.ofSeconds(1));
        name.setText("方程草稿");
        dialog.findViewById(R.id.comm_dialog_right_btn).performClick();

        Activity box = AppDriver.next();
        assertEquals(DraftBoxListActivity.class, box.getClass());
        // Saving the draft opens the draft box, and the draft is then in the server's "drafts"
        // table under its new name.
        JsonObject draft = named("drafts", "方程草稿");
        assertEquals("[9003, 9004]", draft.get("question").getAsString());
        assertEquals("12", draft.get("textbook_id").getAsString());
        // screenText is polled because the draft list fills only after its request answers.
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(box).contains("方程草稿")));
    }

    /** Logs in and opens the form through the preview page's link, with the page's questions; waits for the classes. */
    private static PublishHomeworkActivity openForm(String query) throws Exception {
        Activity main = AppDriver.loginToMain("zhanglaoshi", "123456");
        // Waiting until the permissions are cached means the main screen's data has arrived before
        // the form is opened.
        assertTrue(AppDriver.waitFor(() -> !SpCache.getPermission().isEmpty()));
        return openForm(main, query);
    }

    /**
     * Opens the preview page with an ACTION_VIEW deep link from the given activity, then has that
     * page call openNativePage with the publish_homework URI. That URI is the query plus
     * questionIds, the array ["9003","9004"] URL-encoded.
     */
    private static PublishHomeworkActivity openForm(Activity from, String query) throws Exception {
        String preview = AppDriver.server().url() + "/#/assignment-homework-preview";
        from.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("obbelix://whitehorse/publish_homework_web?url=" + URLEncoder.encode(preview, "UTF-8"))));
        String form = "obbelix://whitehorse/publish_homework?" + query + "&questionIds=" + URLEncoder.encode("[\"9003\",\"9004\"]", "UTF-8");
        callJs(AppDriver.next().findViewById(R.id.webview), "openNativePage", "{\"uri\":\"" + form + "\"}");
        PublishHomeworkActivity screen = (PublishHomeworkActivity) AppDriver.next();
        LinearLayout classes = screen.findViewById(R.id.container);
        // The container holds one row per class, so this returns only after both classes have
        // loaded.
        assertTrue(AppDriver.waitFor(() -> classes.getChildCount() == 2));
        return screen;
    }

    /** The page's questions open the publish form: it refuses an empty name, then publishes to the chosen class. */
    @Test
    public void formPublishesTheHomeworkToTheChosenClasses() throws Exception {
        PublishHomeworkActivity form = openForm("textbookId=12");
        LinearLayout classes = form.findViewById(R.id.container);
        // Each class row lists the class and then its groups: the first class has two groups and
        // the second has none.
        assertEquals("七年级1班\n第一组\n第二组\n七年级2班\n", AppDriver.screenText(classes));
        CheckBox secondClass = (CheckBox) ((LinearLayout) classes.getChildAt(1)).getChildAt(0);
        // Child 0 of a class row is the class's own checkbox; the second class starts checked.
        assertTrue(secondClass.isChecked());

        EditText name = form.findViewById(R.id.name_et);
        name.setText("");
        form.findViewById(R.id.summit_tv).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.name_tip_tv).getVisibility());
        // With an empty name, the submit stops on the device and no POST /1001/homework appears in
        // the server's request log.
        assertTrue(AppDriver.server().requests.stream().noneMatch(r -> r.equals("POST /1001/homework")));

        name.setText("方程单元作业");
        secondClass.setChecked(false);
        form.findViewById(R.id.send_options_tv).performClick();
        // The test expects the option chosen here to be stored as stu_ans_show_time -1 below.
        ShadowDialog.getLatestDialog().findViewById(R.id.item_ll_3).performClick();
        TextView shown = form.findViewById(R.id.send_options_tv);
        assertTrue(AppDriver.waitFor(() -> shown.getText().toString().equals("全班学生批改完成后")));
        form.findViewById(R.id.send_options_tv).performClick();
        ShadowDialog.getLatestDialog().cancel(); // looked, changed nothing
        assertTrue(AppDriver.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
        // The cancelled dialog leaves the earlier choice in place.
        assertEquals("全班学生批改完成后", shown.getText().toString());
        form.findViewById(R.id.summit_tv).performClick();

        Activity home = AppDriver.next();
        assertEquals(MainActivity.class, home.getClass());
        JsonObject homework = named("homework", "方程单元作业");
        // Only the first class is stored, with average_proper_rate 0; stu_count 3 is that class's
        // students.
        assertEquals("[{\"class_id\":701,\"name\":\"七年级1班\",\"average_proper_rate\":0}]", homework.get("classes").toString());
        assertEquals(3, homework.get("stu_count").getAsInt());
        assertEquals("[\"9003\",\"9004\"]", homework.get("question").getAsString());
        assertEquals(-1, homework.get("stu_ans_show_time").getAsInt());
        String deadline = ((TextView) form.findViewById(R.id.end_time_tv)).getText().toString();
        // The deadline text is parsed to milliseconds and divided by 1000 to give seconds, so
        // stop_time must equal it exactly; because the text shows only minutes, the stored time
        // has to be a whole minute.
        assertEquals(new SimpleDateFormat("yyyy/MM/dd HH:mm").parse(deadline).getTime() / 1000, homework.get("stop_time").getAsLong());
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(home).contains("方程单元作业")));
    }

    /** A group of one class goes with the other whole class; a scheduled time must fall before the deadline and becomes the start. */
    @Test
    public void groupsAndScheduledSendReachTheStore() throws Exception {
        PublishHomeworkActivity form = openForm("textbookId=12");
        // In a class row, child 1 is the first group's checkbox, and child 0 is the whole class.
        LinearLayout firstClass = (LinearLayout) ((LinearLayout) form.findViewById(R.id.container)).getChildAt(0);
        ((CheckBox) firstClass.getChildAt(1)).setChecked(true);
        ((CheckBox) form.findViewById(R.id.send_time_cb)).setChecked(true);
        TextView sendTime = form.findViewById(R.id.send_time_tv);
        String scheduled = sendTime.getText().toString();
        // A send time far past the deadline makes submit refuse with the tip below; the default
        // value is kept so it can be restored.
        sendTime.setText("2099/01/01 08:00");
        form.findViewById(R.id.summit_tv).performClick();
        TextView tip = form.findViewById(R.id.send_tip_tv);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals("发送时间不能晚于截止时间", tip.getText().toString());

        sendTime.setText(scheduled);
        ((EditText) form.findViewById(R.id.name_et)).setText("分组作业");
        form.findViewById(R.id.summit_tv).performClick();
        assertTrue(AppDriver.waitFor(() -> named("homework", "分组作业") != null));
        JsonObject homework = named("homework", "分组作业");
        // The second class goes whole and is listed first; the first class goes only as group "1"
        // under group_info.
        assertEquals("[{\"class_id\":702,\"name\":\"七年级2班\",\"average_proper_rate\":0},"
                + "{\"class_id\":701,\"name\":\"七年级1班\",\"average_proper_rate\":0,\"group_info\":{\"1\":\"第一组\"}}]",
                homework.get("classes").toString());
        // stu_count 4 adds up the students of both selections.
        assertEquals(4, homework.get("stu_count").getAsInt());
        // With scheduled sending on, start_time is the scheduled time in seconds, derived the same
        // way as stop_time above.
        assertEquals(new SimpleDateFormat("yyyy/MM/dd HH:mm").parse(scheduled).getTime() / 1000, homework.get("start_time").getAsLong());
    }

    /** Publishing a draft takes it out of the draft box; publishing it again shows the server's refusal and closes the form. */
    @Test
    public void aDraftIsPublishedOnce() throws Exception {
        // draftId=301 with its name opens the form for that seeded draft.
        PublishHomeworkActivity form = openForm("draftId=301&name=" + URLEncoder.encode("几何初步草稿", "UTF-8"));
        form.findViewById(R.id.summit_tv).performClick();
        Activity home = AppDriver.next();
        assertEquals(MainActivity.class, home.getClass());
        assertEquals(null, named("drafts", "几何初步草稿"));
        // After publishing, the draft row is gone and the homework row keeps draft_id 301.
        assertEquals("301", named("homework", "几何初步草稿").get("draft_id").getAsString());

        // A second form is opened for the same draft, this time from the main screen reached after
        // the first publish.
        PublishHomeworkActivity again = openForm(home, "draftId=301");
        again.findViewById(R.id.summit_tv).performClick();
        // The server's refusal appears in the fragment tagged comm_obbelix_dialog, and its right
        // button closes the form.
        assertTrue(AppDriver.waitFor(() -> again.getSupportFragmentManager().findFragmentByTag("comm_obbelix_dialog") != null));
        View dialog = again.getSupportFragmentManager().findFragmentByTag("comm_obbelix_dialog").getView();
        assertEquals("该草稿已经布置过了", ((TextView) dialog.findViewById(R.id.comm_obbelix_dialog_message)).getText().toString());
        dialog.findViewById(R.id.comm_obbelix_dialog_right_btn).performClick();
        assertTrue(again.isFinishing());
    }
}
