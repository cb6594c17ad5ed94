/*
 * Callback interface used by an ad cache. The cache shown here calls showInterstitialFragment
 * before showInterstitial.
 */
package com.ralsavia.reader.ads;

import com.ralsavia.reader.ads.caching.AdCache;
import com.ralsavia.reader.fragment.panels.issue.WebPanelFragment;

/**
 * A screen that shows the full-page interstitials the ad cache prepares: it is told when the
 * cache is ready, handed the interstitial's panel, and asked to show it.
 */
public interface AdListener {

    void onAdCached(AdCache adCache);

    void showInterstitialFragment(WebPanelFragment fragment);

    void showInterstitial();
}
