/*
 * Formats a millisecond timestamp as month.day hour:minute, adding the year when it differs from
 * the server's current year.
 */
package com.obbelix.whitehorse.utils;

import com.obbelix.ailearn.lib.extensions.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeFormatter {
    public static String formatTime(long timeMillis) {
        Date df = new Date(timeMillis);
        Calendar cal = Calendar.getInstance();
        cal.setTime(df);
        int yrd = cal.get(Calendar.YEAR);
        Calendar cal1 = Calendar.getInstance(Locale.CHINA);
        // The current year comes from server time, not from the device clock.
        long serverTimestamp = DateUtils.getServerTimeMillis();
        cal1.setTimeInMillis(serverTimestamp);
        int yr = cal1.get(Calendar.YEAR);
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM.dd HH:mm", Locale.getDefault());
        // The year is only shown when it differs from the server's current year
        if (yrd != yr) {
            dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault());
        }
        // DateFormat.format accepts a Number, treating the long as epoch milliseconds.
        return dateFormat.format(timeMillis);
    }
}
