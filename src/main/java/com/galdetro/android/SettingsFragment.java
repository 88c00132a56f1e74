/*
 * Fills the settings screen from the preferences XML resource; a null rootKey shows its root, and
 * a key shows that nested screen.
 */
package com.galdetro.android;

import android.os.Bundle;

import com.sleeptimer.android.R;

/**
 * The settings screen: bedtime, the bedtime notification switch and About.
 */
public class SettingsFragment extends BasePreferenceFragment {

    @Override
    public void onCreatePreferencesFix(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.preferences, rootKey);
    }
}
