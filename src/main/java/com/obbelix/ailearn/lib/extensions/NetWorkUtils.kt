/*
 * Connectivity from the active network: checkNetWork is true exactly when getNetworkInfoType finds
 * a connected one.
 */
package com.obbelix.ailearn.lib.extensions

import android.content.Context
import android.net.ConnectivityManager

/**
 * 网络状态
 */
object NetWorkUtils {

	@JvmStatic
	fun checkNetWork(context: Context): Boolean = getNetworkInfoType(context) != -1

	/**
	 * 当前连接的网络类型(ConnectivityManager.TYPE_*)，无网络时为-1
	 */
	@JvmStatic
	fun getNetworkInfoType(context: Context): Int {
		val cm = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
		val info = cm.activeNetworkInfo
		// A network that is present but not yet connected counts as none and gives -1.
		return if (info != null && info.isConnected) info.type else -1
	}
}
