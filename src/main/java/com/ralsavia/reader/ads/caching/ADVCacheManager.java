/*
 * Service that is both the cache held by its binder and the cache itself. Clients bind, take the
 * cache from the binder and call initialize with the configuration and an activity. Until
 * initialize runs, ready is false, isEnabled is false and showInterstitial does nothing. Listeners
 * and ad hosts may register before that: listeners are told when initialize runs, while hosts
 * registered earlier are only remembered in the map and get no banner then.
 */
package com.ralsavia.reader.ads.caching;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.IBinder;
import android.text.TextUtils;
import android.webkit.WebView;

import com.ralsavia.reader.ads.AdListener;
import com.ralsavia.reader.ads.AdsServiceBinder;
import com.ralsavia.reader.fragment.panels.issue.WebPanelFragment;
import com.ralsavia.reader.model.AppConfig;
import com.ralsavia.reader.model.IssueFeed;
import com.ralsavia.reader.util.PPUtilities;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The ad cache, as a bound service. The ad server is not rebuilt: its pages come from the urls of
 * the configuration, advertising-banner-url (with {sectionId}) for the banner boxes and
 * advertising-interstitial-url for the full-page interstitials.
 */
public class ADVCacheManager extends Service implements AdCache {

    private final AdsServiceBinder binder = new AdsServiceBinder(this);
    /**
     * A copy-on-write list lets a listener register while onAdCached is being delivered without
     * breaking the loop.
     */
    private final List<AdListener> listeners = new CopyOnWriteArrayList<AdListener>();
    /**
     * Each registered host with its section id. register always records the host, even when no
     * banner is loaded.
     */
    private final Map<AdHost, String> hosts = new HashMap<AdHost, String>();
    private AppConfig config;
    private Activity activity;
    private boolean ready = false;
    private boolean active = true;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void initialize(Context application, Activity activity, AppConfig config) {
        this.config = config;
        this.activity = activity;
        // ready is set before the listeners are told, so a listener that calls back into isReady
        // or showInterstitial finds the cache ready.
        ready = true;
        active = true;
        for (AdListener listener : listeners) {
            listener.onAdCached(this);
        }
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public boolean isEnabled() {
        // config is read only once ready is true, because the && stops before it otherwise; this
        // matters because config stays null until initialize.
        return ready && active && !TextUtils.isEmpty(config.getString("advertising-banner-url"));
    }

    /** While inactive (the app in the background) no banner is loaded. */
    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public void setActivity(Activity activity) {
        this.activity = activity;
        // Handing over a new activity also makes the cache active again.
        active = true;
    }

    /** Gives the box a web view with the section's banner, and has it placed. */
    @Override
    public void register(AdHost host, String sectionId) {
        hosts.put(host, sectionId);
        // Without a banner url, while inactive, or with no activity, the host is recorded but gets
        // no web view.
        if (!isEnabled() || activity == null) {
            return;
        }
        // The section id takes the place of the {sectionId} placeholder in the banner url, and the
        // result then goes through replaceParameters before it is loaded.
        String url = PPUtilities.replaceEncoded(config.getString("advertising-banner-url"), "{sectionId}", sectionId, true);
        WebView webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(PPUtilities.replaceParameters(url));
        host.setWebView(webView);
        host.registerAdListener();
    }

    @Override
    public void unregister(AdHost host) {
        hosts.remove(host);
    }

    /** The listener is told at once when the cache is ready, else when it becomes so. */
    @Override
    public void registerListener(AdListener listener) {
        // A listener is added only once, but it is told again on every registration made while the
        // cache is ready.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        if (ready) {
            listener.onAdCached(this);
        }
    }

    /** Hands the listener a panel with the interstitial page and has it shown. */
    @Override
    public void showInterstitial(AdListener listener) {
        // Before initialize the url is null, so the empty check returns early and the listener is
        // never called.
        String url = ready ? config.getString("advertising-interstitial-url") : null;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        url = PPUtilities.replaceParameters(url);
        // The interstitial page is wrapped in a feed whose two url fields both hold the page url;
        // the remaining fields are empty, null, 0 or -1.
        IssueFeed feed = new IssueFeed("", "", url, url, "", null, 0, -1);
        // The panel is handed over before showInterstitial, so the listener already has it when
        // asked to show it.
        listener.showInterstitialFragment(WebPanelFragment.newInstance(feed, Color.BLACK, false));
        listener.showInterstitial();
    }
}
