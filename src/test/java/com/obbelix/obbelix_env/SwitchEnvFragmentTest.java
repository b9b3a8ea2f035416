/*
 * Shows SwitchEnvFragment in a Robolectric activity and inspects its list adapter. There are eight
 * net-mode rows, and the row at position 7, for the current net mode 161, is selected and sums up
 * the custom hosts. The main looper is idled after show so that the fragment's view exists before
 * it is looked up by the tag "env".
 */
package com.obbelix.obbelix_env;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SwitchEnvFragmentTest {
    @Test
    public void listsNetModesAndMarksTheCurrentOne() {
        // No api host: the config fetch of the custom env fails at once, without any network call.
        EnvManager.INSTANCE.setDevFixApiHostUrl("");
        EnvManager.INSTANCE.setDevFixWebHostUrl("");
        // Only the tscon host is set, so the summary shows its URL, while the empty web host gets
        // the fixed text that the last assertion checks.
        EnvManager.INSTANCE.setDevFixTsconHostUrl("http://127.0.0.1:8090");
        EnvSettings settings = new EnvSettings();
        settings.setNetMode(161);
        EnvManager.setEnvSettings(settings);

        Activity activity = Robolectric.setupActivity(Activity.class);
        SwitchEnvFragment.Companion.newInstance().show(activity.getFragmentManager(), "env");
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.getFragmentManager().findFragmentByTag("env").getView()
                .findViewById(EnvResourceIds.Id.env_list);
        ListAdapter adapter = list.getAdapter();

        assertEquals(8, adapter.getCount());
        // Row 0 belongs to another mode and is not selected. Passing a null convertView to getView
        // builds a fresh row on each call.
        assertFalse(adapter.getView(0, null, list).isSelected());
        TextView custom = (TextView) adapter.getView(7, null, list);
        assertTrue(custom.isSelected());
        String summary = custom.getText().toString();
        assertTrue(summary, summary.contains("中控Url   ：http://127.0.0.1:8090"));
        assertTrue(summary, summary.contains("Web url   ：保持不变"));
    }
}
