/*
 * Changes the activity only for recognised values and only adds settings, never reverting one.
 */
package com.ralsavia.reader.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.WindowManager;

import com.ralsavia.reader.model.AppConfig;

/**
 * Applies the reader settings of the configuration to a reader activity: the screen orientation
 * (ui-reader-orientation: portrait, landscape or any) and keeping the screen on while reading
 * (ui-reader-keep-screen-on).
 */
public class SettingsApplier {

	public void apply(AppConfig config, Activity activity) {
		String orientation = config.getString("ui-reader-orientation", "any");
		// Matching ignores case; "any" or any other value leaves the activity's current
		// orientation as it is.
		if (orientation.equalsIgnoreCase("portrait")) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else if (orientation.equalsIgnoreCase("landscape")) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		// The flag is only added here and never cleared, so a false value leaves a window that
		// already has it unchanged.
		if (config.getBoolean("ui-reader-keep-screen-on", "false")) {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}
}
