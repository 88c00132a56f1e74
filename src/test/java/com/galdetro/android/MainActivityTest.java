/*
 * Starts MainActivity fully, then inspects the settings list through its RecyclerView rows, the ad
 * state through AdState and the alarms through the shadow AlarmManager. AdState.reset runs first
 * because the ad singleton outlives earlier tests.
 */
package com.galdetro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.preference.SwitchPreferenceCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.sleeptimer.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        AdState.reset();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = activity.findViewById(R.id.recycler_view);
    }

    @Test
    public void startShowsSettingsLoadsInterstitialsAndSetsAlarms() throws Exception {
        assertEquals("Bedtime (HH:mm)", rowTitle(1));
        assertEquals("Bedtime notification", rowTitle(2));
        assertEquals("About", rowTitle(3));
        // No idle is needed because the loads posted from onCreate have run by the end of setup().
        // The two alarms are bedtime and Do Not Disturb, with the switch at its default of on.
        assertEquals(2, AdState.ready().size());
        assertEquals(2, alarms().size());

        // Row 3 is About; clicking it is expected to start AboutActivity, read from the shadow's
        // record of started activities.
        row(3).performClick();
        assertEquals(AboutActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void categoryRowLosesStartPaddingAndIconlessRowCollapsesIconFrame() {
        // Row 0 is the category header and row 1 has no icon; these checks cover how the base
        // preference fragment lays out such rows.
        assertEquals(0, row(0).getPaddingStart());
        assertEquals(View.GONE, row(1).findViewById(R.id.icon_frame).getVisibility());
    }

    @Test
    public void turningNotificationsOffCancelsTheBedtimeAlarm() {
        // Finds the fragment where MainActivity placed it. Unchecking the switch persists false,
        // and MainActivity's listener runs before the next line: the bedtime alarm is cancelled
        // and the Do Not Disturb alarm is set again under the same PendingIntent, so 2 alarms
        // become 1.
        SettingsFragment fragment = (SettingsFragment) activity.getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        ((SwitchPreferenceCompat) fragment.findPreference("pref_notificationsEnabled")).setChecked(false);
        List<ShadowAlarmManager.ScheduledAlarm> alarms = alarms();
        assertEquals(1, alarms.size());
        assertTrue(shadowOf(alarms.get(0).operation).getSavedIntent().getComponent().getClassName()
                .endsWith("AutoDoNotDisturbReceiver"));
    }

    private View row(int position) {
        // findViewHolderForAdapterPosition gives null, and so this throws, for a position with no
        // bound view holder, such as a row off screen.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String rowTitle(int position) {
        return ((TextView) row(position).findViewById(android.R.id.title)).getText().toString();
    }

    private List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }
}
