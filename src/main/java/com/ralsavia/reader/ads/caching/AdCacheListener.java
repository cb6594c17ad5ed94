/*
 * A single-method callback through which a banner box that has its ad is handed to its panel.
 */
package com.ralsavia.reader.ads.caching;

import com.ralsavia.reader.fragment.panels.androidnative.content.BannerContentBox;

/**
 * A panel that places a banner box once the box has its ad.
 */
public interface AdCacheListener {

    void attachBanner(BannerContentBox banner);
}
