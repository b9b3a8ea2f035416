/*
 * App-level helpers on processes, versions, APK install, click throttling and device info,
 * callable from Java as static methods.
 */
package com.obbelix.ailearn.lib.extensions

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Process
import android.os.SystemClock
import android.provider.Settings
import java.io.Closeable
import java.io.File

/**
 * 应用相关的辅助方法
 */
object AppHelper {

	/**
	 * A single timestamp shared by every caller, so a fast tap on any view counts against the
	 * previous tap on any other.
	 */
	private var lastClickTime = 0L

	@JvmStatic
	fun getProcessName(context: Context): String? {
		val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
		// runningAppProcesses may be null; the result is null then, or when no entry has this pid.
		return am.runningAppProcesses?.firstOrNull { it.pid == Process.myPid() }?.processName
	}

	/**
	 * 前台进程的包名
	 */
	@JvmStatic
	fun getTopApplication(context: Context): String? {
		val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
		return am.runningAppProcesses?.firstOrNull {
			// The first foreground process in the list; null when there is none or its package
			// list is empty.
			it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
		}?.pkgList?.firstOrNull()
	}

	@JvmStatic
	fun getCurrentVersionCode(context: Context): Int {
		return context.packageManager.getPackageInfo(context.packageName, 0).versionCode
	}

	@JvmStatic
	fun installApk(context: Context, apkPath: String) {
		val intent = Intent(Intent.ACTION_VIEW)
		intent.setDataAndType(Uri.fromFile(File(apkPath)), "application/vnd.android.package-archive")
		// NEW_TASK is needed because the context may not be an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
		context.startActivity(intent)
	}

	@JvmStatic
	fun getString(context: Context, resId: Int): String = context.getString(resId)

	@JvmStatic
	fun closeObject(closeable: Closeable?) {
		try {
			closeable?.close()
		} catch (e: Exception) {
			// A failing close is printed and swallowed; a null closeable does nothing.
			e.printStackTrace()
		}
	}

	@JvmStatic
	fun dpToPx(context: Context, dpValue: Float): Int = context.dpToPx(dpValue)

	/**
	 * 两次点击间隔小于[interval]毫秒时视为重复点击
	 */
	@JvmStatic
	@JvmOverloads
	fun isFastDoubleClick(interval: Long = 500L): Boolean {
		val now = SystemClock.elapsedRealtime()
		// elapsedRealtime is not changed by setting the clock. Taps at 1000 and 1300 ms with the
		// default 500 return true for the second.
		val fast = now - lastClickTime < interval
		// Updated on fast taps too, so taps at 0, 400 and 800 ms each count as fast.
		lastClickTime = now
		return fast
	}

	@JvmStatic
	fun getPhoneType(): String = Build.MODEL

	@JvmStatic
	fun getDeviceId(context: Context): String =
			Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
}
