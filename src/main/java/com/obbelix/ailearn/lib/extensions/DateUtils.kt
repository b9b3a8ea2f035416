/*
 * Keeps an estimate of server time and turns timestamps into display strings. setServerTimeMillis
 * records a server reading together with the device clock at that moment, and getServerTimeMillis,
 * getServerTime, getServerTimeCalendar and the deadline formatter add that difference to the
 * current device clock. Until a server time is set, both readings start equal, so server time
 * equals device time.
 */
package com.obbelix.ailearn.lib.extensions

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateUtils {
	/**
	 * Server reading last passed to setServerTimeMillis; only its difference from localTime is
	 * used.
	 */
	private var serverTime: Long = System.currentTimeMillis()
	private var localTime: Long = System.currentTimeMillis()

	@JvmStatic
	fun isToday(time: Long) = Date(time).isToday()

	@JvmStatic
	fun format(time: Long, format: String) = Date(time).format(format)

	@JvmStatic
	fun format(date: Date, format: String) = date.format(format)

	@JvmStatic
	fun setServerTimeMillis(serverTime: Long) {
		this.serverTime = serverTime
		// Both fields are written together so the offset belongs to a single sync.
		this.localTime = System.currentTimeMillis()
	}

	@JvmStatic
	fun getServerTimeMillis(): Long {
		// Shifts the device clock by the offset seen at sync; e.g. server 1000 and device 800 at
		// sync, device now 900, gives 1100.
		return System.currentTimeMillis() + (this.serverTime - this.localTime)
	}

	@JvmStatic
	fun getServerTime() = Date(getServerTimeMillis())

	@JvmStatic
	fun getServerTimeCalendar(): Calendar {
		val curDate = Calendar.getInstance(Locale.CHINA)
		curDate.timeInMillis = getServerTimeMillis()
		return curDate
	}

	/**
	 * 获取五空的日期字符串
	 * @param startTime
	 * @param endTime
	 */
	@JvmStatic
	fun getDateFormatForWuKongTestPlan(startTime: Long, endTime: Long): String {
		val startDate = startTime.toDate()
		val endDate = endTime.toDate()
		// Date, weekday and start time come from startDate; endDate supplies only its hour and
		// minute.
		return startDate.format(DateFormat.dateChinese) + " " + startDate.getChineseWeekDay() + " " + startDate.format(DateFormat.hourAndMinute) + "-" + endDate.format(DateFormat.hourAndMinute)
	}




	/**
	 * 截止时间字符串，非当年的时间带年份
	 * @param time
	 */
	@JvmStatic
	fun getFormatDeadLineTimeStr(time: Long): String {
		val date = Date(time)
		val cal = Calendar.getInstance()
		cal.time = date
		val year = cal.get(Calendar.YEAR)
		val curDate = Calendar.getInstance(Locale.CHINA)
		curDate.timeInMillis = getServerTimeMillis()
		val curYear = curDate.get(Calendar.YEAR)
		var sdf: SimpleDateFormat? = null
		// The year is left out only when the date falls in the current server-time year.
		if (year != curYear) {
			sdf = SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.getDefault())
		} else {
			sdf = SimpleDateFormat("MM月dd日 HH:mm", Locale.getDefault())
		}
		return sdf.format(time)
	}

	/**
	 * 计时器字符串
	 * @param totalSeconds 总秒数
	 */
	@JvmStatic
	fun getTimingStr(totalSeconds: Long): String {
		// Hours are not capped at 24; e.g. 3725 gives "01:02:05", while 125 gives "02:05" because
		// zero hours are dropped.
		val hours = (totalSeconds / 3600).toInt()
		var hoursStr = hours.toString()
		if (hoursStr.length == 1) {
			hoursStr = "0" + hoursStr
		}
		val minutes = ((totalSeconds % 3600) / 60).toInt()
		val seconds = (totalSeconds % 60).toInt()
		var minutesStr = minutes.toString()
		var secondsStr = seconds.toString()
		if (minutesStr.length == 1) {
			minutesStr = "0" + minutesStr
		}
		if (secondsStr.length == 1) {
			secondsStr = "0" + secondsStr
		}
		if (hours == 0) {
			return "$minutesStr:$secondsStr"
		} else {
			return "$hoursStr:$minutesStr:$secondsStr"
		}
	}

	/**
	 * 获取0+(+-)i月月初时间
	 *
	 * @param monthOffset    月修正的值
	 *
	 * @return long     秒 时间戳
	 */
	@JvmStatic
	fun getMonthBeginTime(monthOffset: Int): Long {
		val c = Calendar.getInstance()
		// The month is shifted first, then day and clock fields are reset, giving midnight on the
		// first of that month.
		c.add(Calendar.MONTH, monthOffset)

		c.set(Calendar.DAY_OF_MONTH, 1)

		// 将小时至0
		c.set(Calendar.HOUR_OF_DAY, 0)
		// 将分钟至0
		c.set(Calendar.MINUTE, 0)
		// 将秒至0
		c.set(Calendar.SECOND, 0)
		// Returns seconds, not milliseconds.
		return c.timeInMillis / 1000
	}

}
