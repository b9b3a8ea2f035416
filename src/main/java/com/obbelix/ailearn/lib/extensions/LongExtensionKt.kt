/*
 * Turns a timestamp into a Date or Calendar, treating a 10-digit value as seconds and any other
 * length as milliseconds.
 */
package com.obbelix.ailearn.lib.extensions

import java.util.Calendar
import java.util.Date
import java.util.Locale

fun Long.toDate(): Date {

    var timestamp = this
    // The digit count decides the unit: 1500000000 becomes 1500000000000 ms, while 9- or 13-digit
    // values stay as given.
    if (this.toString().length == 10) {
        timestamp *= 1000
    }
    val curDate = Calendar.getInstance(Locale.CHINA)
    curDate.timeInMillis = DateUtils.getServerTimeMillis()

    val date = Calendar.getInstance(Locale.CHINA)
    date.timeInMillis = timestamp
    return date.time

}

fun Long.toDateCalendar(): Calendar {
    var timestamp = this
    if (this.toString().length == 10) {
        timestamp *= 1000
    }
    val curDate = Calendar.getInstance(Locale.CHINA)
    curDate.timeInMillis = DateUtils.getServerTimeMillis()

    val date = Calendar.getInstance(Locale.CHINA)
    date.timeInMillis = timestamp
    return date
}
