/*
 * View helpers for the soft keyboard, visibility and Snackbar messages; the keyboard helpers take
 * the InputMethodManager from the view's context.
 */
package com.obbelix.ailearn.lib.extensions

import android.content.Context
import android.support.design.widget.Snackbar
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/**
 * 隐藏软键盘
 *
 */
fun View.hideKeyboard() {
	val manager = this.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
	if (manager.isActive) {
		// Hides the keyboard by the view's application window token, not by a focused view.
		manager.hideSoftInputFromWindow(this.applicationWindowToken, 0)
	}
}

/**
 * 显示输入法并获取焦点.
 *
 * @param v 接受输入的View
 */
fun View.showKeyboard(v: EditText) {
	v.requestFocus()
	val manager = this.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
	// SHOW_FORCED keeps the keyboard open until it is hidden explicitly.
	manager.showSoftInput(v, InputMethodManager.SHOW_FORCED)
}


/**
 * 隐藏控件
 */
fun View.hide() {
	// GONE also frees the view's layout space, unlike INVISIBLE.
	visibility = View.GONE
}

/**
 * 显示控件
 */
fun View.show() {
	visibility = View.VISIBLE
}

fun View.showSnackbar(msg: String, duration: Int = Snackbar.LENGTH_SHORT) {
	Snackbar.make(this, msg, duration).show()
}

fun View.showSnackbar(resId: Int, duration: Int = Snackbar.LENGTH_SHORT) {
	Snackbar.make(this, context.getText(resId), duration).show()
}
