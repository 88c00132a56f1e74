/*
 * Checks the bedtime side end to end: a boot broadcast, the bedtime alarm firing and the Do Not
 * Disturb receiver. Each is delivered through the main looper and checked through the shadow alarm
 * and notification managers. Every test sets the bedtime to 00:00, so the expected alarm time is
 * always tomorrow's midnight, which setUp computes the same way TimeParser and the scheduler do.
 */
package com.galdetro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.sleeptimer.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class BedtimeTest {

    private Application context;
    private SharedPreferences preferences;
    private ShadowAlarmManager alarms;
    private NotificationManager manager;
    private ShadowNotificationManager notifications;
    private long tomorrowMidnight;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Midnight has always passed today, so the next bedtime is tomorrow's.
        preferences.edit().putString("pref_bedtime", "00:00").apply();
        alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notifications = shadowOf(manager);
        // These are the steps of TimeParser.toCalendar for "00:00" plus the scheduler's one-day
        // roll; for a test run at 14:05 this is 00:00:00.000 of the next day.
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        midnight.add(Calendar.DAY_OF_YEAR, 1);
        tomorrowMidnight = midnight.getTimeInMillis();
    }

    @Test
    public void bootSetsAlarmAtNextBedtime() {
        boot();
        // Only the bedtime alarm is expected here. The boot path is expected to store 1 as
        // current_notification, the id the receiver later posts under.
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(tomorrowMidnight, alarms.peekNextScheduledAlarm().triggerAtTime);
        assertEquals(1, preferences.getInt("current_notification", 0));
    }

    @Test
    public void bootSetsNoAlarmWithNotificationsOff() {
        // The scheduler treats a missing switch as on, so it has to be turned off explicitly to
        // reach the cancel branch.
        preferences.edit().putBoolean("pref_notificationsEnabled", false).apply();
        boot();
        assertEquals(0, alarms.getScheduledAlarms().size());
    }

    @Test
    public void bedtimeAlarmShowsNotification() {
        boot();
        // fireAlarm sends the alarm's PendingIntent, and the idle then delivers it to
        // BedtimeNotificationReceiver, which posts under id 1.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        idle();
        Notification bedtime = notifications.getNotification(1);
        assertEquals(context.getString(R.string.app_name), bedtime.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(context.getString(R.string.bedtime_text), bedtime.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void autoDoNotDisturbWithPolicyAccessSetsAlarmsOnly() {
        // The shadow decides whether the app may change the interruption filter. With access the
        // receiver is expected to switch to alarms only and confirm with a toast.
        notifications.setNotificationPolicyAccessGranted(true);
        fireAutoDoNotDisturb();
        assertEquals(NotificationManager.INTERRUPTION_FILTER_ALARMS, manager.getCurrentInterruptionFilter());
        assertEquals(context.getString(R.string.autoDnDToast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void autoDoNotDisturbWithoutPolicyAccessKeepsFilter() {
        notifications.setNotificationPolicyAccessGranted(false);
        // Without access the filter read before the broadcast must still hold, and no toast may
        // appear.
        int before = manager.getCurrentInterruptionFilter();
        fireAutoDoNotDisturb();
        assertEquals(before, manager.getCurrentInterruptionFilter());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    // Fires the receiver with notification 2 up, then checks what it does either way.
    private void fireAutoDoNotDisturb() {
        // Notification 2 is posted first, so its cancellation by the receiver can be seen.
        manager.notify(2, new Notification());
        context.sendBroadcast(new Intent(context, AutoDoNotDisturbReceiver.class));
        idle();
        assertNull(notifications.getNotification(2));
        // Both alarms are expected afterwards, bedtime and Do Not Disturb, each at tomorrow's
        // midnight and set with the allow-while-idle variant.
        assertEquals(2, alarms.getScheduledAlarms().size());
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            assertEquals(tomorrowMidnight, alarm.triggerAtTime);
            assertTrue(alarm.allowWhileIdle);
        }
    }

    private void boot() {
        // setPackage limits the boot broadcast to this app's receivers, and it is only delivered
        // when the looper idles.
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(context.getPackageName()));
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
