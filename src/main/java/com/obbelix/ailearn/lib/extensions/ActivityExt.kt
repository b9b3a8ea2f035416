/*
 * Extension helpers on activities: status bar translucency, adding, showing and hiding support
 * fragments, window screenshots and a liveness check.
 */
package com.obbelix.ailearn.lib.extensions

import android.app.Activity
import android.graphics.Bitmap
import android.os.Build
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.view.WindowManager

/**
 * 将状态栏设置为透明
 */
fun Activity.setStatusTranslucent() {
	// FLAG_TRANSLUCENT_STATUS exists from API 19; on older systems the call does nothing.
	if (Build.VERSION.SDK_INT >= 19) {
		window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
	}
}

fun FragmentActivity.addFragment(fragment: Fragment, containerId: Int, tag: String) {
	// commitAllowingStateLoss does not throw after the state is saved, but the change can be lost
	// if the activity is restored.
	supportFragmentManager.beginTransaction().add(containerId, fragment, tag).commitAllowingStateLoss()
}

fun FragmentActivity.showFragment(fragment: Fragment) {
	supportFragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss()
}

fun FragmentActivity.hideFragment(fragment: Fragment) {
	supportFragmentManager.beginTransaction().hide(fragment).commitAllowingStateLoss()
}

/**
 * 对于activity截图，包含状态栏
 */
fun Activity.screenShotWithStatusBar(): Bitmap {
	val view = window.decorView
	// The decor view must be laid out first: a width or height of 0 makes createBitmap throw.
	val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
	view.draw(android.graphics.Canvas(bitmap))
	return bitmap
}

/**
 * 对于activity截图，不包含状态栏
 */
fun Activity.screenShotWithoutStatusBar(): Bitmap {
	val full = screenShotWithStatusBar()
	// Clamped at 0 so a negative height cannot move the crop origin.
	val statusHeight = Math.max(getStatusHeight(), 0)
	// Drops the top rows: a 1920-pixel window with a 72-pixel bar gives a 1848-pixel bitmap
	// starting at row 72.
	return Bitmap.createBitmap(full, 0, statusHeight, full.width, full.height - statusHeight)
}

/**
 * Activity是否存活
 */
val Activity.isActivityAlive: Boolean
	get() = !isFinishing && !isDestroyed
