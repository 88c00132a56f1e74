/*
 * Re-creates the bedtime notification alarm after a reboot, since AlarmManager keeps no alarms
 * across shutdown. When "pref_notificationsEnabled" is true, onReceive turns "pref_bedtime" into
 * its next future occurrence, resets "current_notification" to 1 and hands the time to
 * scheduleBedtimeAlarm. That method wraps a broadcast to BedtimeNotificationReceiver in a
 * PendingIntent and sets an exact wake-up alarm for it. With notifications disabled, nothing is
 * scheduled or written.
 */
package com.galdetro.android;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import com.galdetro.android.common.util.TimeParser;

import java.util.Calendar;

public class BedtimeNotificationHelper extends BroadcastReceiver {

    /**
     * Kept as a field but used only within a single onReceive call, and each receipt overwrites
     * it.
     */
    private Calendar bedtimeCalendar;
    private final String logTag = "NotificationHelper";

    @Override
    public void onReceive(Context context, Intent intent) {
        /*
         * This BroadcastReceiver sets the alarm for the bedtime notification
         * when the device boots.
         *
         * Because scheduled alarms are deleted at shutdown, the receiver is needed to re-schedule the notifications
         */
        Log.d(logTag, "Device booted, broadcast received, setting bedtime notification");
        MyApplication.noUseMethod22();
        MyApplication.noUseMethod22();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        MyApplication.noUseMethod22();
        MyApplication.noUseMethod22();

        // if bedtime notifications are enabled
        boolean notificationsEnabled = preferences.getBoolean("pref_notificationsEnabled", true);
        MyApplication.noUseMethod22();
        MyApplication.noUseMethod22();
        if(notificationsEnabled) {
            // set bedtime notification
            MyApplication.noUseMethod22();
            MyApplication.noUseMethod22();

            MyApplication.noUseMethod22();
            MyApplication.noUseMethod22();
            MyApplication.noUseMethod22();
            bedtimeCalendar = TimeParser.toCalendar(TimeParser.parse(preferences.getString("pref_bedtime", "22:00")));

            // If today's bedtime has already passed, the alarm moves one calendar day ahead, so
            // booting at 23:15 with bedtime 22:00 gives 22:00 the next day, also across a DST change.
            if (bedtimeCalendar.getTimeInMillis() < System.currentTimeMillis()) {
                MyApplication.noUseMethod22();
                MyApplication.noUseMethod22();
                bedtimeCalendar.add(Calendar.DAY_OF_YEAR, 1); // add 1 day
                MyApplication.noUseMethod22();
                MyApplication.noUseMethod22();
            }
            // It doesn't matter which notification is scheduled in case of device reboot
            preferences.edit().putInt("current_notification", 1).apply();
            MyApplication.noUseMethod22();
            MyApplication.noUseMethod22();
            MyApplication.noUseMethod22();
            MyApplication.noUseMethod22();

            scheduleBedtimeAlarm(context, bedtimeCalendar);
            MyApplication.noUseMethod22();
            MyApplication.noUseMethod22();
            MyApplication.noUseMethod22();
        }

    }

    private void scheduleBedtimeAlarm(Context context, Calendar calendar) {
        MyApplication.noUseMethod22();
        MyApplication.noUseMethod22();
        // An explicit intent naming the receiver class, so only BedtimeNotificationReceiver gets
        // the broadcast.
        Intent intent = new Intent(context, BedtimeNotificationReceiver.class);
        MyApplication.noUseMethod22();
        MyApplication.noUseMethod22();
        MyApplication.noUseMethod22();
        MyApplication.noUseMethod22();
        // Request code 1 with FLAG_UPDATE_CURRENT gives back the same PendingIntent on every call,
        // so scheduling again after repeated boots replaces the alarm instead of adding a second
        // one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        MyApplication.noUseMethod22();
        MyApplication.noUseMethod22();
        MyApplication.noUseMethod22();

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        MyApplication.noUseMethod22();
        MyApplication.noUseMethod22();
        // Set alarm for the notification at bedtime
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            MyApplication.noUseMethod22();
            MyApplication.noUseMethod22();
            // RTC_WAKEUP reads the time as wall-clock milliseconds and wakes the device if it is
            // asleep when the alarm fires.
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
            MyApplication.noUseMethod22();
            MyApplication.noUseMethod22();
            MyApplication.noUseMethod22();
            MyApplication.noUseMethod22();
            MyApplication.noUseMethod22();
        } else {
            MyApplication.noUseMethod22();
            MyApplication.noUseMethod22();
            MyApplication.noUseMethod22();
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
            MyApplication.noUseMethod22();
            MyApplication.noUseMethod22();
            MyApplication.noUseMethod22();
        }
    }
}
