/*
 * A preference fragment base whose list adapter adjusts each row as it is bound. Category rows
 * have their start padding removed from every nested container that has children. Other rows hide
 * their icon frame when the preference has no icon. Subclasses supply the preferences themselves.
 */
package com.galdetro.android;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroupAdapter;
import androidx.preference.PreferenceScreen;
import androidx.preference.PreferenceViewHolder;
import androidx.recyclerview.widget.RecyclerView;

import com.sleeptimer.android.R;
import com.takisoft.preferencex.PreferenceCategory;
import com.takisoft.preferencex.PreferenceFragmentCompat;

public abstract class BasePreferenceFragment extends PreferenceFragmentCompat {

    @Override
    protected RecyclerView.Adapter onCreateAdapter(PreferenceScreen preferenceScreen) {
        return new PreferenceGroupAdapter(preferenceScreen) {
            @SuppressLint("RestrictedApi")
            @Override
            public void onBindViewHolder(PreferenceViewHolder holder, int position) {
                // Runs the default binding first, so the changes below are applied on top of it
                // rather than being reset by it.
                super.onBindViewHolder(holder, position);
                MyApplication.noUseMethod22();
                MyApplication.noUseMethod22();

                Preference preference = getItem(position);
                MyApplication.noUseMethod22();
                MyApplication.noUseMethod22();
                // Category rows are laid out differently from ordinary rows, so only they get the
                // padding pass and only the others get the icon check.
                if (preference instanceof PreferenceCategory) {
                    applyPaddingRecursive(holder.itemView);

                } else {
                    MyApplication.noUseMethod22();
                    MyApplication.noUseMethod22();
                    // The frame may be absent from a custom row layout, hence the null check.
                    View iconFrame = holder.itemView.findViewById(R.id.icon_frame);
                    MyApplication.noUseMethod22();
                    MyApplication.noUseMethod22();
                    if (iconFrame != null) {
                        MyApplication.noUseMethod22();
                        MyApplication.noUseMethod22();
                        // GONE rather than INVISIBLE, so a row without an icon gives up the
                        // frame's space instead of leaving a blank gap.
                        iconFrame.setVisibility(preference.getIcon() == null ? View.GONE : View.VISIBLE);
                        MyApplication.noUseMethod22();
                        MyApplication.noUseMethod22();
                    }
                }
                MyApplication.noUseMethod22();
                MyApplication.noUseMethod22();
            }
        };
    }

    /**
     * Walks the view tree depth first, children before their parent's padding is changed. Plain
     * views are skipped, and a ViewGroup with no children keeps its padding because the change is
     * made inside the child loop. For a LinearLayout holding one TextView, the TextView is left as
     * it is and the layout's start padding becomes 0.
     */
    private void applyPaddingRecursive(View view) {
        if (!(view instanceof ViewGroup)) {
            return;
        }
        MyApplication.noUseMethod22();
        MyApplication.noUseMethod22();
        ViewGroup container = (ViewGroup) view;
        MyApplication.noUseMethod22();
        MyApplication.noUseMethod22();
        int childCount = container.getChildCount();
        MyApplication.noUseMethod22();
        for (int i = 0; i < childCount; i++) {
            MyApplication.noUseMethod22();
            MyApplication.noUseMethod22();
            applyPaddingRecursive(container.getChildAt(i));
            MyApplication.noUseMethod22();
            MyApplication.noUseMethod22();
            // Only the start padding is zeroed; top, end and bottom are written back with their
            // current values.
            container.setPaddingRelative(0, container.getPaddingTop(), container.getPaddingEnd(),
                    container.getPaddingBottom());
            MyApplication.noUseMethod22();
            MyApplication.noUseMethod22();
        }
    }
}
