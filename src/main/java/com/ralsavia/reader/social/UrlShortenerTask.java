/*
 * Fetches the shortener url off the main thread and passes the trimmed body to the callback on the
 * main thread. An IO failure only logs a warning, and a null or empty result ends the task with no
 * callback.
 */
package com.ralsavia.reader.social;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.ralsavia.reader.util.PPUtilities;

import java.io.IOException;

/**
 * Asks the configured shortener (social-urlshortener-url, already filled in) for a short url and
 * hands it on; the answer's body is the short url.
 */
public class UrlShortenerTask extends AsyncTask<Void, Void, String> {

    final String shortenerUrl;
    final String platform;
    final Context context;
    final ShareCallback listener;

    public UrlShortenerTask(String shortenerUrl, String platform, Context context, ShareCallback listener) {
        this.shortenerUrl = shortenerUrl;
        this.platform = platform;
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            // Trimming keeps a trailing newline in the response out of the shared text.
            return PPUtilities.fetchUrl(shortenerUrl).trim();
        } catch (IOException e) {
            Log.w("Ralsavia", "UrlShortenerTask - no short url from " + shortenerUrl, e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(String shortUrl) {
        // Null from a failed fetch and an empty body both mean no url, and the listener then hears
        // nothing.
        if (shortUrl != null && shortUrl.length() > 0) {
            listener.onUrlShortened(context, shortUrl);
        }
    }
}
