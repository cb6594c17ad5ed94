package com.ralsavia.reader.activity;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

/**
 * Keeps the offline choice of the settings in the application's preferences.
 */
class OfflinePreferenceListener implements Preference.OnPreferenceClickListener {

    final PPPreferenceActivity activity;

    OfflinePreferenceListener(PPPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        PPPreferenceActivity.saveBoolean(preference.getKey(), ((CheckBoxPreference) preference).isChecked());
        return true;
    }
}
