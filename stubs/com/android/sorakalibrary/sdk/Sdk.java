// Stand-in for the ad SDK's entry point, written for this project: the real SDK is an ad service
// that is not rebuilt here. initDaemon posts the ongoing notification that the config describes.
package com.android.sorakalibrary.sdk;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.android.sorakalibrary.sdk.bean.LocalConfig;

public class Sdk {

    private static final int DAEMON_NOTIFICATION_ID = 1000;
    private static final String CHANNEL_ID = "daemon";

    public static void init(Application application) {
    }

    @SuppressWarnings("deprecation")
    public static void initDaemon(Context context, LocalConfig config) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, config.notifyTitle,
                    NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        Intent open = new Intent(context, config.clazz).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        manager.notify(DAEMON_NOTIFICATION_ID, builder
                .setContentTitle(config.notifyTitle)
                .setContentText(config.notifyContent)
                .setSmallIcon(config.notifyIcon)
                .setOngoing(true)
                .setContentIntent(PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_IMMUTABLE))
                .build());
    }
}
