/*
 * Checks the main screen against accounts seeded on the test server: the class grid, the weekly
 * stats line, the name, the teacher card and the draft count in the title bar. It also checks the
 * drawer entries that depend on the teacher's permissions. One login with permissions is compared
 * with one without.
 */
package com.obbelix.whitehorse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.obbelix.ailearn.lib.ui.widgets.ObbelixTitleBarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /** The drawer and title show the teacher's own data from the server. */
    @Test
    public void drawerAndTitleShowTheTeachersData() throws Exception {
        Activity main = AppDriver.loginToMain("zhanglaoshi", "123456");

        GridView classes = main.findViewById(R.id.listview);
        // The grid fills after the server answers, so its count is polled until it reaches this
        // teacher's two classes.
        assertTrue(AppDriver.waitFor(() -> classes.getAdapter().getCount() == 2));
        TextView stat = main.findViewById(R.id.teacher_msg_txt);
        assertTrue(AppDriver.waitFor(() -> stat.getText().length() > 0));
        assertEquals("本周已批改 3 份作业，继续加油！", stat.getText().toString());
        assertEquals("张老师", ((TextView) main.findViewById(R.id.teacher_name_txt)).getText().toString());
        assertTrue(AppDriver.waitFor(() -> main.findViewById(R.id.teacher_card_img).getVisibility() == View.VISIBLE));
        // Both permissions of this teacher show their drawer entries.
        assertTrue(AppDriver.waitFor(() -> main.findViewById(R.id.teaching_analysis_layout).getVisibility() == View.VISIBLE));
        assertEquals(View.VISIBLE, main.findViewById(R.id.inclass_layout).getVisibility());
        ObbelixTitleBarView title = main.findViewById(R.id.skin_obbelix_titlebar);
        // The title bar's first menu shows the draft count from the server, one seeded draft for
        // this teacher.
        assertTrue(AppDriver.waitFor(() -> "草稿箱(1)".equals(title.getMenu1View().getText().toString())));
    }

    /** A teacher without permissions sees neither the analysis nor the in-class entries. */
    @Test
    public void entriesFollowPermissions() throws Exception {
        Activity main = AppDriver.loginToMain("lilaoshi", "654321");

        TextView stat = main.findViewById(R.id.teacher_msg_txt);
        assertTrue(AppDriver.waitFor(() -> stat.getText().length() > 0));
        // The stats text is waited on first, so GONE here comes from the missing permissions and
        // not from a screen that has not loaded yet.
        assertEquals(View.GONE, main.findViewById(R.id.teaching_analysis_layout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.inclass_layout).getVisibility());
    }
}
