/*
 * Splits a stored "HH:mm" into hour and minute and pins them onto today's date for the alarm code.
 */
package com.galdetro.android.common.util;

import java.util.Calendar;

/**
 * Reads the bedtime as stored in the settings, "HH:mm".
 */
public class TimeParser {

    // Returns {hour, minute}.
    public static int[] parse(String time) {
        String[] parts = time.split(":");
        // Only the first two parts count, and spaces around them are trimmed, so " 7 : 05 " gives
        // {7, 5}. A string without a colon throws ArrayIndexOutOfBoundsException, and non-digits
        // throw NumberFormatException.
        return new int[]{Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim())};
    }

    // Today at that hour and minute, seconds and milliseconds zero.
    public static Calendar toCalendar(int[] time) {
        Calendar calendar = Calendar.getInstance();
        // Calendar is lenient by default, so an hour of 25 comes out as 01:00 the next day.
        calendar.set(Calendar.HOUR_OF_DAY, time[0]);
        calendar.set(Calendar.MINUTE, time[1]);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
