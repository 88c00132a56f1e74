/*
 * Hosts the settings screen and keeps both alarms in step with it. onCreate schedules them once,
 * and while the activity lives it listens to the default preferences and reschedules when the
 * bedtime or the notification switch changes. It also attaches itself to the AdManager singleton
 * on every creation.
 */
package com.galdetro.android;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;

import com.galdetro.android.common.util.BedtimeScheduler;
import com.galdetro.android.common.util.TimeParser;

/**
 * The launcher: shows the settings screen and keeps the bedtime alarms in line with it.
 */
public class MainActivity extends AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    private SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdManager.SingletonHolder.getInstance().attachActivity(this);
        // On recreation the fragment manager restores the settings fragment itself, so adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new SettingsFragment())
                    .commit();
        }
        // Must be assigned before setAlarms, which reads the bedtime from it, and before
        // onDestroy, which unregisters through it.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        preferences.registerOnSharedPreferenceChangeListener(this);
        setAlarms();
    }

    @Override
    protected void onDestroy() {
        preferences.unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // The literal comes first, so a null key, which newer Android passes when the preferences
        // are cleared, just matches neither. Other keys, such as current_notification, do not
        // reschedule.
        if ("pref_bedtime".equals(key) || "pref_notificationsEnabled".equals(key)) {
            setAlarms();
        }
    }

    private void setAlarms() {
        BedtimeScheduler.setBedtimeAlarms(this);
        // Passes today's date at the bedtime, and the scheduler moves it a day on when it is not
        // in the future; for example, "22:00" read at 23:10 gives tomorrow at 22:00.
        BedtimeScheduler.setDoNotDisturbAlarm(this,
                TimeParser.toCalendar(TimeParser.parse(preferences.getString("pref_bedtime", "22:00"))));
    }
}
