/*
 * Date extensions read calendar fields, format dates and choose a format by how close a date is to
 * now. Fields come from toCalendar in the default time zone, and the today, this-month and
 * this-year checks compare them with DateUtils.getServerTime(). The display functions test the
 * narrowest period first and use the first format that matches.
 */
package com.obbelix.ailearn.lib.extensions

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * 获取时间是当天的几点钟,0-23点
 */
val Date.hour
    get() = this.toCalendar().get(Calendar.HOUR_OF_DAY)

val Date.dayOfMonth
    get() = this.toCalendar().get(Calendar.DAY_OF_MONTH)

fun Date.getDayOfYear(): Int {
    return this.toCalendar().get(Calendar.DAY_OF_YEAR)
}

fun Date.getYearValue(): Int {
    return this.toCalendar().get(Calendar.YEAR)
}

fun Date.getMonthValue(): Int {
    // Zero-based, as Calendar.MONTH is: March gives 2.
    return this.toCalendar().get(Calendar.MONTH)
}

fun Date.getChineseWeekDay(): String {
    val weekdays = listOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")
    val calendar = Calendar.getInstance(Locale.CHINA)
    calendar.time = this
    // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes the list;
    // Thursday, 5, picks index 4.
    var weekday = calendar.get(Calendar.DAY_OF_WEEK) - 1
    if (weekday < 0) weekday = 0
    return weekdays[weekday]
}

fun Date.isToday(): Boolean {
    // Year and day of year must both match, so the same calendar day in another year is not today.
    return this.isThisYear() && this.getDayOfYear() == DateUtils.getServerTime().getDayOfYear()
}

fun Date.isThisMonth(): Boolean {
    return this.isThisYear() && this.getMonthValue() == DateUtils.getServerTime().getMonthValue()
}

fun Date.isThisYear(): Boolean {
    return this.getYearValue() == DateUtils.getServerTime().getYearValue()
}


val Date.timeWithMillisecond
    get() = this.format(DateFormat.timeWithMillisecond)

fun Date.format(format: String): String {
    // A new formatter is built per call, so no SimpleDateFormat instance is shared between
    // callers.
    val dateFormat = SimpleDateFormat(format, Locale.getDefault())
    return dateFormat.format(this)
}

fun Date.toCalendar(): Calendar {
    // The locale affects week rules, not the time zone; fields are read in the default time zone.
    val calendar = Calendar.getInstance(Locale.CHINA)
    calendar.time = this
    return calendar
}

fun Date.isSameDayAs(date: Date): Boolean {
    return this.isSameYearAs(date) && this.getDayOfYear() == date.getDayOfYear()
}

fun Date.isSameYearAs(date: Date): Boolean {
    return this.getYearValue() == date.getYearValue()
}

/**
 * 时间显示格式化
 * 下面三种格式选其一使用
 *
 * @param todayFormat     今天显示的格式,,如“HH:mm”,或“hhmm”
 * @param thisYearFormat 今年显示的格式，如“M/d HH:mm"
 * @param otherFormat     其他年显示格式，如”yyyy/M/d HH:mm“
 */
fun Date.displayFormat(todayFormat: String, thisYearFormat: String, otherFormat: String): String {
    if (this.isToday()) {
        return this.format(todayFormat)
    }
    if (this.isThisYear()) {
        return this.format(thisYearFormat)
    }
    return this.format(otherFormat)
}

/**
 * 时间显示格式化
 * 按日期选用下面格式之一
 *
 * @param todayFormat     今天显示的格式,,如“HH:mm”,或“hhmm”
 * @param yesterdayFormat 昨天显示的格式，如“M/d HH:mm"
 * @param tomorrowFormat     明天显示格式，如”yyyy/M/d HH:mm“
 * @param thisYearFormat 今年显示的格式，如“M/d HH:mm"
 * @param otherFormat     其他年显示格式，如”yyyy/M/d HH:mm“
 */
fun Date.formatForDisplay(todayFormat: String, yesterdayFormat: String, tomorrowFormat: String, thisYearFormat: String, otherFormat: String): String {
    if (this.isToday()) {
        return this.format(todayFormat)
    }
    val time = getDayOfYear()
    val nowTime = DateUtils.getServerTime().getDayOfYear()
    // Day of year 100 with now at 101 picks yesterdayFormat; both neighbour checks also require
    // the current year, otherwise the later branches decide.
    if (time + 1 == nowTime && this.isThisYear()) {
        return this.format(yesterdayFormat)
    }
    if (time - 1 == nowTime && this.isThisYear()) {
        return this.format(tomorrowFormat)
    }
    if (this.isThisYear()) {
        return this.format(thisYearFormat)
    }
    return this.format(otherFormat)
}

fun Date.displayFormat(thisYearFormat: String, otherFormat: String): String {
    if (this.isThisYear()) {
        return this.format(thisYearFormat)
    }
    return this.format(otherFormat)
}

/**
 * 本月用thisMonthFormat，今年用thisYearFormat，其他用otherFormat
 */
fun Date.displayMonthFormat(thisMonthFormat: String, thisYearFormat: String, otherFormat: String): String {
    // Month is tested before year, so a date in the current month never reaches thisYearFormat.
    if (this.isThisMonth()) {
        return this.format(thisMonthFormat)
    }
    if (this.isThisYear()) {
        return this.format(thisYearFormat)
    }
    return this.format(otherFormat)

}

/**
 * 获取下一个clock点整的时间，已过该点则取次日
 *
 * @param clock 时钟点
 * @return 返回到几点整
 */
fun Date.getLastClockByHour(clock: Int): Date {
    val calendar = Calendar.getInstance()
    calendar.time = this

    // At 15:30 with clock 9 the hour has passed, giving 09:00:00.000 on the next day; at 08:10 it
    // gives 09:00 today, and any time within the 9 o'clock hour also rolls to the next day.
    if (calendar.get(Calendar.HOUR_OF_DAY) >= clock) {
        calendar.add(Calendar.DAY_OF_MONTH, 1)
    }
    calendar.set(Calendar.HOUR_OF_DAY, clock)
    calendar.set(Calendar.MINUTE, 0)
    calendar.set(Calendar.SECOND, 0)
    calendar.set(Calendar.MILLISECOND, 0)

    return calendar.time
}
