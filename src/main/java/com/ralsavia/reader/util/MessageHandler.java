package com.ralsavia.reader.util;

import com.ralsavia.reader.ads.caching.AdCache;

/**
 * An activity that waits for the ad cache.
 */
public interface MessageHandler {

    void onAdCached(AdCache adCache);
}
