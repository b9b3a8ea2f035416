/*
 * Exercises device policy selection and the two settings screens by faking the Build brand, the
 * model and a system property under Robolectric. DeviceManager keeps the first policy it picks in
 * a static field, so a @Before step clears it through reflection, and tests that switch devices
 * partway call it again. The tests check four things. The call buttons flip the policy and relabel
 * themselves. An unknown device only shows a toast, while a delegate device hands its screen to
 * the manager app. The white-list screen adds entries and deletes them on long press.
 * ActionBroadcastReceiver changes the policy only when the context reports the manager package.
 */
package com.obbelix.lib.devicemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.provider.Settings;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obbelix.lib.devicemanager.activity.DeviceManagerActivity;
import com.obbelix.lib.devicemanager.activity.WhiteListActivity;
import com.obbelix.lib.devicemanager.policy.DevicePolicy;
import com.obbelix.lib.devicemanager.policy.HisenseDeviceManager;
import com.obbelix.lib.devicemanager.policy.HuaweiDevicePolicy;
import com.obbelix.lib.devicemanager.receivers.ActionBroadcastReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class DeviceManagerTest {

    /**
     * The shared Robolectric application, used as a plain context and as the base of the wrapped
     * manager context.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** DeviceManager keeps the first policy for the process; each test picks again for its Build values. */
    @Before
    public void forgetChosenPolicy() throws Exception {
        // Clears the private static cachedManager; without this, a policy chosen in an earlier
        // test would outlive the Build values set here.
        Field cached = DeviceManager.class.getDeclaredField("cachedManager");
        cached.setAccessible(true);
        cached.set(null, null);
    }

    private static void device(String brand, String model) {
        ShadowBuild.setBrand(brand);
        ShadowBuild.setModel(model);
    }

    private static void hisenseE81() {
        device("Hisense", "Hisense E81");
        // Brand, model and this software version property together select the policy class that
        // the first test asserts.
        ShadowSystemProperties.override("ro.software.version", "E81_V1.0.0B8");
    }

    @Test
    public void callButtonsTogglePolicyAndRelabel() {
        hisenseE81();
        DeviceManagerActivity activity = Robolectric.setupActivity(DeviceManagerActivity.class);
        DevicePolicy policy = DeviceManager.getDeviceManager(activity);
        assertTrue(policy instanceof HisenseDeviceManager);
        Button callIn = (Button) activity.findViewById(R.id.btn_enable_call_in);
        // The starting state is read rather than assumed, so the label checks hold whichever way
        // the policy starts.
        boolean before = policy.isCallInEnabled();
        // The label names the action a tap will take: while call-in is enabled, the button offers
        // to disable it.
        assertEquals(activity.getString(before ? R.string.label_disable_call_in : R.string.label_enable_call_in), callIn.getText().toString());

        callIn.performClick();
        assertEquals(!before, policy.isCallInEnabled());
        assertEquals(activity.getString(before ? R.string.label_enable_call_in : R.string.label_disable_call_in), callIn.getText().toString());

        boolean out = policy.isCallOutEnabled();
        activity.findViewById(R.id.btn_enable_call_out).performClick();
        assertEquals(!out, policy.isCallOutEnabled());

        activity.findViewById(R.id.btn_show_all_settings).performClick();
        // On this device the settings button really opens system settings, unlike the no-op case
        // in the next test.
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        activity.findViewById(R.id.btn_network_white_list).performClick();
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(WhiteListActivity.class.getName(), list.getComponent().getClassName());
        // The white-list button opens WhiteListActivity with the network list type in ARG_TYPE; -1
        // would mean the extra was missing.
        assertEquals(WhiteListActivity.TYPE_NETWORK_WHITE_LIST, list.getIntExtra(WhiteListActivity.ARG_TYPE, -1));
    }

    @Test
    public void unsupportedAndDelegateDevices() throws Exception {
        // An unknown device gets the no-op policy: settings buttons only explain.
        device("robolectric", "robolectric");
        DeviceManagerActivity plain = Robolectric.setupActivity(DeviceManagerActivity.class);
        plain.findViewById(R.id.btn_show_all_settings).performClick();
        assertEquals("非定制设备，该选项不可用", ShadowToast.getTextOfLatestToast());
        // No started activity confirms that the button did not open settings.
        assertNull(shadowOf(plain).getNextStartedActivity());
        WhiteListActivity list = Robolectric.setupActivity(WhiteListActivity.class);
        // Started with no type extra on an unknown device, the list screen finishes itself during
        // setup.
        assertTrue(list.isFinishing());

        // On a delegate device an ordinary app hands the screen to the manager app.
        forgetChosenPolicy();
        // The cache is cleared just before this, so the new brand and model choose a policy again
        // instead of reusing the cached no-op one.
        device("HUAWEI", "BZK-W00");
        DeviceManagerActivity delegated = Robolectric.setupActivity(DeviceManagerActivity.class);
        // The hand-over goes out as an intent with ACTION_DEVICE_MANAGER_ACTIVITY, and the screen
        // then finishes itself.
        assertEquals(DeviceManagerActivity.ACTION_DEVICE_MANAGER_ACTIVITY, shadowOf(delegated).getNextStartedActivity().getAction());
        assertTrue(delegated.isFinishing());
    }

    @Test
    public void whiteListAddsShowsAndDeletes() {
        hisenseE81();
        // TYPE_NETWORK_WHITE_LIST selects the URL white list and its title, both checked below.
        Intent start = new Intent(app, WhiteListActivity.class).putExtra(WhiteListActivity.ARG_TYPE, WhiteListActivity.TYPE_NETWORK_WHITE_LIST);
        WhiteListActivity activity = Robolectric.buildActivity(WhiteListActivity.class, start).setup().get();
        DevicePolicy policy = DeviceManager.getDeviceManager(activity);
        assertEquals(activity.getString(R.string.label_network_white_list), ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        ListView listView = (ListView) activity.findViewById(R.id.list);
        // The list may already hold entries, so the counts below are compared against this size.
        int size = listView.getAdapter().getCount();

        ((EditText) activity.findViewById(R.id.edt_add_new)).setText("www.example.org");
        // Adding stores the text in the policy's URL list, appends it as the last adapter item and
        // clears the input.
        activity.findViewById(R.id.btn_add).performClick();
        assertTrue(policy.getUrlWhiteList().contains("www.example.org"));
        assertEquals(size + 1, listView.getAdapter().getCount());
        assertEquals("www.example.org", listView.getAdapter().getItem(size));
        assertEquals("", ((EditText) activity.findViewById(R.id.edt_add_new)).getText().toString());

        // The long-press listener is called directly with the new item's position, and it removes
        // the entry from both the policy and the list.
        listView.getOnItemLongClickListener().onItemLongClick(listView, listView.getAdapter().getView(size, null, listView), size, size);
        assertFalse(policy.getUrlWhiteList().contains("www.example.org"));
        assertEquals(size, listView.getAdapter().getCount());
    }

    @Test
    public void actionBroadcastAppliesOnlyInManagerApp() throws Exception {
        device("HUAWEI", "BZK-W00");
        // Wraps the application so that only getPackageName differs, which lets one test compare
        // the ordinary app with the manager app.
        Context manager = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.ailearn.manager";
            }
        };
        List<String> apps = Arrays.asList("com.obbelix.whitehorse", "com.obbelix.havocinheaven");
        Intent write = new Intent(ActionBroadcastReceiver.ACTION_WRITE_APP_WHITE_LIST)
                .putStringArrayListExtra(ActionBroadcastReceiver.PARAM_APP_WHITE_LIST, new ArrayList<>(apps));

        // Sent through the plain app context, this leaves the white list empty, as the check after
        // it shows.
        new ActionBroadcastReceiver().onReceive(app, write);
        DevicePolicy policy = DeviceManager.getDeviceManager(manager);
        // On this brand and model the manager context gets the delegate policy class.
        assertTrue(policy instanceof HuaweiDevicePolicy);
        assertEquals(new ArrayList<String>(), policy.getAppWhiteList());

        new ActionBroadcastReceiver().onReceive(manager, write);
        // The same intent sent through the manager context writes the list, in the order given.
        assertEquals(apps, policy.getAppWhiteList());

        // "Disable all buttons" then "enable all buttons": home, back and recent all enabled again.
        Set<String> disabled = new HashSet<>();
        // Reflection swaps the policy's private phoneManager for a recorder, so key changes can be
        // observed without the device service.
        Field keys = HuaweiDevicePolicy.class.getDeclaredField("phoneManager");
        keys.setAccessible(true);
        // The anonymous subclass overrides three methods, each tagged with a key name in the test.
        // A call with off true adds that name to the set, and a call with off false removes it.
        keys.set(policy, new com.huawei.android.a.a.e() {
            private void key(String name, boolean off) {
                if (off) disabled.add(name); else disabled.remove(name);
            }
            @Override public void f(ComponentName admin, boolean off) { key("home", off); }
            @Override public void g(ComponentName admin, boolean off) { key("recent", off); }
            @Override public void h(ComponentName admin, boolean off) { key("back", off); }
        });
        new ActionBroadcastReceiver().onReceive(manager, new Intent(ActionBroadcastReceiver.ACTION_DISABLE_BUTTONS_ALL));
        // After disable-all, all three recorded keys are off.
        assertEquals(new HashSet<>(Arrays.asList("home", "back", "recent")), disabled);
        new ActionBroadcastReceiver().onReceive(manager, new Intent(ActionBroadcastReceiver.ACTION_ENABLE_BUTTONS_ALL));
        // Enable-all turns each key back on, which leaves the set empty.
        assertEquals(new HashSet<String>(), disabled);
    }
}
