package com.obbelix.ailearn.lib.extensions

import android.graphics.Bitmap
import android.graphics.BitmapFactory

object BitmapUtil {

	/**
	 * 解码本地图片，路径可带file://，失败时为null
	 */
	@JvmStatic
	fun getBitmapFromPath(path: String): Bitmap? = BitmapFactory.decodeFile(path.removePrefix("file://"))
}
