/*
 * Binder that hands clients the cache object itself, which only works for clients in the same
 * process. The cache is fixed at construction.
 */
package com.ralsavia.reader.ads;

import android.os.Binder;

import com.ralsavia.reader.ads.caching.AdCache;

/**
 * The in-process binder of the ad cache service.
 */
public class AdsServiceBinder extends Binder {

    private final AdCache cacheManager;

    public AdsServiceBinder(AdCache cacheManager) {
        this.cacheManager = cacheManager;
    }

    public AdCache getCacheManager() {
        return cacheManager;
    }
}
