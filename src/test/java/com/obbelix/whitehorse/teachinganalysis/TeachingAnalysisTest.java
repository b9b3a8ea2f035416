/*
 * Robolectric tests cover the teaching-analysis screens reached from the main drawer. Lists of
 * teachers, classes and students can be searched or filtered by grade, subject or class, and each
 * opens a detail activity that loads a web report. The report URL's query must follow the teacher,
 * class or subject picked in the report's dialog or popup, and the quarter picked in its time
 * popup. Expected quarter parameters come from QuarterSelectPopWindow.getQuarter on the current
 * date, so the assertions hold whenever they run. Rows are compared as text from rows, and report
 * URLs as read from the WebView shadow.
 */
package com.obbelix.whitehorse.teachinganalysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.obbelix.ailearn.lib.ui.widgets.ObbelixTitleBarView;
import com.obbelix.whitehorse.AppDriver;
import com.obbelix.whitehorse.R;
import com.obbelix.whitehorse.teachinganalysis.Activity.ClassAnalysisDetailActivity;
import com.obbelix.whitehorse.teachinganalysis.Activity.StudentAnalysisDetailActivity;
import com.obbelix.whitehorse.teachinganalysis.Activity.TeacherAnalysisDetailActivity;
import com.obbelix.whitehorse.teachinganalysis.dialog.QuarterSelectPopWindow;
import com.obbelix.whitehorse.view.HtmlView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class TeachingAnalysisTest {

    /** Opens a drawer entry and returns the page it shows, once its list shows the given rows. */
    private static View page(FragmentActivity main, int entry, int rows) throws InterruptedException {
        main.findViewById(entry).performClick();
        View[] page = new View[1];
        assertTrue(AppDriver.waitFor(() -> (page[0] = main.getSupportFragmentManager().findFragmentById(R.id.content_fragment).getView()) != null));
        ListView list = page[0].findViewById(R.id.listView);
        assertTrue(AppDriver.waitFor(() -> list.getAdapter().getCount() == rows + 1 && list.getChildCount() == rows + 1));
        return page[0];
    }

    /**
     * Joins each data row's text with newlines turned to spaces and ends each row with '|'; with
     * no rows it returns "", whose split still has length 1, so callers also check the text.
     */
    private static String rows(View page) {
        ListView list = page.findViewById(R.id.listView);
        StringBuilder out = new StringBuilder();
        for (int i = 1; i < list.getChildCount(); i++) {
            out.append(AppDriver.screenText(list.getChildAt(i)).trim().replace('\n', ' ')).append('|');
        }
        return out.toString();
    }

    /**
     * Waits until a child exists at the position, then clicks it with the position used as both
     * position and id.
     */
    private static void pick(AdapterView<?> grid, int position) throws InterruptedException {
        assertTrue(AppDriver.waitFor(() -> grid.getChildCount() > position));
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Reads the URL last loaded into the detail screen's WebView from its Robolectric shadow.
     */
    private static String loaded(Activity detail) {
        return shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    /** The query of the quarter the given number of quarters back from this one. */
    private static String quarter(int back) throws Exception {
        // Subtracting 3 * back months lands inside the quarter that many quarters ago; a back
        // value of 3 gives the oldest one in the popup.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.MONTH, -3 * back);
        QuarterSelectPopWindow.Quarter q = QuarterSelectPopWindow.getQuarter(day.getTime());
        return "&fromtime=" + q.getFirstDayTime() + "&totime=" + q.getLastDayTime();
    }

    /** Picks the oldest of the four quarters in the report's time popup. */
    private static void pickOldestQuarter(Activity detail) {
        // Opening the time label shows the quarter popup, and checking rb1 picks its oldest
        // quarter.
        detail.findViewById(R.id.text_time_label).performClick();
        ((RadioButton) popup().getContentView().findViewById(R.id.rb1)).setChecked(true);
    }

    /**
     * Reads the title-bar menu text, which shows the current selection of the report.
     */
    private static String menu(Activity detail) {
        return ((ObbelixTitleBarView) detail.findViewById(R.id.skin_obbelix_titlebar)).getMenu1View().getText().toString();
    }

    /** The school's teachers, searched by name and filtered by grade and subject; a row and a class cell open their reports. */
    @Test
    public void teachersAreSearchedFilteredAndOpened() throws Exception {
        FragmentActivity main = (FragmentActivity) AppDriver.loginToMain("zhanglaoshi", "123456");
        View page = page(main, R.id.teacher_txt, 2);
        assertEquals("张老师 初一 数学 七年级1班 七年级2班 查看报告|李老师 初二 英语 八年级1班 查看报告|", rows(page));

        EditText search = page.findViewById(R.id.search_teacher_edit);
        search.setText("王");
        // The search runs on the keyboard's done action, not on every text change.
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(page).contains("没有找到相关老师")));
        search.setText("李");
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(AppDriver.waitFor(() -> rows(page).startsWith("李老师") && rows(page).split("\\|").length == 1));
        assertTrue(!AppDriver.screenText(page).contains("没有找到相关老师"));
        page.findViewById(R.id.search_cancel_btn).performClick();
        assertTrue(AppDriver.waitFor(() -> rows(page).split("\\|").length == 2));

        // Grade index 0 and subject index 1 leave only the first teacher, and the header label
        // shows the pick.
        page.findViewById(R.id.select_class_grade_layout).performClick();
        View filter = popup().getContentView();
        pick(filter.findViewById(R.id.select_grade_gridView), 0);
        pick(filter.findViewById(R.id.select_subject_gridView), 1);
        assertTrue(AppDriver.waitFor(() -> rows(page).split("\\|").length == 1));
        assertTrue(rows(page).startsWith("张老师"));
        assertEquals("初一 数学", ((TextView) page.findViewById(R.id.select_grade_subject_txt)).getText().toString());

        ListView list = page.findViewById(R.id.listView);
        search.setText("李");
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(AppDriver.waitFor(() -> rows(page).startsWith("李老师")));
        page.findViewById(R.id.search_cancel_btn).performClick();
        // The loading view must be gone before counting, so the count is read after the list
        // reloads; a count of 2 means one row behind the header.
        assertTrue(AppDriver.waitFor(() -> page.findViewById(R.id.comm_loadview).getVisibility() == View.GONE));
        assertEquals(2, list.getAdapter().getCount()); // the search ends back in the grade and subject filter
        assertTrue(AppDriver.waitFor(() -> rows(page).startsWith("张老师")));
        list.getChildAt(1).findViewById(R.id.operation_txt).performClick();
        Activity teacher = AppDriver.next();
        assertTrue(teacher instanceof TeacherAnalysisDetailActivity);
        // The prefix must be the server URL followed by the 8 characters of "/?token=".
        assertEquals(AppDriver.server().url() + "/?token=", loaded(teacher).substring(0, AppDriver.server().url().length() + 8));
        assertTrue(loaded(teacher), loaded(teacher).endsWith("#/teacher?teacher=1001" + quarter(0)));
        // The second class cell of the first row opens the class report for class 702.
        pick(list.getChildAt(1).findViewById(R.id.give_lession_girdview), 1);
        Activity classReport = AppDriver.next();
        assertTrue(classReport instanceof ClassAnalysisDetailActivity);
        assertTrue(loaded(classReport), loaded(classReport).endsWith("#/class?subject=2&school=10&gradeId=7&classId=702" + quarter(0)));
    }

    /** A teacher's report follows the teacher picked in its dialog and the quarter picked in its popup. */
    @Test
    public void teacherReportFollowsThePickedTeacherAndQuarter() throws Exception {
        FragmentActivity main = (FragmentActivity) AppDriver.loginToMain("zhanglaoshi", "123456");
        View page = page(main, R.id.teacher_txt, 2);
        ((ListView) page.findViewById(R.id.listView)).getChildAt(2).findViewById(R.id.operation_txt).performClick();
        Activity report = AppDriver.next();
        assertTrue(loaded(report).endsWith("#/teacher?teacher=1002" + quarter(0)));
        assertEquals("初二 英语 李老师", menu(report));

        report.findViewById(R.id.comm_titlebar_menu1_fl).performClick();
        // The later steps reuse these references, so they expect the menu to show this same dialog
        // again.
        Dialog teachers = ShadowDialog.getLatestDialog();
        AdapterView<?> names = teachers.findViewById(R.id.select_teacher_gridView);
        assertTrue(AppDriver.waitFor(() -> names.getChildCount() == 1));
        pick(teachers.findViewById(R.id.select_grade_gridView), 0);
        pick(teachers.findViewById(R.id.select_subject_gridView), 1);
        assertTrue(AppDriver.waitFor(() -> names.getChildCount() == 1 && "张老师".equals(AppDriver.screenText(names.getChildAt(0)).trim())));
        pick(names, 0);
        teachers.findViewById(R.id.sure_btn).performClick();
        assertTrue(loaded(report).endsWith("#/teacher?teacher=1001" + quarter(0)));
        assertEquals("初一 数学 张老师", menu(report));

        // The quarter picked afterwards keeps the confirmed teacher in the URL.
        pickOldestQuarter(report);
        assertTrue(loaded(report).endsWith("#/teacher?teacher=1001" + quarter(3)));

        // A pick that is cancelled is not what a later confirm reports.
        report.findViewById(R.id.comm_titlebar_menu1_fl).performClick();
        pick(teachers.findViewById(R.id.select_grade_gridView), 1);
        pick(teachers.findViewById(R.id.select_subject_gridView), 2);
        assertTrue(AppDriver.waitFor(() -> names.getChildCount() == 1 && "李老师".equals(AppDriver.screenText(names.getChildAt(0)).trim())));
        pick(names, 0);
        teachers.findViewById(R.id.cancel_btn).performClick();
        report.findViewById(R.id.comm_titlebar_menu1_fl).performClick();
        // After the cancel, reopening shows the grids back on the confirmed teacher, and
        // confirming keeps both the teacher and the oldest quarter.
        assertTrue(AppDriver.waitFor(() -> names.getChildCount() == 1 && "张老师".equals(AppDriver.screenText(names.getChildAt(0)).trim())));
        teachers.findViewById(R.id.sure_btn).performClick();
        assertTrue(loaded(report), loaded(report).endsWith("#/teacher?teacher=1001" + quarter(3)));
        assertEquals("初一 数学 张老师", menu(report));
    }

    /** Classes by grade; a class's report follows the class and subject picked in its dialog and the quarter. */
    @Test
    public void classesAreFilteredByGradeAndTheirReportFollowsThePickedClass() throws Exception {
        FragmentActivity main = (FragmentActivity) AppDriver.loginToMain("zhanglaoshi", "123456");
        View page = page(main, R.id.class_grade_txt, 3);
        assertEquals("七年级1班 初一 张老师 查看报告|七年级2班 初一 张老师 查看报告|八年级1班 初二 李老师 查看报告|", rows(page));
        page.findViewById(R.id.select_grade_layout).performClick();
        // Grade index 0 leaves the two grade-7 classes, and the grade label shows the pick.
        pick(popup().getContentView().findViewById(R.id.select_grade_gridView), 0);
        assertTrue(AppDriver.waitFor(() -> rows(page).split("\\|").length == 2 && !rows(page).contains("八年级")));
        assertEquals("初一", ((TextView) page.findViewById(R.id.select_grade_txt)).getText().toString());

        ((ListView) page.findViewById(R.id.listView)).getChildAt(1).findViewById(R.id.operation_txt).performClick();
        Activity report = AppDriver.next();
        assertTrue(report instanceof ClassAnalysisDetailActivity);
        assertTrue(loaded(report).endsWith("#/class?subject=2&school=10&gradeId=7&classId=701" + quarter(0)));
        assertEquals("七年级1班 数学", menu(report));

        report.findViewById(R.id.comm_titlebar_menu1_fl).performClick();
        Dialog classes = ShadowDialog.getLatestDialog();
        AdapterView<?> names = classes.findViewById(R.id.select_class_gridView);
        assertTrue(AppDriver.waitFor(() -> names.getChildCount() == 2));
        // Changing the grade narrows the class grid to one class; picking it and subject index 0
        // moves the URL to grade 8, class 801 and subject 3.
        pick(classes.findViewById(R.id.select_grade_gridView), 1);
        assertTrue(AppDriver.waitFor(() -> names.getChildCount() == 1 && "八年级1班".equals(AppDriver.screenText(names.getChildAt(0)).trim())));
        pick(names, 0);
        pick(classes.findViewById(R.id.select_subject_gridView), 0);
        classes.findViewById(R.id.sure_btn).performClick();
        assertTrue(loaded(report).endsWith("#/class?subject=3&school=10&gradeId=8&classId=801" + quarter(0)));
        assertEquals("八年级1班 英语", menu(report));

        // The quarter changes while the picked class and subject stay.
        pickOldestQuarter(report);
        assertTrue(loaded(report).endsWith("#/class?subject=3&school=10&gradeId=8&classId=801" + quarter(3)));
    }

    /** Students, searched and filtered by class; a student's report follows the subject picked in its popup and the quarter. */
    @Test
    public void studentsAreSearchedFilteredAndTheirReportFollowsThePickedSubject() throws Exception {
        FragmentActivity main = (FragmentActivity) AppDriver.loginToMain("zhanglaoshi", "123456");
        View page = page(main, R.id.student_txt, 4);
        assertTrue(rows(page), rows(page).startsWith("王小明 初一 七年级1班 张老师 查看报告|"));

        EditText search = page.findViewById(R.id.search_teacher_edit);
        search.setText("小红");
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(AppDriver.waitFor(() -> rows(page).equals("赵小红 初一 七年级1班 张老师 查看报告|")));
        page.findViewById(R.id.search_cancel_btn).performClick();
        assertTrue(AppDriver.waitFor(() -> rows(page).split("\\|").length == 4));

        page.findViewById(R.id.select_class_grade_layout).performClick();
        View filter = popup().getContentView();
        pick(filter.findViewById(R.id.select_grade_gridView), 0);
        pick(filter.findViewById(R.id.select_subject_gridView), 1);
        // Grade index 0 and class index 1 leave one student in class 702, with both of that
        // class's teachers.
        assertTrue(AppDriver.waitFor(() -> rows(page).equals("周小丽 初一 七年级2班 张老师 李老师 查看报告|")));
        assertEquals("初一 七年级2班", ((TextView) page.findViewById(R.id.select_grade_subject_txt)).getText().toString());
        search.setText("小红");
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(AppDriver.waitFor(() -> rows(page).startsWith("赵小红")));
        page.findViewById(R.id.search_cancel_btn).performClick();
        assertTrue(AppDriver.waitFor(() -> page.findViewById(R.id.comm_loadview).getVisibility() == View.GONE));
        // As in the teacher list, cancelling a search returns to the class filter with one row
        // behind the header.
        assertEquals(2, ((ListView) page.findViewById(R.id.listView)).getAdapter().getCount()); // the search ends back in the class filter
        assertTrue(AppDriver.waitFor(() -> rows(page).equals("周小丽 初一 七年级2班 张老师 李老师 查看报告|")));

        ((ListView) page.findViewById(R.id.listView)).getChildAt(1).findViewById(R.id.operation_txt).performClick();
        Activity report = AppDriver.next();
        assertTrue(report instanceof StudentAnalysisDetailActivity);
        assertTrue(loaded(report).endsWith("#/student?subject=2&student=4&classId=702" + quarter(0)));
        assertEquals("七年级2班 周小丽 数学", menu(report));

        report.findViewById(R.id.comm_titlebar_menu1_fl).performClick();
        // Picking subject index 1 in the popup moves the report to subject 3 and updates the
        // title, keeping the student and class.
        pick(popup().getContentView().findViewById(R.id.subject_list), 1);
        assertTrue(loaded(report).endsWith("#/student?subject=3&student=4&classId=702" + quarter(0)));
        assertEquals("七年级2班 周小丽 英语", menu(report));
        pickOldestQuarter(report);
        assertTrue(loaded(report).endsWith("#/student?subject=3&student=4&classId=702" + quarter(3)));
    }

    /** The school entry shows the dashboard page for the teacher. */
    @Test
    public void schoolEntryShowsTheTeachersDashboard() throws Exception {
        FragmentActivity main = (FragmentActivity) AppDriver.loginToMain("zhanglaoshi", "123456");
        main.findViewById(R.id.school_txt).performClick();
        View[] page = new View[1];
        // The wait also requires the HtmlView, so a view from the page shown before does not
        // satisfy it.
        assertTrue(AppDriver.waitFor(() -> (page[0] = main.getSupportFragmentManager().findFragmentById(R.id.content_fragment).getView()) != null
                && page[0].findViewById(R.id.webview) instanceof HtmlView));
        String url = AppDriver.loadedUrl(page[0].findViewById(R.id.webview));
        // Pattern.quote makes the server URL's dots and colon match literally; the rest requires
        // the UUID-shaped token, app type and teacher id in that order.
        assertTrue(url, url.matches(java.util.regex.Pattern.quote(AppDriver.server().url()) + "/dashboard\\.html\\?token=[0-9a-f-]{36}&appType=1&teacher=1001"));
    }
}
