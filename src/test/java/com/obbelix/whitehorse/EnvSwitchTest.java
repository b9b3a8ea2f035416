/*
 * Turns on mock mode so that a long press on the login screen's logo opens the environment switch.
 * The tests then pick entries in its list and check the resulting net mode, hosts, saved switch
 * and restart. Applying a choice ends the app, so each such action runs inside expectExit, and the
 * restart intent it leaves behind is read afterwards. releaseBuild undoes mock mode and the stream
 * host and port, and deletes the saved switch file, so later tests start from the default
 * environment.
 */
package com.obbelix.whitehorse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.obbelix.obbelix_env.EnvManager;
import com.obbelix.obbelix_env.EnvSwitchStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;

/** The environment switch of dev builds, from a long press on the login logo. */
@RunWith(RobolectricTestRunner.class)
public class EnvSwitchTest {
    /**
     * exit.exited tells whether an exit happened, and expectExit wraps each action that should
     * lead to one.
     */
    private final ExitTrap exit = new ExitTrap();

    @Before
    public void devBuild() {
        AppEnvProvider.getConfig().setMockEnabled(true);
        exit.install();
    }

    @After
    public void releaseBuild() throws Exception {
        exit.remove();
        AppEnvProvider.getConfig().setMockEnabled(false);
        // Clears the stream host and port that the custom-host test fills in, since EnvManager's
        // INSTANCE lives on across tests in the same JVM.
        EnvManager.INSTANCE.setDevFixStreamHostUrl("");
        EnvManager.INSTANCE.setDevFixStreamPort(-1);
        Field path = EnvSwitchStore.class.getDeclaredField("configFilePath");
        path.setAccessible(true);
        new File((String) path.get(null)).delete();
    }

    private static ListView openSwitch() throws Exception {
        Activity login = AppDriver.launchPastSplash();
        login.findViewById(R.id.login_logo_img).performLongClick();
        // Idles the looper so that the fragment shown by the long click is attached and has a view
        // before it is looked up by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        return login.getFragmentManager().findFragmentByTag("switchEnvFragment").getView().findViewById(R.id.env_list);
    }

    private static void pick(ListView modes, int position) {
        // performItemClick needs a view, so a freshly built row from the adapter serves, with its
        // position used as both position and id.
        modes.performItemClick(modes.getAdapter().getView(position, null, modes), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog customForm(ListView modes) {
        // Position 7 does not switch at once: it opens a form dialog, which is read back as the
        // latest AlertDialog.
        pick(modes, 7);
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void fill(AlertDialog form, int field, String text) {
        ((EditText) form.findViewById(field)).setText(text);
    }

    private static void confirm(AlertDialog form) {
        form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A preset net mode is set and kept, and the app restarts from its launcher. */
    @Test
    public void presetNetModeIsSetAndKept() throws Exception {
        ListView modes = openSwitch();

        // Picking position 2 gives net mode 103. The mode is set in memory and in the saved file,
        // and the restart goes to SplashActivity with CLEAR_TASK, so no old screen remains in the
        // task.
        exit.expectExit(() -> pick(modes, 2));

        assertTrue(exit.exited);
        assertEquals(103, EnvManager.getNetMode());
        assertEquals("https://api-b.service.example", EnvManager.getApiHost());
        assertEquals(103, EnvSwitchStore.INSTANCE.loadConfig().getNetType());
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    /** Custom hosts: a missing one is refused; all filled in, they are set and kept. */
    @Test
    public void customHostsAreSetAndKept() throws Exception {
        ListView modes = openSwitch();
        AlertDialog form = customForm(modes);
        // Emptying one field is enough for the form to refuse: a toast is shown and no exit
        // happens.
        fill(form, R.id.dialog_customer_set_url_web_et, "");
        confirm(form);
        assertEquals("还有地址未输入，请输入对应的地址", ShadowToast.getTextOfLatestToast());
        assertFalse(exit.exited);

        String host = AppDriver.server().url();
        // A fresh form is opened for the second try, and every field gets a value. The stream
        // port, typed as the text "7002", is saved as the int 7002.
        AlertDialog filled = customForm(modes);
        fill(filled, R.id.dialog_customer_set_url_api_et, host + "/api2");
        fill(filled, R.id.dialog_customer_set_url_web_et, host + "/web2");
        fill(filled, R.id.dialog_customer_set_url_tscon_et, host);
        fill(filled, R.id.dialog_customer_set_url_stream_et, "127.0.0.1");
        fill(filled, R.id.dialog_customer_set_url_stream_port_et, "7002");
        exit.expectExit(() -> confirm(filled));

        assertTrue(exit.exited);
        assertEquals(host + "/api2", EnvManager.getApiHost());
        assertEquals(host + "/web2", EnvManager.getWebHost());
        EnvSwitchStore.SwitchConfigBean saved = EnvSwitchStore.INSTANCE.loadConfig();
        // The saved switch records 161, the net mode reached through position 7, together with the
        // typed web host and port.
        assertEquals(161, saved.getNetType());
        assertEquals(host + "/web2", saved.getDevFixWebHostUrl());
        assertEquals(7002, saved.getDevFixStreamPort());
    }
}
