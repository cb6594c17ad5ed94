/*
 * Resolves the subscription server's application id on a background thread and hands it to one
 * listener on the UI thread. A configured id always wins; otherwise the id saved in the app's
 * preferences is used. Only when both are missing and a fetch url is configured is the server
 * asked, and its answer is saved for next time. Because this is an AsyncTask, each instance can
 * run only once.
 */
package com.ralsavia.reader.billing.rcs;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.ralsavia.reader.billing.appid.AppIdListener;
import com.ralsavia.reader.model.AppConfig;
import com.ralsavia.reader.util.PPUtilities;

import org.json.JSONObject;

/**
 * The publisher's application id on the subscription server: the configured one
 * (billing-rcs-app-id), or else the one the server gives at billing-rcs-appid-url ({"appId": ...}),
 * kept once fetched.
 */
public class RcsConfig extends AsyncTask<AppIdListener, Void, String> {

    final Context context;
    private AppIdListener listener;

    public RcsConfig(Context context) {
        this.context = context;
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences("Ralsavia", Context.MODE_PRIVATE);
    }

    /** The known application id, or "" before it is fetched. */
    public String getAppId() {
        String configured = AppConfig.getInstance().getString("billing-rcs-app-id");
        return !TextUtils.isEmpty(configured) ? configured : preferences().getString("rcsAppId", "");
    }

    @Override
    protected String doInBackground(AppIdListener... listeners) {
        // Only the first listener passed is kept. With none, the id is resolved but not reported.
        listener = listeners.length > 0 ? listeners[0] : null;
        String appId = getAppId();
        String url = AppConfig.getInstance().getString("billing-rcs-appid-url");
        // No fetch happens when an id is already known or when no url is configured.
        if (TextUtils.isEmpty(appId) && !TextUtils.isEmpty(url)) {
            try {
                appId = new JSONObject(PPUtilities.fetchUrl(PPUtilities.replaceParameters(url))).getString("appId");
                // commit writes synchronously, which is acceptable here because this runs off the
                // UI thread.
                preferences().edit().putString("rcsAppId", appId).commit();
            } catch (Exception e) {
                Log.w("RCSBilling", "RcsConfig - application id not fetched", e);
            }
        }
        return appId;
    }

    /**
     * Runs on the UI thread after the background work, so the listener may touch views.
     */
    @Override
    protected void onPostExecute(String appId) {
        if (listener != null) {
            listener.onAppIdReceived(appId);
        }
    }
}
