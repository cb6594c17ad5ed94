/*
 * Runs the splash screen: it counts the launch, logs the signing key hash, shows the splash image
 * and registers a config-loading callback with LoaderRegistry. onLoaded, the listener for a loaded
 * configuration, then starts analytics and preloads the intro image. It also asks the archive for
 * its issue list and loads each configured splash ad, or moves the sequencer to step 2 when none
 * is configured. The touch listener, ad callbacks and config callback all receive this activity.
 * onDestroy swaps the loader's delegate for a CancelSignal and cancels the sequencer.
 */
package com.ralsavia.reader.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.ralsavia.android.lanuovanz.R;
import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.analytics.AnalyticsManager;
import com.ralsavia.reader.model.AppConfig;
import com.ralsavia.reader.model.ItemLoadedListener;
import com.ralsavia.reader.model.archive.ArchiveStore;
import com.ralsavia.reader.util.Base64Coder;
import com.ralsavia.reader.util.CancelSignal;
import com.ralsavia.reader.util.ConfigurationLoadingCallback;
import com.ralsavia.reader.util.DebugLog;
import com.ralsavia.reader.util.FileHelper;
import com.ralsavia.reader.util.LoaderRegistry;
import com.ralsavia.reader.util.ScaledImageSetter;
import com.ralsavia.reader.util.image.BitmapCache;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Shows the splash screen.
 */
public class PPSplashScreenActivity extends Activity implements ItemLoadedListener {

    String splashUrl;
    /**
     * Set true in onLoaded and exposed through isReady.
     */
    private boolean ready = false;
    public boolean adsLoaded = false;
    private com.ralsavia.reader.util.ForwardingCallback progressLoader;
    final AlertDialog dialog = null;
    private String adUrl;
    /**
     * Orders the splash steps; it receives the splash ad in onLoaded and is cancelled in
     * onDestroy.
     */
    final SplashSequencer splashSequencer = new SplashSequencer();
    private SplashAd splashAd;


    private void loadSplashAd(String url, int id, int pivotId) {
        final BitmapCache bitmapCache = BitmapCache.getInstance();
        // Each ad URL is loaded with its index and the shared pivot, both of which AdLoadCallback
        // receives along with this activity.
        bitmapCache.loadWithTimeout(url, 3600, new AdLoadCallback(this, id, pivotId));
    }

    private void showIntro(AppConfig appCfg) {
        String introUrl = appCfg.getString("intro-content-url");

        if (!TextUtils.isEmpty(introUrl)) {
            BitmapCache bitmapCache = BitmapCache.getInstance();
            // Preloads the intro image into the bitmap cache only when "intro-content-url" is set.
            bitmapCache.preload(introUrl, 0, null);
        }
    }

    private void countLaunch() {
        SharedPreferences userPreferences = getSharedPreferences("Ralsavia", Context.MODE_PRIVATE);
        // Reads the previous count, which is 0 on first launch, so the first run stores 1. The
        // count is also put into the application state along with the launch time.
        int launchCount = userPreferences.getInt("PPApplication.LAUNCH_COUNTER", 0) + 1;
        SharedPreferences.Editor editor = userPreferences.edit();
        editor.putInt("PPApplication.LAUNCH_COUNTER", launchCount);
        editor.apply();

        PPApplication app = (PPApplication) getApplication();
        app.putState("launchTime", Long.valueOf(System.currentTimeMillis()));
        app.putState("launchCount", Integer.valueOf(launchCount));
    }

    private void logKeyHash() {
        /*
         * Facebook debug key hash
         */
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(),
                    PackageManager.GET_SIGNATURES);
            // Hashes each signing certificate with SHA and logs it Base64-encoded for Facebook
            // setup. A lookup or digest failure only prints the stack trace.
            for (Signature signature : info.signatures) {
                MessageDigest msgDigest = MessageDigest.getInstance("SHA");
                msgDigest.update(signature.toByteArray());
                DebugLog.debugLog("Ralsavia",
                        "Facebook KeyHash: " + Base64Coder.encode(msgDigest.digest(), 0));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    private void showSplashImage() {
        ImageView image = (ImageView) findViewById(R.id.splash_image);
        new ScaledImageSetter(getResources()).setScaledImage(R.drawable.splash, image);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-inflates the layout on a configuration change and reapplies the scaled splash image.
        setContentView(R.layout.splash_screen);
        showSplashImage();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        b.a.a.a.f.a(this, new com.a.a.a_2());
        countLaunch();
        logKeyHash();

        // Deletes the reader info file at startup; it is the same file the reader deletes on back
        // and home.
        new FileHelper(PPApplication.getInstance()).getFileInDirectory("Reader", "infoReader.json")
                .delete();
        setContentView(R.layout.splash_screen);
        showSplashImage();
        long splashShowTime = getResources().getInteger(R.integer.splashscreen_time);
        splashShowTime += System.currentTimeMillis();

        ProgressBar progress = (ProgressBar) findViewById(R.id.splash_progressbar);
        ConfigurationLoadingCallback delegate = new ConfigurationLoadingCallback(this, progress, adsLoaded, this);
        // The forwarding wrapper lets onDestroy replace the delegate without unregistering from
        // LoaderRegistry.
        progressLoader = new com.ralsavia.reader.util.ForwardingCallback(delegate);
        LoaderRegistry.register(progressLoader);

        SplashTouchListener listener = new SplashTouchListener(this, this);

        FrameLayout splash = (FrameLayout) findViewById(R.id.splash);
        splash.setOnTouchListener(listener);
    }

    @Override
    protected void onDestroy() {
        // Points the registered loader at a CancelSignal and then removes the config listener that
        // onLoaded added.
        progressLoader.setDelegate(new CancelSignal());
        splashSequencer.cancel();
        AppConfig.getInstance().removeListener(this);
        super.onDestroy();

    }

    @Override
    protected void onPause() {
        super.onPause();

        PPApplication.onActivityPaused(this);

    }

    @Override
    public void onLoaded(AppConfig cfg) {
        ready = true;

        cfg.addListener(this);

        initAnalytics();
        showIntro(cfg);
        // adUrl is whatever setAdUrl stored before this point, and it may be null.
        splashAd = new SplashAd(this, adUrl);
        splashSequencer.setAd(splashAd);

        ArchiveStore archive = PPApplication.getInstance().getArchive();
        try {
            ConfigCallback cb = new ConfigCallback(this);
            archive.requestIssueList(cb);
        } catch (IOException e) {
            e.printStackTrace();
        }

        String splashUrls = cfg.getString(getString(R.string.advertising_splash_url));

        if (!TextUtils.isEmpty(splashUrls)) {
            String[] parts = splashUrls.split(",");
            // Example: with three URLs and a time of 1000 ms, pivotId is 1000 % 3 = 1.
            int pivotId = (int) (System.currentTimeMillis() % parts.length);
            for (int i = 0; i < parts.length; i++) {
                loadSplashAd(parts[i].trim(), i, pivotId);
            }
        } else {
            // When no splash ad is configured, the sequence skips straight to step 2.
            splashSequencer.setStep(2);
        }

    }

    private void initAnalytics() {
        // Reports the resume to the application before tracking the launch event with the
        // configured app id and name.
        PPApplication.onActivityResumed(this);

        final Resources res = getResources();
        final String appId = res.getString(R.string.analytics_launch_app_id);
        final String appName = res.getString(R.string.analytics_launch_app);
        AnalyticsManager.getInstance().trackConfiguredEvent(appId, appName);

    }

    public void setAdUrl(String value) {
        adUrl = value;
    }

    public boolean isReady() {
        return ready;
    }

    public String getSplashUrl() {
        return splashUrl;
    }

}
