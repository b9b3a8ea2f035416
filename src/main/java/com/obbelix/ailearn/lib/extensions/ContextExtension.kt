/*
 * Context helpers convert dp and sp to pixels, show messages through one shared Toast, and query
 * the process, screen size and screen state. The size getters read system-wide metrics from
 * Resources.getSystem() and ignore the receiver, and getScreeType sorts getScreenWidth into
 * buckets. Both showToast overloads create the Toast once and afterwards only update its text and
 * duration.
 */
package com.obbelix.ailearn.lib.extensions

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.hardware.display.DisplayManager
import android.os.Build
import android.os.PowerManager
import android.util.DisplayMetrics
import android.view.Display
import android.view.LayoutInflater
import android.widget.Toast

const val SCREEN_SMALL = 1
const val SCREEN_NORMAL = 2
const val SCREEN_LARGE = 3
const val SCREEN_XLARGE = 4
const val SCREEN_XXLARGE = 5

/**
 * Both showToast overloads reuse this instead of creating a Toast per call.
 */
private var toast: Toast? = null

fun Context.dpToPx(dpValue: Float): Int {
    val density = this.resources.displayMetrics.density
    // Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 gives 27.5 +
    // 0.5 = 28.
    return (dpValue * density + 0.5f).toInt()
}

fun Context.spToPx(spValue: Float): Int {
    val fontScale = this.resources.displayMetrics.scaledDensity
    return (spValue * fontScale + 0.5f).toInt()
}

fun Context.inflater(): LayoutInflater {
    return this.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
}

@SuppressLint("ShowToast")
fun Context.showToast(strId: Int, isLongDuration: Boolean = false) {
    if (toast == null) {
        toast = Toast.makeText(applicationContext, getString(strId), Toast.LENGTH_SHORT)
    } else {
        toast!!.setText(getString(strId))
    }
    // Set on every call because the reused Toast would otherwise keep the previous call's
    // duration.
    toast!!.duration = if (isLongDuration) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
    toast!!.show()
}

@SuppressLint("ShowToast")
fun Context.showToast(msg: String?, isLongDuration: Boolean = false) {
    if (toast == null) {
        toast = Toast.makeText(applicationContext, msg, Toast.LENGTH_SHORT)
    } else {
        toast!!.setText(msg)
    }
    toast!!.duration = if (isLongDuration) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
    toast!!.show()
}

fun Context.isMainProcess(): Boolean {
    // Android names the main process after the package by default, so any other process gives
    // false.
    return packageName == AppHelper.getProcessName(this)
}

private val sDisplayMetrics: DisplayMetrics
    get() = Resources.getSystem().displayMetrics

/**
 * 获取屏幕宽度 像素为单位
 */
fun Context.getScreenWidth(): Int {
    return sDisplayMetrics.widthPixels
}

/**
 * 获取屏幕高度 像素为单位
 */
fun Context.getScreenHeight(): Int {
    return sDisplayMetrics.heightPixels
}

/**
 * 获取屏幕密度
 */
fun Context.getScreenDensity(): Float {
    return sDisplayMetrics.density
}

/**
 * 获取状态栏高度
 */
@SuppressLint("PrivateApi")
fun Context.getStatusHeight(): Int {
    var statusHeight = -1
    try {
        // Reflection reads the status_bar_height id from the internal R.dimen, and system
        // Resources converts it to pixels; any exception leaves the result at -1.
        val clazz = Class.forName("com.android.internal.R\$dimen")
        val `object` = clazz.newInstance()
        val height = Integer.parseInt(clazz.getField("status_bar_height").get(`object`).toString())
        statusHeight = Resources.getSystem().getDimensionPixelSize(height)
    } catch (e: Exception) {
        e.printStackTrace()
    }

    return statusHeight
}

fun Context.getScreeType(): Int {
    // Zero width gives SCREEN_LARGE; otherwise 800px passes 720 but not 1080, giving
    // SCREEN_XLARGE, and 479px gives SCREEN_SMALL.
    val width = getScreenWidth()
    if (width == 0) {
        return SCREEN_LARGE
    }
    if (width >= 1080) {
        return SCREEN_XXLARGE
    }
    if (width >= 720) {
        return SCREEN_XLARGE
    }
    if (width >= 480) {
        return SCREEN_NORMAL
    }
    return SCREEN_SMALL
}

@SuppressLint("ObsoleteSdkInt")
fun Context.isScreenOn(): Boolean {
    if (Build.VERSION.SDK_INT >= 20) {
        try {
            val displayManager = applicationContext.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
            var screenOn = false
            for (display in displayManager.displays) {
                // Any display not in STATE_OFF, including a dozing one, counts as on; if this
                // query throws, PowerManager decides instead.
                if (display.state != Display.STATE_OFF) {
                    screenOn = true
                    break
                }
            }
            return screenOn
        } catch (t: Throwable) {
            t.printStackTrace()
        }

    }
    val pm = applicationContext.getSystemService(Context.POWER_SERVICE) as PowerManager
    return pm.isScreenOn
}
