/*
 * Sends the short url as plain text through a chooser titled with the platform, then records the
 * package name, url and platform with analytics.
 */
package com.ralsavia.reader.social;

import android.content.Context;
import android.content.Intent;

import com.ralsavia.reader.analytics.AnalyticsManager;

/**
 * Shares a short url to a platform with the system's share sheet, and tracks the share.
 */
public class ShareTrackingCallback implements ShareCallback {

    /**
     * Only passed to analytics; the chooser is not limited to this package.
     */
    final String packageName;
    final String platform;

    public ShareTrackingCallback(String packageName, String platform) {
        this.packageName = packageName;
        this.platform = platform;
    }

    @Override
    public void onUrlShortened(Context context, String shortUrl) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, shortUrl);
        // The chooser only carries the platform as its title, so the user still picks the app.
        context.startActivity(Intent.createChooser(intent, platform));
        // Tracked as soon as the chooser opens, whether or not the user completes the share.
        AnalyticsManager.getInstance().trackNamedTriple(packageName, shortUrl, platform);
    }
}
