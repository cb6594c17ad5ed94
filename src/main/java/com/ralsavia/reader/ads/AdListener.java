package com.ralsavia.reader.ads;

import com.ralsavia.reader.ads.caching.AdCache;
import com.ralsavia.reader.fragment.panels.issue.WebPanelFragment;

/**
 * A screen that shows the full-page interstitials the ad cache prepares: it is told when the
 * cache is ready, handed the interstitial's panel, and asked to show it. A listener acts on what
 * it overrides.
 */
public interface AdListener {

    default void onAdCached(AdCache adCache) {
    }

    default void showInterstitialFragment(WebPanelFragment fragment) {
    }

    default void showInterstitial() {
    }
}
