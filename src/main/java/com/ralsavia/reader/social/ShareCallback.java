/*
 * The callback of UrlShortenerTask, called only with a non-empty short url.
 */
package com.ralsavia.reader.social;

import android.content.Context;

/**
 * Gets the short url made for something to share.
 */
public interface ShareCallback {

    void onUrlShortened(Context context, String shortUrl);
}
