/*
 * Tests CommObbelixDialog, a dialog built with a builder and shown through an activity's support
 * fragment manager. After each show, the main looper is idled so that the fragment transaction
 * commits and the dialog's view exists. The first case checks the texts, checks that a button with
 * a listener reports BUTTON_POSITIVE without closing the dialog, and checks that a button without
 * one dismisses it. The second case checks that a dialog recreated with its activity is closed.
 * Presence is checked under the tag "comm_obbelix_dialog".
 */
package com.obbelix.ailearn.lib.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.obbelix.ailearn.lib.ui.base.BaseActivity;
import com.obbelix.ailearn.lib.ui.widgets.dialog.CommObbelixDialog;
import com.obbelix.resources.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommObbelixDialogTest {

    /**
     * The cast assumes the id names a TextView inside root.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTitleAndButtonsAndCallsBack() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        final List<Integer> clicks = new ArrayList<>();
        CommObbelixDialog dialog = new CommObbelixDialog.Builder()
                .setTitle("删除作业")
                .setMessage("确定删除这份作业吗？")
                .setLeftButton("取消", null)
                .setRightButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int which) {
                        clicks.add(which);
                    }
                })
                .build();
        dialog.show(activity.getSupportFragmentManager());
        // Runs the pending fragment transaction; before that, getView would not yet hold the
        // inflated layout.
        shadowOf(Looper.getMainLooper()).idle();

        View root = dialog.getView();
        assertEquals("删除作业", text(root, R.id.comm_obbelix_dialog_title));
        assertEquals("确定删除这份作业吗？", text(root, R.id.comm_obbelix_dialog_message));
        assertEquals("取消", text(root, R.id.comm_obbelix_dialog_left_btn));
        assertEquals("删除", text(root, R.id.comm_obbelix_dialog_right_btn));

        root.findViewById(R.id.comm_obbelix_dialog_right_btn).performClick();
        // The listener ran once, with BUTTON_POSITIVE as the which argument.
        assertEquals(1, clicks.size());
        assertEquals(DialogInterface.BUTTON_POSITIVE, (int) clicks.get(0));
        // Calling a listener does not by itself start removing the dialog.
        assertFalse(dialog.isRemoving());

        // A button without a listener dismisses the dialog.
        root.findViewById(R.id.comm_obbelix_dialog_left_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Lookup by the tag under which the dialog is added; null means the dismissal has been
        // committed.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("comm_obbelix_dialog"));
    }

    /** Recreated after a rotation, the dialog has lost its texts and listeners: it is closed, not shown bare. */
    @Test
    public void recreatedDialogIsClosed() {
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class).setup();
        // Only a message and a right button are set, with no listener.
        new CommObbelixDialog.Builder()
                .setMessage("确定删除这份作业吗？")
                .setRightButton("删除", null)
                .build()
                .show(controller.get().getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();

        // recreate destroys and rebuilds the activity, and the fragment manager brings its saved
        // fragments back.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // The restored fragment must have been removed, not left showing.
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("comm_obbelix_dialog"));
    }
}
