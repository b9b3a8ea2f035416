/*
 * Application subclass that wires up startup in order: environment settings, network
 * configuration, statistics, cache, account, the event uploader's context, upload scheduling, the
 * foreground monitor, lifecycle callbacks, the web view and an environment-update receiver.
 * NetworkConfig.configure runs with the same arguments at three points: right away in onCreate,
 * when the environment's net listener completes, and when the update broadcast arrives. The
 * lifecycle callbacks count started activities so that event submission is shut down once none
 * remain started. checkResponse turns certain server status codes into a forced logout.
 */
package com.obbelix.whitehorse

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.multidex.MultiDex
import com.obbelix.account.AccountConfig
import com.obbelix.account.AppAccountManager
import com.obbelix.ailearn.android.AppContext
import com.obbelix.ailearn.android.event.upload.BiEventUploader
import com.obbelix.ailearn.android.event.upload.EventSubmitter
import com.obbelix.ailearn.android.log.service.UploadConfig
import com.obbelix.ailearn.lib.cache.CacheManager
import com.obbelix.ailearn.lib.common.conf.Constants
import com.obbelix.ailearn.lib.extensions.AppHelper
import com.obbelix.ailearn.lib.extensions.StringUtil
import com.obbelix.ailearn.lib.extensions.showToast
import com.obbelix.ailearn.lib.ui.base.ObbelixApplication
import com.obbelix.ailearn.lib.ui.common.extension.exitCurrentApp
import com.obbelix.ailearn.lib.ui.common.extension.logout
import com.obbelix.aixue.android.lib.networking.NetworkConfig
import com.obbelix.aixue.android.lib.networking.model.BaseResponse
import com.obbelix.aixue.lib.statistics.StatisticsManager
import com.obbelix.aixue.lib.statistics.event.TeacherAppEvent
import com.obbelix.obbelix_env.EnvManager
import com.obbelix.obbelix_env.net.EnvCallback
import com.obbelix.whitehorse.activities.TeacherLoginActivity
import com.obbelix.whitehorse.model.TeacherProfile
import com.obbelix.whitehorse.service.ForegroundMonitor

class WhitehorseApplication : ObbelixApplication(), Application.ActivityLifecycleCallbacks {

    companion object {
        private const val logTag = "WhitehorseApplication"

        /**
         * Server status codes that make checkResponse log the teacher out.
         */
        val TEACHER_NOT_LOGIN = 10103
        val TEACHER_NOT_LOGIN_EXTEND1 = 10115
        val TEACHER_NOT_LOGIN_EXTEND2 = 10116
        val TEACHER_NOT_LOGIN_EXTEND3 = 10117
        val TEACHER_FORBIDDEN = 10107
        val TEACHER_FAILURE_TOKEN = 10118
        /**
         * This is shared by every call. Once a 10118 response stores its server message here,
         * later not-logged-in codes show that message instead of the default.
         */
        private var logoutMessage = "该账户已在其他设备登录,请重新登录"

        val EXTRA_LOGOUT_NOT_BY_USER_MSG = "extra_logout_not_by_user_msg"

        @JvmStatic
        var instance: WhitehorseApplication? = null
            private set
    }

    /**
     * Number of activities that are started and not yet stopped.
     */
    private var startedActivityCount = 0

    fun isDebug(): Boolean {
        return EnvManager.isDebugEnabled()
    }

    @SuppressLint("MissingSuperCall")
    override fun onCreate() {
        super.onCreate()
        // Assigned right after super.onCreate so the instance is available during the rest of
        // startup.
        instance = this
        //init env
        val settings = AppEnvProvider.getConfig()
        EnvManager.setEnvSettings(settings)
        // Reconfigures the network whenever the environment reports completion, so the base URL
        // follows the current API host.
        EnvManager.addNetListener(object : EnvCallback {
            override fun onComplete() {

                // The token is passed as a lambda, so NetworkConfig reads the token at the moment
                // it calls it rather than one captured now.
                NetworkConfig.configure(
                    baseUrl = EnvManager.getApiHost() + "/",
                    enableLog = isDebug(),
                    headers = StatisticsHelper.buildCommonParams()
                ) { AppAccountManager.getAuthToken() }
            }

        })

        StatisticsManager.init(this, isDebug(), false)
        CacheManager.init(this)
        //account
        AppAccountManager.init(
            this, AccountConfig(
                "com.aixue.teacher.hx.bailongma", "authtoken_type_full", true
            )
        )

        // The common arguments of uploaded events come from the account and the device.
        BiEventUploader.appContext = object : AppContext {
            override fun getUid() = AppAccountManager.getUserId().toString()
            // Both the dna and the device id are filled from the same device id.
            override fun getDna() = AppHelper.getDeviceId(this@WhitehorseApplication)
            override fun getDeviceId() = AppHelper.getDeviceId(this@WhitehorseApplication)
            override fun getVersion() = AppHelper.getCurrentVersionCode(this@WhitehorseApplication).toString()
            override fun getChannel() = "1"
            override fun getApiMode() = Constants.API_MODE
        }
        UploadConfig.INSTANCE.scheduleUpload(this)
        ForegroundMonitor(this).start()

        // Needed for the onActivityStarted/onActivityStopped counting below to run at all.
        registerActivityLifecycleCallbacks(this)

        // Applies the configuration immediately, without waiting for the net listener above.
        NetworkConfig.configure(
            baseUrl = EnvManager.getApiHost() + "/",
            enableLog = isDebug(),
            headers = StatisticsHelper.buildCommonParams()
        ) { AppAccountManager.getAuthToken() }

        initX5WebView()
        val filter = IntentFilter()
        filter.addAction("broadcast_net_env_config_update")
        // envConfigReceiver is a property initialised at construction, which is before onCreate,
        // so it is already set here.
        registerReceiver(envConfigReceiver, filter)
    }

    override fun handleLogout(kickedOffCode: Int, message: String) {
        // Pending events are flushed and the profile is reported while the account is still signed
        // in. AppAccountManager.logout comes only after this.
        EventSubmitter.flush()
        val profile = TeacherProfile.get()
        StatisticsHelper.reportProfile(this, profile)
        StatisticsManager.logout(this)
        AppAccountManager.logout()
        //防止弹出多次
        val lastKickOffTime = CacheManager.getLongFromSP("last_kicked_off_time")
        // Only the throttled part is skipped. For example, two kicks 400 ms apart both log out,
        // but the second sees 400 ≤ 1000 and shows no toast and no login screen.
        if (System.currentTimeMillis() - lastKickOffTime > 1000) {
            if (StringUtil.isNotEmpty(message)) {
                showToast(message)
            }
            CacheManager.saveLongToSP("last_kicked_off_time", System.currentTimeMillis())
            exitCurrentApp()
            val intent = Intent(this, TeacherLoginActivity::class.java)
            // Started from the Application context, so the new-task flag is required.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // The login screen receives a MainActivity intent marked as coming from the login
            // page, to be launched after a successful login.
            intent.putExtra("extra_success_launcher_activity_intent",
                Intent(this, MainActivity::class.java).putExtra(MainActivity.IS_FROM_LOGIN_PAGE, true))
            startActivity(intent)
        }
    }

    override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {

    }

    override fun onActivityStarted(activity: Activity?) {
        startedActivityCount++
        EventSubmitter.onSessionChanged()
    }

    override fun onActivityResumed(activity: Activity?) {

    }

    override fun onActivityPaused(activity: Activity?) {

    }

    override fun onActivityStopped(activity: Activity?) {
        startedActivityCount--
        if (startedActivityCount == 0) {
            EventSubmitter.onSessionChanged()
            EventSubmitter.shutdown()
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {

    }

    override fun onActivityDestroyed(activity: Activity?) {
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // Installed after super.attachBaseContext so the base context exists first.
        MultiDex.install(this)
    }

    fun checkResponse(baseResponse: BaseResponse): Boolean {
        var valid = true
        val status = baseResponse.status
        // Any of the five not-logged-in or forbidden codes returns false and logs out with the
        // current logoutMessage.
        if (status == TEACHER_NOT_LOGIN || status == TEACHER_NOT_LOGIN_EXTEND1 || status == TEACHER_NOT_LOGIN_EXTEND2 || status == TEACHER_NOT_LOGIN_EXTEND3
            || status == TEACHER_FORBIDDEN
        ) {
            valid = false
            logout(logoutMessage)
            StatisticsManager.trackKeyValueEvent(this, TeacherAppEvent.NOT_LOGIN)
        }
        if (status == TEACHER_FAILURE_TOKEN) {
            valid = false
            // The server's msg replaces the stored message before logging out. For example, a
            // 10118 response logs out with its own text and returns false.
            logoutMessage = baseResponse.msg
            logout(logoutMessage)
            StatisticsManager.trackKeyValueEvent(this, TeacherAppEvent.TOKEN_EXPIRED)
        }
        return valid
    }

    private val envConfigReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Repeats the startup environment and network steps so a changed environment takes
            // effect without restarting the app.
            if ("broadcast_net_env_config_update" == intent.action) {
                val settings = AppEnvProvider.getConfig()
                EnvManager.setEnvSettings(settings)
                NetworkConfig.configure(
                    baseUrl = EnvManager.getApiHost() + "/",
                    enableLog = isDebug(),
                    headers = StatisticsHelper.buildCommonParams()
                ) { AppAccountManager.getAuthToken() }
            }
        }
    }
}
