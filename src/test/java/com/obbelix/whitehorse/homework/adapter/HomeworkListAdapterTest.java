/*
 * Robolectric tests of the homework list adapter, fed rows parsed by Gson from a server-style JSON
 * response. A stub listener records each callback's name and ids, in call order, into a shared
 * list. Each test taps rows and actions and then compares that list. The list type chooses between
 * the to-correct and the corrected rendering. Text, visibility and derived numbers such as counts
 * and the mean rate are checked per row.
 */
package com.obbelix.whitehorse.homework.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obbelix.whitehorse.R;
import com.obbelix.whitehorse.homework.fragment.HomeworkMainFragment;
import com.obbelix.whitehorse.homework.model.Homework;
import com.obbelix.whitehorse.homework.model.HomeworkItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The homework list rows as the server's JSON fills them: status badge, action text and where a
 * tap on the action goes, in the to-correct and the corrected list.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeworkListAdapterTest {

    /**
     * One day after now, in epoch seconds, makes a start time that has not come yet.
     */
    private static final long FUTURE = System.currentTimeMillis() / 1000 + 86400;

    private FragmentActivity activity;
    /**
     * Records listener callbacks in the order the taps fire them.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(FragmentActivity.class);
    }

    private List<HomeworkItem> parse(String list) {
        // The list is wrapped in the response envelope that Homework parses.
        String json = "{\"status\":0,\"msg\":\"\",\"num\":2,\"list\":" + list + "}";
        return new Gson().fromJson(json, Homework.class).getList();
    }

    private HomeworkListAdapter adapter(List<HomeworkItem> items, int listType) {
        HomeworkListAdapter adapter = new HomeworkListAdapter(activity, items, listType);
        adapter.setListener(new HomeworkListAdapter.HomeworkActionListener() {
            public void onItemCancelled(HomeworkItem item) { calls.add("unsubmitted " + item.getHomework_id()); }
            public void onToCorrectItemOpened(HomeworkItem item) { calls.add("unrevised " + item.getHomework_id()); }
            public void onCorrectedItemOpened(String name, String id, String subject) { calls.add("report " + id); }
            public void onDetailOpened(String id) { calls.add("detail " + id); }
            // Delete also records the row position, as in delete 1@0.
            public void onDeleteRequested(String name, String id, int position) { calls.add("delete " + id + "@" + position); }
            public void onRecomposeRequested(HomeworkItem item) { calls.add("recompose " + item.getDraft_id()); }
        });
        return adapter;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void toCorrectRowsShowSendStateAndRouteTheirAction() {
        // The first row starts in the future with draft 7, so it is unsent. The second has 2 of 3
        // submitted and two classes.
        List<HomeworkItem> items = parse("[{\"homework_id\":1,\"name\":\"方程\",\"status\":0,\"submit\":0,\"stu_count\":3,"
                + "\"start_time\":" + FUTURE + ",\"stop_time\":" + (FUTURE + 3600) + ",\"draft_id\":\"7\",\"classes\":[{\"class_id\":701,\"name\":\"七年级1班\"}]},"
                + "{\"homework_id\":2,\"name\":\"几何\",\"status\":2,\"submit\":2,\"stu_count\":3,\"source\":1,"
                + "\"start_time\":1765000000,\"stop_time\":1765600000,\"classes\":[{\"class_id\":701,\"name\":\"七年级1班\"},{\"class_id\":702,\"name\":\"七年级2班\"}]}]");
        HomeworkListAdapter adapter = adapter(items, HomeworkMainFragment.toCorrectStatus);
        FrameLayout parent = new FrameLayout(activity);

        View unsent = adapter.getView(0, null, parent);
        // An unsent row's badge ends in 发送 and its action offers delete.
        assertTrue(text(unsent, R.id.homework_top_status_tv).endsWith("发送"));
        assertEquals("删除", text(unsent, R.id.homework_submit_status_right_tv));
        unsent.findViewById(R.id.homework_submit_status_right_tv).performClick();
        unsent.findViewById(R.id.homework_recompose_tv).performClick();
        // The action, recompose and row taps fire in that order, matching the first three recorded
        // calls.
        unsent.performClick();

        View submitted = adapter.getView(1, null, parent);
        assertEquals("系统批改中", text(submitted, R.id.homework_top_status_tv));
        // The count is unsubmitted over total, here 3 - 2 = 1 of 3.
        assertEquals("未提交 1/3", text(submitted, R.id.homework_submit_status_right_tv));
        // Class names are joined with 、.
        assertEquals("七年级1班、七年级2班", text(submitted, R.id.homework_classes_tv));
        submitted.findViewById(R.id.homework_submit_status_right_tv).performClick();

        assertEquals(List.of("delete 1@0", "recompose 7", "detail 1", "unsubmitted 2"), calls);
    }

    @Test
    public void correctedRowsShowTheMeanRateAndHideRevisionWhenAllCorrect() {
        // The first row averages 80 and 95, and 1 of its 4 revisions is undone. The second has one
        // class at 100 and nothing to revise.
        List<HomeworkItem> items = parse("[{\"homework_id\":3,\"name\":\"有理数\",\"status\":1,\"submit\":3,\"stu_count\":3,\"subject\":2,"
                + "\"revision_all_count\":4,\"un_revision_count\":1,\"classes\":[{\"class_id\":701,\"average_proper_rate\":80},{\"class_id\":702,\"average_proper_rate\":95}]},"
                + "{\"homework_id\":4,\"name\":\"方程\",\"status\":1,\"submit\":3,\"stu_count\":3,"
                + "\"revision_all_count\":4,\"un_revision_count\":0,\"classes\":[{\"class_id\":701,\"average_proper_rate\":100}]}]");
        HomeworkListAdapter adapter = adapter(items, HomeworkMainFragment.correctedStatus);
        FrameLayout parent = new FrameLayout(activity);

        View partly = adapter.getView(0, null, parent);
        // The shown rate is the mean of the class rates: (80 + 95) / 2 = 87.5%.
        assertEquals("87.5%", text(partly, R.id.homework_correct_tv));
        assertEquals(View.VISIBLE, partly.findViewById(R.id.homework_correct_tv).getVisibility());
        // Corrected rows hide the status badge but keep its space, being invisible rather than
        // gone.
        assertEquals(View.INVISIBLE, partly.findViewById(R.id.homework_top_status_tv).getVisibility());
        // The count is unrevised over the revision total, 1/4.
        assertEquals("未订正 1/4", text(partly, R.id.homework_submit_status_right_tv));
        partly.findViewById(R.id.homework_submit_status_right_tv).performClick();
        partly.performClick();

        View full = adapter.getView(1, null, parent);
        // A whole-number mean prints without a decimal part.
        assertEquals("100%", text(full, R.id.homework_correct_tv));
        // With no unrevised students, the action is hidden.
        assertEquals(View.INVISIBLE, full.findViewById(R.id.homework_submit_status_right_tv).getVisibility());

        // In the corrected list the action opens the unrevised students and a row tap opens the
        // report.
        assertEquals(List.of("unrevised 3", "report 3"), calls);
    }
}
