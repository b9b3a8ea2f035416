/*
 * Builds a button panel for device controls and sends each tap through DeviceManager. The two
 * settings buttons change setting visibility and then open system Settings. The three list buttons
 * open WhiteListActivity with an integer arg_type, two more open the Bluetooth or Wi-Fi settings,
 * and the call buttons flip incoming or outgoing call permission. In delegate mode the screen
 * hands itself off through its own intent action and closes. Call button labels are read back from
 * DeviceManager after each toggle, so each label follows what DeviceManager reports after the
 * write.
 */
package com.obbelix.lib.devicemanager.activity

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.Toast

import com.obbelix.lib.devicemanager.DeviceManager
import com.obbelix.lib.devicemanager.DeviceManagerResources

/**
 * 设备管理界面，可通过 action.com.obbelix.devicemanager.entry 启动
 */
class DeviceManagerActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Listeners are attached before the delegate check, so they are set even on the path that
     * finishes at once; the label refresh runs only when this activity stays open.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(DeviceManagerResources.LayoutRes.activity_device_manger)
        (findViewById(DeviceManagerResources.IdRes.btn_show_all_settings) as Button).setOnClickListener(this)
        (findViewById(DeviceManagerResources.IdRes.btn_show_part_settings) as Button).setOnClickListener(this)
        (findViewById(DeviceManagerResources.IdRes.btn_app_white_list) as Button).setOnClickListener(this)
        (findViewById(DeviceManagerResources.IdRes.btn_network_white_list) as Button).setOnClickListener(this)
        (findViewById(DeviceManagerResources.IdRes.btn_network_app_white_list) as Button).setOnClickListener(this)
        (findViewById(DeviceManagerResources.IdRes.btn_go_bluetooth) as Button).setOnClickListener(this)
        (findViewById(DeviceManagerResources.IdRes.btn_go_wifi) as Button).setOnClickListener(this)
        (findViewById(DeviceManagerResources.IdRes.btn_enable_call_in) as Button).setOnClickListener(this)
        (findViewById(DeviceManagerResources.IdRes.btn_enable_call_out) as Button).setOnClickListener(this)

        // 代理模式下由代理应用打开设备管理界面
        if (DeviceManager.getCustomizedDevice().isDelegateMode && !DeviceManager.isAiLearnApp(this)) {
            // Implicit intent with this activity's own action and the default category, so any
            // activity that declares that action can receive it. NEW_TASK starts it in a separate
            // task, and finish() takes this screen off the back stack. When isAiLearnApp accepts
            // this context, the else branch runs instead and this screen is used directly.
            val intent = Intent()
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.action = ACTION_DEVICE_MANAGER_ACTIVITY
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            startActivity(intent)
            finish()
        } else {
            // Initial labels come from the current call-in and call-out state; see
            // updateCallInButton for how the text is chosen.
            updateCallOutButton()
            updateCallInButton()
        }
    }

    override fun onClick(v: View?) {
        // A null view has no id to dispatch on, so the click is ignored.
        v ?: return
        when (v.id) {
            DeviceManagerResources.IdRes.btn_show_all_settings -> {
                // Both settings buttons stop here with a toast when the device manager reports no
                // support, so setSettingVisible is never reached on such a device; the flag passed
                // is true for the show-all button and false for the show-part button, set before
                // system Settings opens.
                if (!DeviceManager.getDeviceManager(this).isSupported()) {
                    Toast.makeText(this, "非定制设备，该选项不可用", Toast.LENGTH_SHORT).show()
                    return
                }
                DeviceManager.getDeviceManager(this).setSettingVisible(true)
                startActivity(Intent(Settings.ACTION_SETTINGS))
            }
            DeviceManagerResources.IdRes.btn_show_part_settings -> {
                if (!DeviceManager.getDeviceManager(this).isSupported()) {
                    Toast.makeText(this, "非定制设备，该选项不可用", Toast.LENGTH_SHORT).show()
                    return
                }
                DeviceManager.getDeviceManager(this).setSettingVisible(false)
                startActivity(Intent(Settings.ACTION_SETTINGS))
            }
            DeviceManagerResources.IdRes.btn_app_white_list -> {
                // The three list intents differ only in arg_type: 0 for the app list button, 1 for
                // the network list button, 2 for the network app list button.
                val intent = Intent(this, WhiteListActivity::class.java)
                intent.putExtra("arg_type", 0)
                startActivity(intent)
            }
            DeviceManagerResources.IdRes.btn_network_white_list -> {
                val intent = Intent(this, WhiteListActivity::class.java)
                intent.putExtra("arg_type", 1)
                startActivity(intent)
            }
            DeviceManagerResources.IdRes.btn_network_app_white_list -> {
                val intent = Intent(this, WhiteListActivity::class.java)
                intent.putExtra("arg_type", 2)
                startActivity(intent)
            }
            DeviceManagerResources.IdRes.btn_go_bluetooth -> {
                startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
            }
            DeviceManagerResources.IdRes.btn_go_wifi -> {
                startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
            }
            DeviceManagerResources.IdRes.btn_enable_call_in -> {
                // Reads the current state and writes its inverse, e.g. enabled true leads to
                // setCallInEnabled(false); the label is then refreshed from a new read, not from
                // this local value.
                val enabled = DeviceManager.getDeviceManager(this).isCallInEnabled()
                DeviceManager.getDeviceManager(this).setCallInEnabled(!enabled)
                Log.i("call", "call in -> ${!enabled}")
                updateCallInButton()
            }
            DeviceManagerResources.IdRes.btn_enable_call_out -> {
                val enabled = DeviceManager.getDeviceManager(this).isCallOutEnabled()
                DeviceManager.getDeviceManager(this).setCallOutEnabled(!enabled)
                Log.i("call", "call out -> ${!enabled}")
                updateCallOutButton()
            }
            else -> {}
        }
    }

    /**
     * The label names the action the next tap performs: while call-in is enabled it shows the
     * disable text, otherwise the enable text. The button is looked up by id again on every call.
     */
    private fun updateCallInButton() {
        val enabled = DeviceManager.getDeviceManager(this).isCallInEnabled()
        val text = if (enabled) {
            DeviceManagerResources.StringRes2.label_disable_call_in
        } else {
            DeviceManagerResources.StringRes2.label_enable_call_in
        }
        (findViewById(DeviceManagerResources.IdRes.btn_enable_call_in) as Button).setText(text)
    }

    private fun updateCallOutButton() {
        val enabled = DeviceManager.getDeviceManager(this).isCallOutEnabled()
        val text = if (enabled) {
            DeviceManagerResources.StringRes2.label_disable_call_out
        } else {
            DeviceManagerResources.StringRes2.label_enable_call_out
        }
        (findViewById(DeviceManagerResources.IdRes.btn_enable_call_out) as Button).setText(text)
    }

    /**
     * Also the action used for the delegate hand-off in onCreate.
     */
    companion object {
        const val ACTION_DEVICE_MANAGER_ACTIVITY = "action.com.obbelix.devicemanager.entry"
    }

}
