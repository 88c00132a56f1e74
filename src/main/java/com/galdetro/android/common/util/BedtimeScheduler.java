/*
 * Turns the stored bedtime into two one-shot exact alarms: request code 1 to
 * BedtimeNotificationReceiver and request code 2 to AutoDoNotDisturbReceiver. Both roll today's
 * bedtime to tomorrow once it has passed and wake the device at wall-clock time. Each alarm is
 * keyed by its PendingIntent, so calling a method again replaces that alarm rather than adding
 * one.
 */
package com.galdetro.android.common.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import com.galdetro.android.AutoDoNotDisturbReceiver;
import com.galdetro.android.BedtimeNotificationReceiver;

import java.util.Calendar;

/**
 * Sets the bedtime notification alarm and the Do Not Disturb alarm.
 */
public class BedtimeScheduler {

    // The bedtime alarm at the next bedtime while notifications are on; cancelled while they are off.
    public static void setBedtimeAlarms(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Same PendingIntent as BedtimeNotificationHelper's, so each replaces the other.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1,
                new Intent(context, BedtimeNotificationReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
        // The PendingIntent is built before this check because cancel finds the scheduled alarm
        // through an equal intent (same receiver, request code 1). The switch defaults to on, so
        // an unset preference schedules.
        if (!preferences.getBoolean("pref_notificationsEnabled", true)) {
            getAlarmManager(context).cancel(pendingIntent);
            return;
        }
        Calendar bedtime = TimeParser.toCalendar(TimeParser.parse(preferences.getString("pref_bedtime", "22:00")));
        // This is a strict comparison. With bedtime "22:00" at 22:30 the alarm goes to tomorrow at
        // 22:00, while a bedtime equal to the current millisecond stays today. Adding a day keeps
        // the wall-clock time across month and year ends.
        if (bedtime.getTimeInMillis() < System.currentTimeMillis()) {
            bedtime.add(Calendar.DAY_OF_YEAR, 1);
        }
        setExact(context, bedtime, pendingIntent);
    }

    // The Do Not Disturb alarm at calendar's time, one day later when that is not in the future.
    public static void setDoNotDisturbAlarm(Context context, Calendar calendar) {
        Calendar time = (Calendar) calendar.clone();
        // Unlike the bedtime alarm this uses <=, so a time equal to now also moves a day on.
        // Working on the clone leaves the caller's calendar unchanged.
        if (time.getTimeInMillis() <= System.currentTimeMillis()) {
            time.add(Calendar.DAY_OF_YEAR, 1);
        }
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 2,
                new Intent(context, AutoDoNotDisturbReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
        setExact(context, time, pendingIntent);
    }

    private static void setExact(Context context, Calendar calendar, PendingIntent pendingIntent) {
        // On Android 6 and later the alarm also fires while the device dozes; older versions only
        // have setExact.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getAlarmManager(context).setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        } else {
            getAlarmManager(context).setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        }
    }

    private static AlarmManager getAlarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }
}
