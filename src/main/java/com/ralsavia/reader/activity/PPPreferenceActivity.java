package com.ralsavia.reader.activity;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;

import com.ralsavia.android.lanuovanz.R;
import com.ralsavia.reader.PPApplication;

import junit.framework.Assert;

/**
 * PPPreferenceActivity activity
 */
@Deprecated
public class PPPreferenceActivity extends PreferenceActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		String bundleVersion;
		
		addPreferencesFromResource(R.xml.preferences);
		
		// set up the checkbox preference
		CheckBoxPreference checkboxPref = (CheckBoxPreference) findPreference("offlinePreference");
		checkboxPref.setOnPreferenceClickListener(new OfflinePreferenceListener(this));
		
		// set up the "Version" preference
		ListPreference versionPref = (ListPreference) findPreference("versionPreference");
		// Assert throws (failing the activity's creation) when the application has no package
		// info, so info.versionName below is never read from a null.
		PackageInfo info = PPApplication.getInstance().getPackageInfo2();
		Assert.assertNotNull(info);
		bundleVersion = info.versionName;
		// The title and summary come from R.xml.preferences as templates; the casts assume plain
		// String text and each placeholder is filled in place, e.g. "{bundleName}" becomes the
		// app_name string.
		versionPref.setTitle(((String) versionPref.getTitle()).replace("{bundleName}", getString(R.string.app_name)));
		versionPref.setSummary(((String) versionPref.getSummary()).replace("{bundleVersion}", bundleVersion));
	}

	/**
	 * All static helpers here read and write the private "Ralsavia" file, the same file
	 * PPReaderActivity and PPSplashScreenActivity use, so keys are shared across the app.
	 */
	public static int readInt(String prefKey, int defaultValue) {
		SharedPreferences userPreferences = PPApplication.getInstance().getSharedPreferences("Ralsavia",
				android.content.Context.MODE_PRIVATE);
		return userPreferences.getInt(prefKey, defaultValue);
	}

	public static String readString(String prefKey, String defaultValue) {
		SharedPreferences userPreferences = PPApplication.getInstance().getSharedPreferences("Ralsavia",
				android.content.Context.MODE_PRIVATE);
		return userPreferences.getString(prefKey, defaultValue);
	}
	
	/**
	 * Save a boolean preference
	 */
	public static void saveBoolean(String prefKey, boolean value) {
		// commit() writes synchronously, so the value is on disk once this method returns.
		SharedPreferences userPreferences = PPApplication.getInstance().getSharedPreferences("Ralsavia",
				android.content.Context.MODE_PRIVATE);
		// create the Editor object for saving the preferences
		SharedPreferences.Editor editor = userPreferences.edit();
		// save the boolean value
		editor.putBoolean(prefKey, value);
		// save the preferences
		editor.commit();
	}

	/**
	 * Save an int preference
	 */
	public static void saveInt(String prefKey, int value) {
		SharedPreferences userPreferences = PPApplication.getInstance().getSharedPreferences("Ralsavia",
				android.content.Context.MODE_PRIVATE);
		// create the Editor object for saving the preferences
		SharedPreferences.Editor editor = userPreferences.edit();
		// save the int value
		editor.putInt(prefKey, value);
		// save the preferences
		editor.commit();
	}
	
}
