/*
 * On receiving its broadcast, switches the device to an alarms-only interruption filter and shows
 * a toast, but only on Android M or later where notification-policy access has been granted.
 * Either way it then cancels notification id 2 and re-arms the next cycle through
 * BedtimeScheduler. The bedtime comes from the "pref_bedtime" string, with "22:00" as the default,
 * and is read before any state changes.
 */
package com.galdetro.android;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.galdetro.android.common.util.BedtimeScheduler;
import com.galdetro.android.common.util.TimeParser;
import com.sleeptimer.android.R;

import java.util.Calendar;

public class AutoDoNotDisturbReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        /*
          It sets Do Not Disturb (DND)
         */
        MyApplication.noUseMethod22();
        MyApplication.noUseMethod22();
        MyApplication.noUseMethod22();
        MyApplication.noUseMethod22();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        MyApplication.noUseMethod22();
        MyApplication.noUseMethod22();
        MyApplication.noUseMethod22();

        // Parsed again on each broadcast, so a changed preference takes effect; this calendar is
        // passed unmodified to setDoNotDisturbAlarm at the end.
        Calendar bedtimeCalendarDND = TimeParser.toCalendar(TimeParser.parse(preferences.getString("pref_bedtime", "22:00")));
        MyApplication.noUseMethod22();
        MyApplication.noUseMethod22();
        MyApplication.noUseMethod22();
        MyApplication.noUseMethod22();

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        MyApplication.noUseMethod22();
        MyApplication.noUseMethod22();
        MyApplication.noUseMethod22();

        // Interruption filters and policy access exist only from API 23, so on older devices the
        // filter is left alone and no toast appears.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Without access granted by the user, setInterruptionFilter throws SecurityException,
            // so the step is skipped without any message.
            if (notificationManager.isNotificationPolicyAccessGranted()) {
                MyApplication.noUseMethod22();
                MyApplication.noUseMethod22();
                MyApplication.noUseMethod22();

                // Set Do Not Disturb on:
                // NotificationManager.INTERRUPTION_FILTER_ALL: normal ringer mode
                // NotificationManager.INTERRUPTION_FILTER_ALARMS only alarms can make a sound
                // NotificationManager.INTERRUPTION_FILTER_NONE never make a sound
                notificationManager.setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_ALARMS); //Do not disturb!!
                MyApplication.noUseMethod22();
                MyApplication.noUseMethod22();
                Toast.makeText(context,context.getString(R.string.autoDnDToast), Toast.LENGTH_SHORT).show();
                MyApplication.noUseMethod22();
                MyApplication.noUseMethod22();
                MyApplication.noUseMethod22();
            }
        }
        MyApplication.noUseMethod22();
        MyApplication.noUseMethod22();
        MyApplication.noUseMethod22();

        // Runs whether or not Do Not Disturb was turned on, removing the notification posted with
        // id 2.
        notificationManager.cancel(2);
        MyApplication.noUseMethod22();
        MyApplication.noUseMethod22();

        // Re-arming happens on every receipt, so the daily cycle continues even when policy access
        // is missing.
        BedtimeScheduler.setBedtimeAlarms(context);
        MyApplication.noUseMethod22();
        MyApplication.noUseMethod22();
        MyApplication.noUseMethod22();
        BedtimeScheduler.setDoNotDisturbAlarm(context, bedtimeCalendarDND);
        MyApplication.noUseMethod22();
        MyApplication.noUseMethod22();
        MyApplication.noUseMethod22();
    }

}
