/*
 * Shows one of three device lists, chosen by the ARG_TYPE extra, and lets the user add or remove
 * entries. onCreate first checks that DeviceManager supports the device, then loads the chosen
 * list into whiteList. ListView's adapter reads that same list. Adding through the button or
 * removing with a long press changes whiteList in place. Each change writes the whole list back
 * through saveWhiteList before the adapter is told to refresh.
 */
package com.obbelix.lib.devicemanager.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import com.obbelix.lib.devicemanager.DeviceManager
import com.obbelix.lib.devicemanager.DeviceManagerResources

/**
 * 编辑白名单页面
 *
 * 展示一个添加和删除元素的输入页面
 */
class WhiteListActivity : AppCompatActivity(), View.OnClickListener, AdapterView.OnItemLongClickListener {
    /**
     * Defaults to the app whitelist; onCreate replaces it with the intent extra, and saveWhiteList
     * reads it to pick the matching DeviceManager setter.
     */
    private var listType = TYPE_APP_WHITE_LIST
    /**
     * The adapter holds this same list, so every change made here must be followed by
     * notifyDataSetChanged for the screen to update.
     */
    private lateinit var whiteList: MutableList<String>
    private lateinit var adapter: ArrayAdapter<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(DeviceManagerResources.LayoutRes.activity_white_list)

        //非定制设备不允许查看白名单设置
        if (!DeviceManager.getDeviceManager(this).isSupported()) {
            // Returning straight after finish() skips the rest of setup, so on an unsupported
            // device whiteList and adapter are never initialised.
            Toast.makeText(this, "非定制设备，该选项不可用", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // A missing extra, or any value other than 1 or 2, falls into the else branch below and
        // the page manages the app whitelist.
        listType = intent.getIntExtra(ARG_TYPE, TYPE_APP_WHITE_LIST)

        (findViewById(DeviceManagerResources.IdRes.btn_add) as Button).setOnClickListener(this)
        (findViewById(DeviceManagerResources.IdRes.btn_delete) as Button).setOnClickListener(this)

        //初始化列表
        when(listType) {
            TYPE_NETWORK_WHITE_LIST -> {
                (findViewById(DeviceManagerResources.IdRes.tv_title) as TextView).setText(DeviceManagerResources.StringRes2.label_network_white_list)
                (findViewById(DeviceManagerResources.IdRes.edt_add_new) as EditText).setHint(DeviceManagerResources.StringRes2.edt_add_new_hint_network_url)
                whiteList = DeviceManager.getDeviceManager(this).getUrlWhiteList()
            }
            TYPE_NETWORK_APP_WHITE_LIST -> {
                (findViewById(DeviceManagerResources.IdRes.tv_title) as TextView).setText(DeviceManagerResources.StringRes2.label_network_app_white_list)
                (findViewById(DeviceManagerResources.IdRes.edt_add_new) as EditText).setHint(DeviceManagerResources.StringRes2.edt_add_new_hint_package_name)
                // For this type the list is read with getBlockedList; saveWhiteList writes it back
                // with setBlockedList, so the two branches stay paired.
                whiteList = DeviceManager.getDeviceManager(this).getBlockedList()
            }
            else -> {
                (findViewById(DeviceManagerResources.IdRes.tv_title) as TextView).setText(DeviceManagerResources.StringRes2.label_app_white_list)
                (findViewById(DeviceManagerResources.IdRes.edt_add_new) as EditText).setHint(DeviceManagerResources.StringRes2.edt_add_new_hint_package_name)
                whiteList = DeviceManager.getDeviceManager(this).getAppWhiteList()
            }
        }

        // The adapter is built directly on whiteList rather than on a copy, which is why add and
        // removeAt on whiteList show up after a refresh.
        adapter = ArrayAdapter(this, DeviceManagerResources.LayoutRes.view_white_list_item, whiteList)
        (findViewById(DeviceManagerResources.IdRes.list) as ListView).apply {
            setAdapter(this@WhiteListActivity.adapter)
        }

        (findViewById(DeviceManagerResources.IdRes.list) as ListView).apply {
            onItemLongClickListener = this@WhiteListActivity
        }
    }

    override fun onClick(v: View) {
        when(v.id) {
            DeviceManagerResources.IdRes.btn_add -> {
                // Only an empty field is rejected; whitespace-only text and an entry already in
                // the list are both appended as typed.
                if ((findViewById(DeviceManagerResources.IdRes.edt_add_new) as EditText).text.toString().length > 0) {
                    whiteList.add((findViewById(DeviceManagerResources.IdRes.edt_add_new) as EditText).text.toString())
                    // The list is persisted before the view refreshes, and the input is cleared
                    // only after both steps.
                    saveWhiteList()
                    adapter.notifyDataSetChanged()
                    (findViewById(DeviceManagerResources.IdRes.edt_add_new) as EditText).setText("")
                }
            }
            DeviceManagerResources.IdRes.btn_delete -> {
                // The delete button removes nothing; deletion happens only through a long press on
                // an item.
                Toast.makeText(this, getString(DeviceManagerResources.StringRes2.toast_long_press_to_delete), Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onItemLongClick(parent: AdapterView<*>, view: View, position: Int, id: Long): Boolean {
        // The position is checked against the list size so removeAt cannot throw on a stale index.
        if (position < whiteList.size) {
            Toast.makeText(this, whiteList.removeAt(position) + getString(DeviceManagerResources.StringRes2.toast_have_deleted), Toast.LENGTH_SHORT).show()
            saveWhiteList()
            adapter.notifyDataSetChanged()
        }
        // Returning false reports the long press as not consumed.
        return false
    }

    private fun saveWhiteList() {
        // These branches must match the ones in onCreate, so each list is saved back to the store
        // it was read from.
        when(listType) {
            TYPE_NETWORK_WHITE_LIST -> {
                DeviceManager.getDeviceManager(this).setUrlWhiteList(whiteList)
            }
            TYPE_NETWORK_APP_WHITE_LIST -> {
                DeviceManager.getDeviceManager(this).setBlockedList(whiteList)
            }
            else -> {
                DeviceManager.getDeviceManager(this).setAppWhiteList(whiteList)
            }
        }
        // A toast is shown after every save, so each add or delete produces its own message.
        Toast.makeText(this, getString(DeviceManagerResources.StringRes2.toast_have_saved), Toast.LENGTH_SHORT).show()
    }

    companion object {
        /**
         * Intent参数：指定该页面管理何种类型的白名单
         */
        const val ARG_TYPE = "arg_type"

        /**
         * 指定该页面管理应用白名单
         */
        const val TYPE_APP_WHITE_LIST = 0

        /**
         * 指定该页面管理联网域名白名单
         */
        const val TYPE_NETWORK_WHITE_LIST = 1

        /**
         * 指定该页面管理联网应用白名单
         */
        const val TYPE_NETWORK_APP_WHITE_LIST = 2
    }
}
