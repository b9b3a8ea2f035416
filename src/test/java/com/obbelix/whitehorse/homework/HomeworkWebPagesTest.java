/*
 * Robolectric tests of the homework web screens, each started from a logged-in main screen by an
 * intent and checked by the URL its web view loads. Helpers build the expected URLs: a bare page
 * route, or the form with the login token and appType placed before the route. Some tests then
 * drive the page side by calling its JavaScript handlers, or the native side by tapping title bar
 * menus. Each check reads either the JavaScript sent to the page or the next screen started.
 */
package com.obbelix.whitehorse.homework;

import static com.obbelix.whitehorse.AppDriver.callJs;
import static com.obbelix.whitehorse.AppDriver.loadedUrl;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obbelix.account.AppAccountManager;
import com.obbelix.ailearn.lib.ui.base.BaseWebActivity;
import com.obbelix.whitehorse.AppDriver;
import com.obbelix.whitehorse.R;
import com.obbelix.whitehorse.homework.activity.AddQuestionWebActivity;
import com.obbelix.whitehorse.homework.activity.DraftAndRecomposeDetailWebActivity;
import com.obbelix.whitehorse.homework.activity.HomeworkAnswerActivity;
import com.obbelix.whitehorse.homework.activity.HomeworkCollectActivity;
import com.obbelix.whitehorse.homework.activity.HomeworkSimilarActivity;
import com.obbelix.whitehorse.homework.activity.PreviewQuestionsActivity;
import com.obbelix.whitehorse.homework.activity.PublishHomeworkActivity;
import com.obbelix.whitehorse.view.HtmlView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.Supplier;

/**
 * The homework web screens, each opened the way the app opens it: a page's link (the manifest's
 * obbelix://whitehorse/<page>) or, for the screens nothing in the app opens, the web screens' intent.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeworkWebPagesTest {

    /** Logs in, then starts the intent (built after the login, which gives the token) from the main screen. */
    private static Activity open(Supplier<Intent> intent) throws Exception {
        // The supplier runs only after the login, so an intent that reads the auth token gets the
        // current one.
        AppDriver.loginToMain("zhanglaoshi", "123456").startActivity(intent.get());
        return AppDriver.next();
    }

    private static Intent link(String page, String query) {
        // The query is appended unencoded, so callers encode any URL they pass inside it.
        return new Intent(Intent.ACTION_VIEW, Uri.parse("obbelix://whitehorse/" + page + "?" + query));
    }

    private static Intent webScreen(Class<?> screen, String url, String title) {
        Intent intent = BaseWebActivity.Companion.getExtraIntent(url, title, AppAccountManager.getAuthToken(), "1", false, true, false);
        // The shared web intent's extras are kept and only its target class changes to the screen
        // under test.
        return intent.setClass(RuntimeEnvironment.getApplication(), screen);
    }

    private static String page(String route) {
        return AppDriver.server().url() + "/#/" + route;
    }

    private static String withToken(String route) {
        // For example, page("x") gives "<server>/#/x", and a screen that adds the token loads it
        // as "<server>/?token=T&appType=1#/x".
        return AppDriver.server().url() + "/?token=" + AppAccountManager.getAuthToken() + "&appType=1#/" + route;
    }

    /** The report's link to a student's answers loads that page with the token; back leaves it. */
    @Test
    public void homeworkAnswerLoadsTheStudentsPage() throws Exception {
        String url = page("homework-answer?homeworkId=501&studentId=1");
        HomeworkAnswerActivity answer = (HomeworkAnswerActivity) open(() -> link("homework_answer",
                "url=" + URLEncoder.encode(url, StandardCharsets.UTF_8) + "&homeworkId=501&studentId=1"));
        HtmlView web = answer.findViewById(R.id.commhtmlview);
        assertEquals(withToken("homework-answer?homeworkId=501&studentId=1"), loadedUrl(web));
        assertEquals("学生作答详情", ((TextView) answer.findViewById(R.id.comm_titlebar_title)).getText().toString());
        answer.findViewById(R.id.comm_titlebar_back_fl).performClick();
        assertTrue(answer.isFinishing());
    }

    /** The add-question page's link loads it; its "added" call opens the draft's preview. */
    @Test
    public void addQuestionOpensTheDraftPreview() throws Exception {
        String url = page("add-question?draftId=301");
        AddQuestionWebActivity add = (AddQuestionWebActivity) open(() -> link("add_question", "url=" + URLEncoder.encode(url, StandardCharsets.UTF_8)));
        // The add-question screen loads the URL exactly as given, with no token inserted, unlike
        // the other screens.
        assertEquals(url, loadedUrl(add.getWebView()));
        callJs(add.getWebView(), "assignmentHomeworkAddSuccess", "{\"from_type\":\"1\",\"draft_id\":\"301\"}");
        DraftAndRecomposeDetailWebActivity preview = (DraftAndRecomposeDetailWebActivity) AppDriver.next();
        // The preview receives teacher 1001, the draft and extra subject, grade and department
        // fields, with addQuestion=2 where the list's paths send 1.
        assertEquals(withToken("assignment-homework-draft-preview?teacherId=1001&draftId=301&subject=2&gradeId=7"
                + "&department=2&fromType=1&addQuestion=2"), loadedUrl(preview.getWebView()));
    }

    /** The similar-questions screen (nothing opens it) sends the page the font size chosen in its popup. */
    @Test
    public void similarSendsTheChosenFontSize() throws Exception {
        HomeworkSimilarActivity similar = (HomeworkSimilarActivity) open(() -> webScreen(HomeworkSimilarActivity.class,
                page("similar-question?homeworkId=501"), "相似题"));
        assertEquals(withToken("similar-question?homeworkId=501"), loadedUrl(similar.getWebView()));
        similar.findViewById(R.id.comm_titlebar_menu1_fl).performClick();
        PopupWindow sizes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        sizes.getContentView().findViewById(R.id.level4).performClick();
        // The screen's web view wraps an Android WebView as its first child, and that child
        // records the last script evaluated.
        String js = shadowOf((android.webkit.WebView) similar.getWebView().getChildAt(0)).getLastEvaluatedJavascript();
        // Level 4 in the popup is sent to the page as size 4.
        assertTrue(js, js.contains("JSBridgeDispatch('changeFontSize', '{\"size\":4}')"));
    }

    /** The collection screen (nothing opens it) loads its page with the token; its back arrow leaves it. */
    @Test
    public void collectLoadsItsPageAndGoesBack() throws Exception {
        HomeworkCollectActivity collect = (HomeworkCollectActivity) open(() -> webScreen(HomeworkCollectActivity.class,
                page("question-collection?teacherId=1001"), "收藏题目"));
        assertEquals(withToken("question-collection?teacherId=1001"), loadedUrl(collect.getWebView()));
        collect.findViewById(R.id.comm_titlebar_back_fl).performClick();
        assertTrue(collect.isFinishing());
    }

    /** The preview screen (nothing opens it) loads the teacher's preview page, toggles editing and hands the page's questions to the form. */
    @Test
    public void previewHandsTheQuestionsToTheForm() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewQuestionsActivity.class).putExtra("textbook_id", "12");
        PreviewQuestionsActivity preview = (PreviewQuestionsActivity) open(() -> intent);
        HtmlView web = preview.findViewById(R.id.webview);
        assertEquals(withToken("assignment-homework-preview?subject=2&department=2&version=1&teacherId=1001&gradeId=7"), loadedUrl(web));
        TextView edit = preview.findViewById(R.id.comm_titlebar_menu1_tv);
        assertEquals("编辑", edit.getText().toString());
        // Pressing the menu switches its label from 编辑 to 完成 and tells the page to change its
        // editor state.
        preview.findViewById(R.id.comm_titlebar_menu1_fl).performClick();
        assertEquals("完成", edit.getText().toString());
        String js = shadowOf((android.webkit.WebView) web.getChildAt(0)).getLastEvaluatedJavascript();
        assertTrue(js, js.contains("changeEditor"));

        callJs(web, "questionsFromH5", "{\"questionIds\":[\"9003\"]}");
        // The intent is read from the shadow without being launched, so its extras can be checked
        // directly.
        Intent form = shadowOf(preview).getNextStartedActivity();
        assertEquals(PublishHomeworkActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("12", form.getStringExtra("textbookId"));
        // The page's string ids arrive as a string list, which prints as [9003].
        assertEquals("[9003]", form.getStringArrayListExtra("questionIds").toString());
    }
}
