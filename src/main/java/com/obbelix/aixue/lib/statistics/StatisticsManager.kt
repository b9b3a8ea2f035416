/*
 * Sets up MTA analytics and Bugly crash reporting for the current app, then forwards user
 * identity, attributes, events and errors to them. init must run first: it looks up the key pair
 * through AppKeyMapper and throws IllegalStateException for an unknown package. setAttributes
 * stores the attributes so that trackKeyValueEvent can tag each event with the user id.
 * reportException feeds both SDKs, while reportError and the event methods go only to MTA.
 */
package com.obbelix.aixue.lib.statistics

import android.app.Application
import android.content.Context
import android.os.Process
import android.text.TextUtils
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.stat.MtaSDkException
import com.tencent.stat.StatConfig
import com.tencent.stat.StatCrashReporter
import com.tencent.stat.StatReportStrategy
import com.tencent.stat.StatService
import com.obbelix.aixue.lib.statistics.event.CommonEvent
import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException
import java.util.Properties

object StatisticsManager {

    @JvmField
    var attributes: StatisticsBaseAttributes? = null
    /**
     * The same channel string is given to MTA and to Bugly.
     */
    private val installChannel = "generic"

    @JvmStatic
    fun init(application: Application, debug: Boolean, isDevelopment: Boolean) {
        // The trailing ?: only fires when getAppKeys returns null, because the let block ends in a
        // call returning Unit.
        application.let { context ->
            AppKeyMapper.getAppKeys(context)?.let { keys ->
                try {
                    //MTA统计初始化
                    StatService.startStatService(context, keys[0], "3.3.0")
                } catch (e: MtaSDkException) {
                    // A failed MTA start is only printed, and the configuration below still runs.
                    e.printStackTrace()
                }
                StatService.registerActivityLifecycleCallbacks(application)
                //MTA配置
                StatConfig.setEnableStatService(!isDevelopment)
                StatConfig.setDebugEnable(debug)
                StatConfig.setInstallChannel(installChannel)
                StatConfig.setStatSendStrategy(StatReportStrategy.INSTANT)
                StatConfig.setAppKey(context, keys[0])

                val statCrashReporter = StatCrashReporter.getStatCrashReporter(context)
                // MTA's Java and native crash handlers are disabled here, leaving crash capture to
                // the Bugly setup below.
                statCrashReporter.setJavaCrashHandlerStatus(false)
                statCrashReporter.setEnableInstantReporting(true)
                statCrashReporter.setJniNativeCrashStatus(false)
                statCrashReporter.setJniNativeCrashLogcatOutputStatus(false)
                // Bugly崩溃上报初始化
                val processName = getProcessName(Process.myPid())
                val strategy = CrashReport.UserStrategy(context).apply {
                    // 是否为上报进程。
                    isUploadProcess = processName == null || processName == application.packageName
                    appChannel = installChannel
                }
                CrashReport.setIsDevelopmentDevice(context, isDevelopment)
                CrashReport.initCrashReport(context, keys[1], debug, strategy)
            } ?: throw IllegalStateException("not found keys corresponding packageName:'${application.packageName}'")
        }
    }

    /**
     * Reads the process name from /proc/<pid>/cmdline and returns null on any read failure; the
     * reader is closed in either case. The trim predicate counts every character up to a space as
     * blank, which includes the NUL characters that separate cmdline entries.
     */
    private fun getProcessName(pid: Int): String? {
        var reader: BufferedReader? = null
        try {
            reader = BufferedReader(FileReader("/proc/$pid/cmdline"))
            var processName = reader.readLine()
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim { it <= ' ' }
            }
            return processName
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        } finally {
            try {
                reader?.close()
            } catch (exception: IOException) {
                exception.printStackTrace()
            }

        }
        return null
    }

    @JvmStatic
    fun setAttributes(context: Context, attributes: StatisticsBaseAttributes) {
        this.attributes = attributes
        // A null map still stores the attributes but sends nothing to either SDK.
        attributes.getMap()?.let { map ->
            StatService.setEnvAttributes(context, map)
            for (i in map) {
                CrashReport.putUserData(context, i.key, i.value)
            }
        }
    }

    @JvmStatic
    fun setUser(context: Context, userId: String, nickName: String) {
        // MTA receives the nickname as its custom user id, while Bugly receives userId.
        StatConfig.setCustomUserId(context, nickName)
        CrashReport.setUserId(context, userId)
        // A userId that does not parse as an Int, such as "abc" or a number above Int.MAX_VALUE,
        // prints the error and becomes scene tag 0.
        val uId = try {
            userId.toInt()
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
        CrashReport.setUserSceneTag(context, uId)
    }

    @JvmStatic
    fun logout(context: Context) {
        // Logout only records an event and leaves the stored attributes as they are, so the event
        // still carries the previous user's id.
        trackKeyValueEvent(context, CommonEvent.getUSER_LOG_OUT())
    }

    @JvmStatic
    fun reportException(context: Context, error: Throwable) {
        StatService.reportException(context, error)
        CrashReport.postCatchedException(error)
    }

    @JvmStatic
    fun reportError(context: Context, errorInfo: String) = StatService.reportError(context, errorInfo)

    @JvmStatic
    fun trackKeyValueEvent(context: Context, eventKey: String) {
        val properties = Properties()
        // Only the userId attribute is sent, under the key "uId"; without attributes the event
        // goes out with empty properties.
        this@StatisticsManager.attributes?.getMap()?.let {
            it["userId"]?.let { userId -> properties.setProperty("uId", userId) }
        }
        StatService.trackCustomKVEvent(context, eventKey, properties)
    }

    /**
     * Sends a free-form info string, and unlike trackKeyValueEvent it attaches no user id.
     */
    @JvmStatic
    fun trackEvent(context: Context, eventKey: String, info: String) =
            StatService.trackCustomEvent(context, eventKey, info)
}
