/*
 * Patterns in SimpleDateFormat syntax, e.g. hourAndMinute renders 14:05.
 */
package com.obbelix.ailearn.lib.extensions

/**
 * 常用的日期格式
 */
object DateFormat {
	const val timeWithMillisecond = "yyyy-MM-dd HH:mm:ss.SSS"
	const val dateChinese = "yyyy年MM月dd日"
	const val hourAndMinute = "HH:mm"
}
