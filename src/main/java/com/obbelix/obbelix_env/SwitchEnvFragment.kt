/*
 * Shows a full-screen dialog anchored to the bottom that lists fixed network environments; tapping
 * one switches the app to it and relaunches the app. newInstance builds the list and passes it
 * through the fragment arguments. onCreate reads it back into envItems, which onViewCreated hands
 * to EnvAdapter and also uses to map a tapped position to an item. Any id other than 161 goes
 * straight to EnvManager.setNetMode. Id 161 first opens a five-field form, prefilled from saved
 * custom values or from defaults chosen by EnvManager.getEnvType(), and stores it only when every
 * field is filled. Both paths end in restartApp, which ends the process, so the new settings apply
 * on the next launch.
 */
package com.obbelix.obbelix_env

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.DialogFragment
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.BaseAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import kotlinx.android.synthetic.main.fragment_switch_env.*
import java.io.Serializable
import java.util.regex.Pattern

class SwitchEnvFragment : DialogFragment() {

    /**
     * One selectable environment. envId is the value given to EnvManager and compared with
     * getCachedNetMode(), and mName is the row label. It is Serializable so the list can travel in
     * the fragment's Bundle arguments.
     */
    class EnvItem(val envId: Int, val mName: String, private val mBaseUrl: String) : Serializable

    /**
     * Stays null until onCreate finds a List under the "content" argument; the adapter and the
     * click handler both accept null.
     */
    private var envItems: List<EnvItem>? = null


    companion object {
        /**
         * Builds the eight entries in display order, each with its base URL looked up from
         * EnvManager.envUrlProvider when the fragment is created, and stores them under the
         * "content" key that onCreate reads. Ids fall in bands (101-104, 121-122, 141, 161), and
         * 161 is the only id onEnvItemSelected handles differently.
         */
        fun newInstance(): SwitchEnvFragment {
            val envItems = mutableListOf<EnvItem>()
            val envItem1 = EnvItem(101, "生产(Prod)-https", EnvManager.envUrlProvider.getApiHost(101))
            val envItem2 = EnvItem(102, "生产(Prod)-http", EnvManager.envUrlProvider.getApiHost(102))
            val envItem3 = EnvItem(103, "仿真(UAT)-https", EnvManager.envUrlProvider.getApiHost(103))
            val envItem4 = EnvItem(104, "仿真(UAT)-http", EnvManager.envUrlProvider.getApiHost(104))
            val envItem5 = EnvItem(121, "测试A-http", EnvManager.envUrlProvider.getApiHost(121))
            val envItem6 = EnvItem(122, "测试B-http", EnvManager.envUrlProvider.getApiHost(122))
            val envItem7 = EnvItem(141, "RD-http", EnvManager.envUrlProvider.getApiHost(141))
            val envItem8 = EnvItem(161, "自定义Url", EnvManager.envUrlProvider.getApiHost(161))
            envItems.add(envItem1)
            envItems.add(envItem2)
            envItems.add(envItem3)
            envItems.add(envItem4)
            envItems.add(envItem5)
            envItems.add(envItem6)
            envItems.add(envItem7)
            envItems.add(envItem8)
            val args = Bundle()
            // The cast succeeds because mutableListOf returns an ArrayList, which is Serializable.
            args.putSerializable("content", envItems as Serializable)

            val fragment = SwitchEnvFragment()
            fragment.arguments = args

            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            val content = it.getSerializable("content")
            // Element types cannot be checked at runtime, so this cast relies on the list having
            // been built by newInstance.
            if (content != null && content is List<*>) {
                envItems = content as List<EnvItem>
            }
        }
    }

    /**
     * Runs after the dialog exists, so these window changes override the dialog defaults: white
     * background, zero decor padding, pinned to the bottom, and sized to the full display width
     * and height read from the activity's display metrics. Taps outside no longer dismiss it.
     */
    override fun onStart() {
        super.onStart()
        dialog.setCanceledOnTouchOutside(false)
        val dmMetrics = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(dmMetrics)
        dialog.window.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        dialog.window.decorView.setPadding(0, 0, 0, 0)
        dialog.window.setGravity(Gravity.BOTTOM)
        val params = dialog.window.attributes
        //设置dialog宽高
        params.width = dmMetrics.widthPixels
        params.height = dmMetrics.heightPixels
        dialog.window.attributes = params
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // requestWindowFeature must run before the dialog's content view is set, which is why it
        // sits here and not in onStart.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Falls back to the activity's inflater when the framework passes null.
        val inflater = inflater ?: LayoutInflater.from(activity)
        return inflater.inflate(EnvResourceIds.Layout.fragment_switch_env, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter and the click listener read the same envItems list, so a clicked position
        // indexes the same item the row displays.
        val envAdapter = EnvAdapter(this.activity, envItems)
        env_list.adapter = envAdapter
        // When envItems is null the adapter reports zero rows, and a null item passed on is
        // ignored by onEnvItemSelected.
        env_list.setOnItemClickListener { parent, view, position, id ->
            onEnvItemSelected(envItems?.get(position))
        }
    }

    @SuppressLint("SetTextI18n")
    private fun onEnvItemSelected(envItem: EnvItem?) {
        if (envItem != null) {
            if (envItem.envId == 161) {
                val layoutParams = ViewGroup.LayoutParams(-1, -2)
                val layout = LinearLayout(activity)
                layout.layoutParams = layoutParams
                layout.orientation = LinearLayout.VERTICAL
                layout.setPadding(30, 30, 30, 30)

                val view = LayoutInflater.from(activity).inflate(EnvResourceIds.Layout.dialog_customer_set_url, null, false)
                val apiEt = view.findViewById<EditText>(EnvResourceIds.Id.dialog_customer_set_url_api_et)
                val webEt = view.findViewById<EditText>(EnvResourceIds.Id.dialog_customer_set_url_web_et)
                val tsconEt = view.findViewById<EditText>(EnvResourceIds.Id.dialog_customer_set_url_tscon_et)
                val streamEt = view.findViewById<EditText>(EnvResourceIds.Id.dialog_customer_set_url_stream_et)
                val streamPortEt = view.findViewById<EditText>(EnvResourceIds.Id.dialog_customer_set_url_stream_port_et)
                // Each field shows the saved custom value when there is one, otherwise a default
                // chosen by EnvManager.getEnvType(). For example, with no saved API host and type
                // 1 the API field gets the first sample host, and any other type gets the second.
                if (!TextUtils.isEmpty(EnvManager.devFixApiHostUrl)) {
                    apiEt.setText(EnvManager.devFixApiHostUrl)
                } else if (EnvManager.getEnvType() == 1) {
                    apiEt.setText("http://api-one.dev.example")
                } else {
                    apiEt.setText("http://api-two.dev.example")
                }

                // Unlike the other fields, this chain has no final else. If the type is neither 1
                // nor 2, or neither isTestEnv() nor isOnlineLike() holds, the web field stays
                // empty and the form cannot be confirmed until the user types a value.
                if (!TextUtils.isEmpty(EnvManager.devFixWebHostUrl)) {
                    webEt.setText(EnvManager.devFixWebHostUrl)
                } else if (EnvManager.getEnvType() == 1 && EnvManager.isTestEnv()) {
                    webEt.setText("http://web-one.dev.example")
                } else if (EnvManager.getEnvType() == 1 && EnvManager.isOnlineLike()) {
                    webEt.setText("http://web-two.dev.example")
                } else if (EnvManager.getEnvType() == 2 && EnvManager.isTestEnv()) {
                    webEt.setText("http://web-three.dev.example")
                } else if (EnvManager.getEnvType() == 2 && EnvManager.isOnlineLike()) {
                    webEt.setText("http://web-four.dev.example")
                }

                if (!TextUtils.isEmpty(EnvManager.devFixTsconHostUrl)) {
                    tsconEt.setText(EnvManager.devFixTsconHostUrl)
                } else if (EnvManager.getEnvType() == 1) {
                    tsconEt.setText("control.dev.example")
                } else {
                    tsconEt.setText("203.0.113.10:1090")
                }

                if (!TextUtils.isEmpty(EnvManager.devFixStreamHostUrl)) {
                    streamEt.setText(EnvManager.devFixStreamHostUrl)
                } else if (EnvManager.getEnvType() == 1) {
                    streamEt.setText("203.0.113.10")
                } else {
                    // For types other than 1 the stream fields get placeholder text instead of an
                    // address. That text is not empty, so it passes the emptiness check in the
                    // positive button.
                    streamEt.setText("无该功能，不用设置")
                }

                // devFixStreamPort is a number, so "saved" means greater than zero rather than
                // non-empty.
                if (EnvManager.devFixStreamPort > 0) {
                    streamPortEt.setText("${EnvManager.devFixStreamPort}")
                } else if (EnvManager.getEnvType() == 1) {
                    streamPortEt.setText("7001")
                } else {
                    streamPortEt.setText("无该功能，不用设置")
                }

                val builder = AlertDialog.Builder(activity)
                        .setTitle("自定义网络地址")
                        .setView(view)
                        .setNegativeButton("取消", DismissClickListener)
                        .setPositiveButton("确定") { _, _ ->
                            val apiUrl = apiEt.text.toString()
                            val webUrl = webEt.text.toString()
                            val tsconUrl = tsconEt.text.toString()
                            val streamUrl = streamEt.text.toString()
                            val streamPort = streamPortEt.text.toString()

                            // All five fields must be non-empty; otherwise only a toast is shown
                            // and nothing is stored. The dialog still closes, because AlertDialog
                            // dismisses itself on any button press.
                            if (TextUtils.isEmpty(apiUrl) || TextUtils.isEmpty(webUrl)
                                    || TextUtils.isEmpty(tsconUrl)
                                    || TextUtils.isEmpty(streamUrl)
                                    || TextUtils.isEmpty(streamPort)) {
                                Toast.makeText(activity, "还有地址未输入，请输入对应的地址", Toast.LENGTH_LONG).show()
                            } else {
                                // netMode is written directly on envSettings rather than through
                                // setNetMode. The hosts and the port are then persisted together
                                // by saveConfig below.
                                EnvManager.envSettings.netMode = 161
                                EnvManager.devFixApiHostUrl = apiUrl
                                EnvManager.devFixWebHostUrl = webUrl
                                EnvManager.devFixTsconHostUrl = tsconUrl
                                EnvManager.devFixStreamHostUrl = streamUrl
                                try {
                                    // A number too large for Int makes toInt() throw, and the catch
                                    // leaves devFixStreamPort unchanged. Non-digit text, such as
                                    // the "no such feature" placeholder, skips the assignment
                                    // entirely.
                                    val pattern = Pattern.compile("[0-9]*")//第一步：首先实例化一个Pattern对象
                                    val matcher = pattern.matcher(streamPort)// 第二步：与Pattern对象关联的一个Matcher实例
                                    // "[0-9]*" also matches an empty string, but the emptiness
                                    // check above has already excluded that case.
                                    if (matcher.matches()) {
                                        EnvManager.devFixStreamPort = streamPort.toInt()
                                    }
                                } catch (e: Exception) {
                                }

                                // Saves before restartApp, because System.exit there ends the
                                // process and any unsaved value would be lost.
                                EnvSwitchStore.saveConfig()
                                Toast.makeText(activity, "设置环境成功，重启应用", Toast.LENGTH_LONG).show()
                                restartApp()
                            }
                        }
                builder.show()
            } else {
                // No form on this path: the mode is applied and the app restarted at once.
                EnvManager.setNetMode(envItem.envId)
                Toast.makeText(activity, "切换环境成功，重启应用", Toast.LENGTH_LONG).show()
                restartApp()
            }
        }
    }

    /**
     * Relaunches the app's launch activity in a new task, with CLEAR_TASK dropping the existing
     * back stack. It then finishes this activity and exits the process, so all in-memory state,
     * including EnvManager's, is rebuilt under the new environment.
     */
    protected fun restartApp() {
        val intent = activity.packageManager.getLaunchIntentForPackage(activity.packageName)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        activity.startActivity(intent)
        activity.finish()
        System.exit(0)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Shared listener for the cancel button; it closes the dialog without touching any setting.
     */
    private object DismissClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialogInterface: DialogInterface, which: Int) {
            dialogInterface.dismiss()
        }
    }

    /**
     * Inflates a fresh row on every call without reusing convertView. A row is marked selected and
     * given a blue background when its envId matches EnvManager.getCachedNetMode(); every other
     * row gets a white background.
     */
    private class EnvAdapter(private val context: Context, private val items: List<EnvItem>?) : BaseAdapter() {

        override fun getItem(position: Int): Any {
            return position
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getCount(): Int {
            // A null list gives zero rows.
            return items?.size ?: 0
        }

        @SuppressLint("SetTextI18n", "ViewHolder")
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
            val view = LayoutInflater.from(context).inflate(EnvResourceIds.Layout.item_env_list, parent, false)
            val item = items?.get(position)
            val tv = view.findViewById<TextView>(EnvResourceIds.Id.env_item_content)
            tv.text = item?.mName.toString()

            tv.isSelected = item != null && item.envId == EnvManager.getCachedNetMode()
            if (item != null && item.envId == 161) {
                val builder = StringBuilder()
                builder.append("自定义Url：")
                builder.append("    自定义Api url   ：")
                if (!TextUtils.isEmpty(EnvManager.devFixApiHostUrl)) {
                    builder.append(EnvManager.devFixApiHostUrl)
                } else {
                    builder.append("保持不变")
                }
                builder.append("\n")
                builder.append("    自定义Web url   ：")
                if (!TextUtils.isEmpty(EnvManager.devFixWebHostUrl)) {
                    builder.append(EnvManager.devFixWebHostUrl)
                } else {
                    builder.append("保持不变")
                }
                builder.append("\n")
                builder.append("    自定义中控Url   ：")
                if (!TextUtils.isEmpty(EnvManager.devFixTsconHostUrl)) {
                    builder.append(EnvManager.devFixTsconHostUrl)
                } else {
                    builder.append("保持不变")
                }
                builder.append("\n")
                builder.append("    自定义流式笔记Url   ：")
                if (!TextUtils.isEmpty(EnvManager.devFixStreamHostUrl)) {
                    // The port is appended even when it is 0, which shows as host:0.
                    builder.append("${EnvManager.devFixStreamHostUrl}:" + "${EnvManager.devFixStreamPort}")
                } else {
                    builder.append("保持不变")
                }
                tv.text = builder.toString()
            }
            // Uses the same test as isSelected above, so the highlighted row is always the
            // selected one.
            if (item != null && item.envId == EnvManager.getCachedNetMode()) {
                tv.setBackgroundColor(Color.parseColor("#4096f7"))
            } else {
                tv.setBackgroundColor(Color.parseColor("#ffffff"))
            }
            return view
        }

    }


}
