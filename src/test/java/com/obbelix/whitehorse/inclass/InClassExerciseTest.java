/*
 * Robolectric tests drive a teacher's in-class exercise screens after logging in through
 * AppDriver. They cover choosing questions on a web page and saving them as a named exercise, then
 * previewing, publishing to a class and deleting exercises, then opening a published exercise and
 * ending it. Each test compares what the screens show with the tables and the request log of
 * AppDriver's server. The helpers poll with AppDriver.waitFor and assert its result, so a state
 * that never arrives fails the test instead of hanging it. Saving needs the questions from the
 * page first; the publish and end flows go through the confirm dialog that the helpers find.
 */
package com.obbelix.whitehorse.inclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obbelix.ailearn.lib.extensions.AppHelper;
import com.obbelix.ailearn.lib.ui.base.CommJsX5WebActivity;
import com.obbelix.ailearn.lib.ui.widgets.dialog.CommObbelixDialog;
import com.obbelix.whitehorse.AppDriver;
import com.obbelix.whitehorse.R;
import com.obbelix.whitehorse.homework.activity.StudentAnswerActivity;
import com.obbelix.whitehorse.inclass.activity.InClassListWebActivity;
import com.obbelix.whitehorse.view.HtmlView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class InClassExerciseTest {

    /** The in-class page the drawer entry put in the main screen, once it is resumed. */
    private static Fragment shown(FragmentActivity main, String tag) throws InterruptedException {
        // A one-element array lets the polled lambda hand back the fragment it found, because a
        // lambda can only capture effectively final locals.
        Fragment[] f = new Fragment[1];
        // Finding the fragment is not enough: it must also be resumed, so its view exists before
        // callers call getView; the tag doubles as the failure message.
        assertTrue(tag, AppDriver.waitFor(() -> (f[0] = main.getSupportFragmentManager().findFragmentByTag(tag)) != null
                && f[0].isResumed()));
        return f[0];
    }

    /**
     * Clicks a drawer entry and returns the page's grid only once exactly rows children are laid
     * out, so callers can index rows right away.
     */
    private static GridView grid(FragmentActivity main, int drawerEntry, String tag, int rows) throws InterruptedException {
        main.findViewById(drawerEntry).performClick();
        GridView grid = shown(main, tag).getView().findViewById(R.id.pull_refresh_grid);
        assertTrue(AppDriver.waitFor(() -> grid.getChildCount() == rows));
        return grid;
    }

    /**
     * Polls the fragment manager for a resumed CommObbelixDialog; if several are resumed, the one
     * latest in getFragments order is kept, and once one is found it is returned on that poll.
     */
    private static CommObbelixDialog dialog(FragmentActivity main) throws InterruptedException {
        CommObbelixDialog[] d = new CommObbelixDialog[1];
        assertTrue(AppDriver.waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof CommObbelixDialog && f.isResumed()) {
                    d[0] = (CommObbelixDialog) f;
                }
            }
            return d[0] != null;
        }));
        return d[0];
    }

    /**
     * Taps after a pause, as a user does: the app drops a tap within 500 ms of the last one
     * (AppHelper.isFastDoubleClick), whose time outlives a test while the test clock starts over.
     */
    private static void tap(View view) {
        // Calling the guard first sets its last-click time to now on the current test clock, so
        // the one-second idle puts the real click past the 500 ms window whatever an earlier test
        // left behind.
        AppHelper.isFastDoubleClick();
        AppDriver.idleFor(Duration.ofSeconds(1));
        view.performClick();
    }

    /**
     * Reads each row's inclass_id in table order and returns List.toString's "[a, b]" form, which
     * the delete test compares as a string.
     */
    private static String ids() {
        List<Integer> ids = new ArrayList<>();
        AppDriver.server().table("exercises").forEach(e -> ids.add(e.getAsJsonObject().get("inclass_id").getAsInt()));
        return ids.toString();
    }

    /** The page asks to save its chosen questions: the app names the exercise, saves it and lists it. */
    @Test
    public void chosenQuestionsAreSavedUnderTheNameGivenAndListed() throws Exception {
        FragmentActivity main = (FragmentActivity) AppDriver.loginToMain("zhanglaoshi", "123456");
        main.findViewById(R.id.inclass_select_txt).performClick();
        HtmlView page = shown(main, "InClassChoseQuestionFragment").getView().findViewById(R.id.webview);
        String loaded = AppDriver.loadedUrl(page);
        // The page URL must point at the test server, carry the teacher's subject, grade and
        // teacher parameters, and hold a 36-character token of hex digits and dashes followed by
        // another parameter.
        assertTrue(loaded, loaded.startsWith(AppDriver.server().url()));
        assertTrue(loaded, loaded.contains("#/select-question?subject=2&department=2&version=1&teacherId=1001&gradeId=7"));
        assertTrue(loaded, loaded.matches(".*[?&]token=[0-9a-f-]{36}&.*"));

        // Plays the page's bridge call with a textbook and two question ids; the test requires
        // callJs to report true before it expects the naming dialog.
        assertTrue(AppDriver.callJs(page, "questionsFromH5", "{\"textbook_id\":\"11\",\"questionIds\":[\"9003\",\"9004\"]}"));
        assertTrue(AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.exercise_name_et);
        // Three exercises exist, so the default name carries the number 4.
        String today = new SimpleDateFormat("M月dd日", Locale.CHINA).format(new Date());
        assertEquals(today + "数学随堂练习4", name.getText().toString());
        // A name under 4 (a Chinese character counting 2) shows the tip and saves nothing.
        name.setText("abc");
        dialog.findViewById(R.id.comm_dialog_right_btn).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.exercise_error_tip_txt).getVisibility());
        assertTrue(dialog.isShowing());
        name.setText("方程课堂练习");
        dialog.findViewById(R.id.comm_dialog_right_btn).performClick();

        // Saving moves to the exercise list; the new exercise is row index 3 of the server table,
        // and its question ids are stored as a JSON array string.
        GridView grid = shown(main, "InClassExerciseListFragment").getView().findViewById(R.id.pull_refresh_grid);
        assertTrue(AppDriver.waitFor(() -> grid.getChildCount() == 3));
        JsonObject saved = AppDriver.server().table("exercises").get(3).getAsJsonObject();
        assertEquals("方程课堂练习", saved.get("name").getAsString());
        assertEquals("[\"9003\",\"9004\"]", saved.get("question").getAsString());
        assertEquals("随堂练习保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(AppDriver.screenText(grid).contains("方程课堂练习\n共2题"));
    }

    /** A row opens its preview; an exercise is published to the class picked from the server's list; another is deleted. */
    @Test
    public void exercisesArePreviewedPublishedToAClassAndDeleted() throws Exception {
        FragmentActivity main = (FragmentActivity) AppDriver.loginToMain("zhanglaoshi", "123456");
        // The unpublished list starts with two rows; the first row's name area opens the preview
        // of exercise 601.
        GridView grid = grid(main, R.id.inclass_publish_txt, "InClassExerciseListFragment", 2);
        String rows = AppDriver.screenText(grid);
        assertTrue(rows, rows.startsWith("课堂小测一\n共1题"));
        assertTrue(rows, rows.contains("课堂小测三\n共1题"));
        tap(grid.getChildAt(0).findViewById(R.id.inclass_top_name_rl));
        Activity preview = AppDriver.next();
        assertTrue(preview instanceof InClassListWebActivity);
        assertTrue(AppDriver.loadedUrl(((CommJsX5WebActivity) preview).getWebView())
                .contains("#/select-question-preview?teacherId=1001&exerciseId=601&subject=2"));

        // A class checked for the other exercise, then cancelled, is not taken for this one.
        grid.getChildAt(1).findViewById(R.id.inclass_pulish_right_tv).performClick();
        // The dialog for the second row is opened and a class is checked there before cancelling,
        // so the next dialog must start with nothing chosen.
        CommObbelixDialog cancelled = dialog(main);
        GridView offered = cancelled.getView().findViewById(R.id.class_container);
        assertTrue(AppDriver.waitFor(() -> offered.getChildCount() == 2));
        ((CheckBox) offered.getChildAt(0).findViewById(R.id.class_cb)).setChecked(true);
        cancelled.getView().findViewById(R.id.comm_obbelix_dialog_left_btn).performClick();
        grid.getChildAt(0).findViewById(R.id.inclass_pulish_right_tv).performClick();
        CommObbelixDialog publish = dialog(main);
        GridView classes = publish.getView().findViewById(R.id.class_container);
        assertTrue(AppDriver.waitFor(() -> classes.getChildCount() == 2));
        // The screen paused and resumed (another app over it) shows the dialog with its class grid again.
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(main);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(main);
        AppDriver.idleFor(Duration.ofSeconds(1));
        assertSame(classes, publish.getView().findViewById(R.id.class_container));
        // With no class checked, confirming only shows the "pick a class" toast and sends nothing;
        // the checked class from the cancelled dialog must not count.
        tap(publish.getView().findViewById(R.id.comm_obbelix_dialog_right_btn));
        assertEquals("请选择班级", ShadowToast.getTextOfLatestToast());
        CheckBox second = classes.getChildAt(1).findViewById(R.id.class_cb);
        assertEquals("七年级2班", second.getText().toString());
        second.setChecked(true);
        ((EditText) publish.getView().findViewById(R.id.setting_publish_name_et)).setText("方程小测");
        tap(publish.getView().findViewById(R.id.comm_obbelix_dialog_right_btn));

        // Waiting for the request and then counting it shows that only the second confirm posted,
        // and only once.
        assertTrue(AppDriver.waitFor(() -> AppDriver.server().requests.contains("POST /1001/inclass-exercise/publish")));
        assertEquals(1, AppDriver.server().requests.stream().filter("POST /1001/inclass-exercise/publish"::equals).count());
        // After publishing, the app shows the published list with the new exercise first, already
        // in its answering state for the chosen class.
        GridView published = shown(main, "InClassPublishedListFragment").getView().findViewById(R.id.pull_refresh_grid);
        assertTrue(AppDriver.waitFor(() -> published.getChildCount() == 2));
        assertTrue(AppDriver.screenText(published).startsWith("方程小测\n答题中\n七年级2班"));
        assertEquals("学生已开始答题", ShadowToast.getTextOfLatestToast());

        // Back on the unpublished list only one row remains, since exercise 601 moved to the
        // published list.
        GridView left = grid(main, R.id.inclass_publish_txt, "InClassExerciseListFragment", 1);
        assertTrue(AppDriver.screenText(left).startsWith("课堂小测三"));
        left.getChildAt(0).findViewById(R.id.inclass_delete_right_tv).performClick();
        dialog(main).getView().findViewById(R.id.comm_obbelix_dialog_right_btn).performClick();
        // The empty-state text sits two parents above the grid; deleting the last row must show it
        // and empty the adapter.
        View empty = ((View) left.getParent().getParent()).findViewById(R.id.in_class_empty_tv);
        assertTrue(AppDriver.waitFor(() -> empty.getVisibility() == View.VISIBLE));
        assertEquals(0, left.getAdapter().getCount());
        // After the delete, the server table keeps only 601 and 602.
        assertEquals("[601, 602]", ids());
    }

    /** A published exercise opens its page, which sets the font size and opens a student's answers; then it is ended. */
    @Test
    public void publishedExerciseOpensItsAnswersAndIsEnded() throws Exception {
        FragmentActivity main = (FragmentActivity) AppDriver.loginToMain("zhanglaoshi", "123456");
        // One published exercise is listed, in its answering state, for class 1 of grade 7.
        GridView grid = grid(main, R.id.inclass_published_txt, "InClassPublishedListFragment", 1);
        assertTrue(AppDriver.screenText(grid).startsWith("课堂小测二\n答题中\n七年级1班"));

        tap(grid.getChildAt(0));
        CommJsX5WebActivity page = (CommJsX5WebActivity) AppDriver.next();
        assertTrue(AppDriver.loadedUrl(page.getWebView()).contains("#/select-question-preview?teacherId=1001&exerciseId=602&subject=2"));
        // The title-bar menu opens a font-size popup; picking level 3 must make the page evaluate
        // changeFontSize with size 3.
        page.findViewById(R.id.comm_titlebar_menu1_fl).performClick();
        PopupWindow sizes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        sizes.getContentView().findViewById(R.id.level3).performClick();
        // The HtmlView wraps an android WebView as its first child, whose shadow records the last
        // script it evaluated.
        String js = shadowOf((android.webkit.WebView) page.getWebView().getChildAt(0)).getLastEvaluatedJavascript();
        assertTrue(js, js.contains("changeFontSize") && js.contains("\"size\":3"));

        // A bridge call with an app URI must open the native answers screen for that exercise,
        // question and student.
        AppDriver.callJs(page.getWebView(), "openNativePage",
                "{\"uri\":\"obbelix://whitehorse/student_answer?type=2&inclassId=602&questionId=9002&studentId=3\"}");
        Activity answers = AppDriver.next();
        assertTrue(answers instanceof StudentAnswerActivity);
        TextView count = answers.findViewById(R.id.answer_txt);
        assertTrue(AppDriver.waitFor(() -> "1/1".equals(count.getText().toString())));
        assertTrue(AppDriver.screenText(answers).contains("学生作答情况"));
        // The request path is checked exactly as the server spells it.
        assertTrue(AppDriver.server().requests.contains("GET /1001/inclass-execrise/602/question_all_stu_answer/9002"));

        // Ending asks for confirmation; after it the row shows the ended state and its end button
        // is hidden.
        grid.getChildAt(0).findViewById(R.id.inclass_end_right_tv).performClick();
        dialog(main).getView().findViewById(R.id.comm_obbelix_dialog_right_btn).performClick();
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(grid).startsWith("课堂小测二\n已结束")));
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.inclass_end_right_tv).getVisibility());
    }
}
