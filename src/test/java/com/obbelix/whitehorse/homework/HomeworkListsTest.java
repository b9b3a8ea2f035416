/*
 * Robolectric tests of the main screen's homework list, driven through a logged-in session against
 * the test server. Static helpers read the list's names, locate a shown row and wait for a confirm
 * dialog, and the other homework tests reuse them. The tests cover filtering by tab, class popup
 * and search, paging with load more and refresh, and the web pages that rows open. The server's
 * homework table is the shared state, and a test may edit it before or during its steps.
 */
package com.obbelix.whitehorse.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obbelix.account.AppAccountManager;
import com.obbelix.ailearn.lib.ui.base.CommJsX5WebActivity;
import com.obbelix.ailearn.lib.ui.widgets.pulltorefresh.PullToRefreshLayout;
import com.obbelix.whitehorse.AppDriver;
import com.obbelix.whitehorse.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeworkListsTest {

    /** The names the homework list on the main screen shows, row by row. */
    static List<String> names(Activity main) {
        List<String> out = new ArrayList<>();
        GridView grid = main.findViewById(R.id.grid_view);
        // Rows are built through the adapter rather than read from the grid's children, so rows
        // scrolled out of view are still counted. A missing grid gives an empty list.
        for (int i = 0; grid != null && i < grid.getAdapter().getCount(); i++) {
            out.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.homework_name_tv)).getText().toString());
        }
        return out;
    }

    /**
     * Waits until the names match exactly and in order, so calling it with no names waits for an
     * empty list.
     */
    static boolean shows(Activity main, String... names) throws InterruptedException {
        return AppDriver.waitFor(() -> names(main).equals(Arrays.asList(names)));
    }

    /** The shown row at the position of the homework list. */
    static View row(Activity main, int position) {
        GridView grid = main.findViewById(R.id.grid_view);
        // Children are indexed from the first visible position. An off-screen position therefore
        // yields null rather than a row.
        return grid.getChildAt(position - grid.getFirstVisiblePosition());
    }

    /** The confirm dialog the screen shows, once it is up. */
    static DialogFragment dialog(FragmentActivity screen) throws InterruptedException {
        // A one-element array lets the lambda store the fragment it found, since a lambda cannot
        // assign a local variable.
        DialogFragment[] dialog = new DialogFragment[1];
        // The first DialogFragment among the screen's fragments is taken, so only one confirm
        // dialog should be up at a time.
        assertTrue(AppDriver.waitFor(() -> (dialog[0] = (DialogFragment) screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DialogFragment).findFirst().orElse(null)) != null));
        return dialog[0];
    }

    private static void pickClass(Activity main, int position) {
        main.findViewById(R.id.class_txt).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView classes = popup.getContentView().findViewById(R.id.class_listview);
        // The position doubles as the item id, and no item view is passed.
        classes.performItemClick(null, position, position);
    }

    /** The tabs, the class popup and the search box choose what the server lists. */
    @Test
    public void listsFollowTabsClassAndSearch() throws Exception {
        Activity main = AppDriver.loginToMain("zhanglaoshi", "123456");
        // The starting tab lists two homeworks for this teacher.
        assertTrue(shows(main, "一元一次方程练习", "有理数复习"));
        GridView drawerClasses = main.findViewById(R.id.listview);
        assertTrue(AppDriver.waitFor(() -> drawerClasses.getAdapter().getCount() == 2));

        main.findViewById(R.id.read_homework_txt).performClick();
        assertTrue(shows(main, "整式的加减"));
        // Position 2 picks the second class, which has nothing on the corrected tab.
        pickClass(main, 2);
        assertEquals("七年级2班", ((TextView) main.findViewById(R.id.class_txt)).getText().toString());
        assertTrue(shows(main));
        TextView empty = main.findViewById(R.id.homework_empty_tv);
        // The empty-state text is shown in place of rows once the filtered list comes back empty.
        assertTrue(AppDriver.waitFor(() -> empty.getVisibility() == View.VISIBLE));
        assertEquals("没有搜索结果\n换个关键词试试吧", empty.getText().toString());

        main.findViewById(R.id.assign_homework_txt).performClick();
        // The class picked earlier stays in force after switching tabs, so only one homework
        // remains here. Position 0 then brings back both rows seen at the start.
        assertTrue(shows(main, "有理数复习"));
        pickClass(main, 0);
        assertTrue(shows(main, "一元一次方程练习", "有理数复习"));

        ((TextView) main.findViewById(R.id.search_homework_edit)).setText("方程");
        TextView operate = main.findViewById(R.id.operate_txt);
        // Typing into the search box makes the operate button appear. Pressing it runs the search
        // and turns its label to cancel.
        assertEquals(View.VISIBLE, operate.getVisibility());
        operate.performClick();
        assertTrue(shows(main, "一元一次方程练习"));
        assertEquals("取消", operate.getText().toString());
    }

    /** Load more asks for the next page until the server's total is shown; refresh starts again at page 1. */
    @Test
    public void loadMoreAddsPagesAndRefreshReloads() throws Exception {
        JsonArray homework = AppDriver.server().table("homework");
        // Eleven copies of the second stored homework get ids 901 to 911. With the two originals,
        // the starting tab then holds 13 rows, more than one page.
        for (int i = 1; i <= 11; i++) {
            JsonObject h = homework.get(1).getAsJsonObject().deepCopy();
            h.addProperty("homework_id", 900 + i);
            h.addProperty("name", "练习" + i);
            homework.add(h);
        }
        Activity main = AppDriver.loginToMain("zhanglaoshi", "123456");
        // The first page stops at 10 rows, and load more adds the remaining 3.
        assertTrue(AppDriver.waitFor(() -> names(main).size() == 10));
        PullToRefreshLayout pull = main.findViewById(R.id.refresh_layout);

        pull.doLoadMore();
        assertTrue(AppDriver.waitFor(() -> names(main).size() == 13));
        assertEquals("练习11", names(main).get(12));
        // The request count is taken so that the second load more can be shown to send nothing and
        // only raise the no-more-data toast.
        int asked = AppDriver.server().requests.size();
        pull.doLoadMore();
        assertEquals(main.getString(R.string.toast_no_more_data), ShadowToast.getTextOfLatestToast());
        assertEquals(asked, AppDriver.server().requests.size());

        // Giving the first homework status 1 takes it off this tab. Refresh then reloads page 1
        // from 12 rows: 10 shown, led by 有理数复习.
        homework.get(0).getAsJsonObject().addProperty("status", 1);
        pull.doRefresh();
        assertTrue(AppDriver.waitFor(() -> names(main).size() == 10 && names(main).get(0).equals("有理数复习")));
    }

    /** A to-correct row opens its unfinished-homework page, a corrected row its report, each with the token. */
    @Test
    public void rowsOpenTheirPagesWithToken() throws Exception {
        Activity main = AppDriver.loginToMain("zhanglaoshi", "123456");
        assertTrue(shows(main, "一元一次方程练习", "有理数复习"));
        // Intents queued by the main screen are drained, so the next started screen is the one the
        // row tap opens.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drops what the main screen started before
        }
        String token = "token=" + AppAccountManager.getAuthToken();

        row(main, 0).performClick();
        CommJsX5WebActivity page = (CommJsX5WebActivity) AppDriver.next();
        String url = AppDriver.loadedUrl(page.getWebView());
        // The to-correct row's page is served by the test server, with the login token in the
        // query and the route after the fragment mark.
        assertTrue(url, url.startsWith(AppDriver.server().url()) && url.contains(token)
                && url.endsWith("#/unfinish-homework?teacherId=1001&homeworkId=501"));

        main.findViewById(R.id.read_homework_txt).performClick();
        assertTrue(shows(main, "整式的加减"));
        row(main, 0).performClick();
        page = (CommJsX5WebActivity) AppDriver.next();
        url = AppDriver.loadedUrl(page.getWebView());
        // The corrected row's report route also carries department and subject, and the screen
        // titles it with the homework name plus 报告.
        assertTrue(url, url.contains(token) && url.endsWith("#/homework-report?teacherId=1001&homeworkId=503&department=2&subjectId=2"));
        assertEquals("整式的加减报告", ((TextView) page.findViewById(com.obbelix.resources.R.id.comm_titlebar_title)).getText().toString());
    }
}
