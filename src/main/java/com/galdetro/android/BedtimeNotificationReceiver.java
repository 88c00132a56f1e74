/*
 * Turns a bedtime alarm broadcast into a notification. It reads the notification id from the
 * default preferences, makes sure the channel exists on Android 8 and later, and posts a
 * notification that opens MainActivity when tapped.
 */
package com.galdetro.android;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;

import com.sleeptimer.android.R;

/**
 * Fires at bedtime and posts the bedtime notification under the id stored in current_notification.
 */
public class BedtimeNotificationReceiver extends BroadcastReceiver {

    private static final String CHANNEL_ID = "bedtime";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Falls back to id 1 when nothing has stored current_notification. Posting again under the
        // same id replaces the earlier bedtime notification instead of stacking a second one.
        int id = PreferenceManager.getDefaultSharedPreferences(context).getInt("current_notification", 1);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists adds no second channel, so repeating this
            // on every alarm leaves just one; below Android 8 the compat builder ignores the
            // channel id.
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        PendingIntent openApp = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT);
        // setAutoCancel removes the notification once the user taps it, and the content intent
        // then opens MainActivity.
        notificationManager.notify(id, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.bedtime_text))
                .setContentIntent(openApp)
                .setAutoCancel(true)
                .build());
    }
}
