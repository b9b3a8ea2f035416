/*
 * Gives Java callers static entry points to Kotlin extension functions, each method passing its
 * first argument on as the receiver. Nothing is stored here, and behaviour, threading and
 * lifecycle rules are those of the extension being called.
 */
package com.obbelix.ailearn.lib.extensions

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.view.View
import android.widget.EditText

/**
 * JAVA与Kotlin混编兼容文件
 *
 */
object ExtCompat {

	/**
	 * 将状态栏设置为透明
	 *
	 */
	@JvmStatic
	fun setStatusTranslucent(activity: Activity) {
		activity.setStatusTranslucent()
	}


	@JvmStatic
	fun addFragment(activity: FragmentActivity, fragment: Fragment, containerId: Int, tag: String) {
		activity.addFragment(fragment, containerId, tag)
	}


	@JvmStatic
	fun showFragment(activity: FragmentActivity, fragment: Fragment) {
		activity.showFragment(fragment)
	}


	@JvmStatic
	fun hideFragment(activity: FragmentActivity, fragment: Fragment) {
		activity.hideFragment(fragment)
	}

	/**
	 * 对于activity截图，包含状态栏
	 *
	 */
	@JvmStatic
	fun screenShotWithStatusBar(activity: Activity): Bitmap {
		return activity.screenShotWithStatusBar()
	}

	/**
	 * 对于activity截图，不包含状态栏
	 *
	 */
	@JvmStatic
	fun screenShotWithoutStatusBar(activity: Activity): Bitmap {
		return activity.screenShotWithoutStatusBar()
	}


	/**
	 * Activity是否存活
	 *
	 * Activity的isFinishing对getActivity()为null的情况，返回非存活，不符合`存活`的含义
	 */
	@JvmStatic
	fun isActivityAlive(fragment: Fragment): Boolean {
		// False when the fragment has no activity, before asking whether that activity is alive.
		return fragment.isActivityAlive
	}

	@JvmStatic
	fun isActivityAlive(activity: Activity): Boolean {
		return activity.isActivityAlive
	}


	@JvmStatic
	fun isFragmentAlive(fragment: Fragment): Boolean {
		// True only when the fragment is added, not detached, and its activity is alive.
		return fragment.isFragmentAlive
	}

	@JvmStatic
	fun showToast(context: Context, resId: Int, isLong: Boolean = false) {
		// The resource id is resolved to text through the same context before delegating.
		context.showToast(context.getString(resId), isLong)
	}

	@JvmStatic
	fun showToast(context: Context, message: String?, isLong: Boolean = false) {
		context.showToast(message, isLong)
	}

	/**
	 * 显示短时Toast
	 *
	 * @param message Toast的message
	 */
	@JvmStatic
	fun showToast(context: Context, message: String?) {
		// Two-argument form for Java callers, always showing a short toast.
		showToast(context, message, false)
	}

	@JvmStatic
	fun isMainProcess(context: Context): Boolean {
		return context.isMainProcess()
	}


	@JvmStatic
	fun getScreenWidth(context: Context): Int {
		return context.getScreenWidth()
	}


	@JvmStatic
	fun getScreenHeight(context: Context): Int {
		return context.getScreenHeight()
	}

	@JvmStatic
	fun getScreenDensity(context: Context): Float {
		return context.getScreenDensity()
	}

	@JvmStatic
	fun getStatusHeight(context: Context): Int {
		return context.getStatusHeight()
	}

	@JvmStatic
	fun getScreeType(context: Context): Int {
		return context.getScreeType()
	}

	@JvmStatic
	fun isScreenOn(context: Context): Boolean {
		return context.isScreenOn()
	}

	/**
	 * Hides the soft input method, if it is shown.
	 *
	 * <p>该方法已过时，目前用 hideKeyboard() 替代.
	 *
	 * @param view 当前视图可以为任意控件
	 */
	@Deprecated("May be removed in the future, use [hideKeyboard]")
	@JvmStatic
	fun hideSoftInputBoard(view: View) {
		// Closes the keyboard only when the input method manager reports itself active.
		view.hideKeyboard()
	}

	/**
	 * 弹出输入法并获取焦点.
	 *
	 * <p>该方法已过时，目前用 showKeyboard() 替代.
	 *
	 * @param view 当前视图
	 */
	@Deprecated("May be removed in the future, use [showKeyboard]")
	@JvmStatic
	fun showInputMethod(view: EditText) {
		// The EditText is both receiver and target, so it takes focus before the keyboard is
		// forced open.
		view.showKeyboard(view)
	}

}
