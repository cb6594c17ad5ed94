package com.ralsavia.reader;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;

import com.ralsavia.reader.util.PPUtilities;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * Builds the application state that url parameters ({bundleVersion}, {uniqueIdentifier}, ...)
 * and the web pages read.
 */
final class AppStateFactory {

    private AppStateFactory() {
    }

    static JSONObject create(PPApplication app, DisplayMetrics metrics, Display display) {
        JSONObject state = new JSONObject();
        PackageInfo info = app.getPackageInfo2();
        try {
            state.put("bundleName", app.getAppLabel());
            state.put("bundleIdentifier", info.packageName);
            state.put("bundleVersion", info.versionName);
            state.put("uniqueIdentifier", PPUtilities.getDeviceId2());
            state.put("deviceType", PPApplication.getDisplayType() == DisplayType.DISPLAY_PHONE ? "phone" : "tablet");
            state.put("model", Build.MODEL);
            state.put("systemName", "Android");
            state.put("systemVersion", Build.VERSION.RELEASE);
            state.put("language", Locale.getDefault().getLanguage());
            state.put("density", String.valueOf(metrics.density));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return state;
    }
}
