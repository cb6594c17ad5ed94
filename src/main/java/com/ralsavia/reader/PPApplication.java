/*
 * Acts as the process-wide hub of the reader: the Application object holds static and instance
 * state that activities, services and helpers reach through getInstance() or the static methods.
 * Every activity is expected to report onActivityResumed and onActivityPaused, which keep
 * currentActivity, the idle timer and the one-time first-start setup in step. URLs from anywhere
 * in the app enter openUrl, which resolves relative paths, may finish the calling activity, and
 * dispatches by scheme, by the "ppbt" parameter or by the internal "ralsavia" host to the matching
 * activity or action. onCreate must run first: it sets the singleton, loads the configuration and
 * builds the app state, and onLoaded then picks the archive store and the navigation mode that
 * many routing choices depend on. The rest covers the persisted login user, cached typefaces,
 * audio playback, URL shortening for sharing and product lookups for in-app billing.
 */
package com.ralsavia.reader;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.crittercism.app.Crittercism;
import com.facebook.stetho.Stetho;
import com.localytics.android.Localytics;
import com.ralsavia.android.lanuovanz.R;
import com.ralsavia.reader.activity.PPBrowserActivity;
import com.ralsavia.reader.activity.PPBrowserWebViewActivity;
import com.ralsavia.reader.activity.PPGalleryActivity;
import com.ralsavia.reader.activity.PPHeaderActivity;
import com.ralsavia.reader.activity.PPHeaderWebViewActivity;
import com.ralsavia.reader.activity.PPHomeActivity;
import com.ralsavia.reader.activity.PPHomeWebViewActivity;
import com.ralsavia.reader.activity.PPImageGalleryActivity;
import com.ralsavia.reader.activity.PPIssueWebViewActivity;
import com.ralsavia.reader.activity.PPMiniWebViewActivity;
import com.ralsavia.reader.activity.PPPanelsActivity;
import com.ralsavia.reader.activity.PPPdfReaderActivity;
import com.ralsavia.reader.activity.PPReaderActivity;
import com.ralsavia.reader.activity.PPSideWebViewActivity;
import com.ralsavia.reader.activity.PPSplashScreenActivity;
import com.ralsavia.reader.activity.PPStripWebViewActivity;
import com.ralsavia.reader.activity.PPWebActivity;
import com.ralsavia.reader.activity.folioreader.OverlayController;
import com.ralsavia.reader.activity.folioreader.PPFolioReaderActivity;
import com.ralsavia.reader.activity.folioreader.PPFolioVideoPlayerActivity;
import com.ralsavia.reader.ads.caching.ADVCacheManager;
import com.ralsavia.reader.ads.caching.AdCache;
import com.ralsavia.reader.analytics.AnalyticsManager;
import com.ralsavia.reader.analytics.service.PPAnalyticsService;
import com.ralsavia.reader.billing.BillingService;
import com.ralsavia.reader.billing.BillingServiceFactory;
import com.ralsavia.reader.billing.TransactionListener;
import com.ralsavia.reader.billing.paypal.PayPalHandler;
import com.ralsavia.reader.billing.rcs.RcsConfig;
import com.ralsavia.reader.billing.samsung.PurchaseHandler;
import com.ralsavia.reader.billing.samsung.NullPurchaseHandler;
import com.ralsavia.reader.billing.samsung.SamsungPurchaseHandler;
import com.ralsavia.reader.billing.samsung.model.OwnedItem;
import com.ralsavia.reader.exception.BookmarkException;
import com.ralsavia.reader.model.AppConfig;
import com.ralsavia.reader.model.ArchiveSource;
import com.ralsavia.reader.model.ConfigurationUpdateType;
import com.ralsavia.reader.model.DownloadQueue;
import com.ralsavia.reader.model.ItemLoadedListener;
import com.ralsavia.reader.model.archive.ArchiveStore;
import com.ralsavia.reader.model.archive.ArchiveType;
import com.ralsavia.reader.model.archive.IssueDatabase;
import com.ralsavia.reader.model.archive.RemoteIssuesArchive;
import com.ralsavia.reader.model.bookmark.FavoriteList;
import com.ralsavia.reader.model.bookmark.store.BookmarkStore;
import com.ralsavia.reader.model.issue.Issue;
import com.ralsavia.reader.push.PPPushHelperReceiver;
import com.ralsavia.reader.service.DebugOverlayService;
import com.ralsavia.reader.social.ReaderLifecycleListener;
import com.ralsavia.reader.social.ShareCallback;
import com.ralsavia.reader.social.ShareTrackingCallback;
import com.ralsavia.reader.social.SocialNetworkRegistry;
import com.ralsavia.reader.social.SocialProvider;
import com.ralsavia.reader.social.UrlShortenerTask;
import com.ralsavia.reader.social.twitter.TwitterProvider;
import com.ralsavia.reader.splash.SplashHelper;
import com.ralsavia.reader.util.ArchiveActionListener;
import com.ralsavia.reader.util.ArchiveResultCallback;
import com.ralsavia.reader.util.ArchiveResultListener;
import com.ralsavia.reader.util.CurrentPageDatabaseHelper;
import com.ralsavia.reader.util.DebugLog;
import com.ralsavia.reader.util.EmailTemplate;
import com.ralsavia.reader.util.FileHelper;
import com.ralsavia.reader.util.JsonResultListener;
import com.ralsavia.reader.util.LayoutMode;
import com.ralsavia.reader.util.LoaderRegistry;
import com.ralsavia.reader.util.MessageHandler;
import com.ralsavia.reader.util.NoOpJsonListener;
import com.ralsavia.reader.util.PlaybackListener;
import com.ralsavia.reader.util.PPUtilities;
import com.ralsavia.reader.util.ProgressReporter;
import com.ralsavia.reader.util.ShareIntentBuilder;
import com.ralsavia.reader.util.StringCallback;
import com.ralsavia.reader.util.download.DefaultDownloadManager;
import com.ralsavia.reader.util.download.DownloadManager;
import com.ralsavia.reader.util.home.HomeListener;
import com.ralsavia.reader.util.image.BitmapCache;
import com.ralsavia.reader.util.pdfcache.SyncManager;
import com.ralsavia.reader.util.resources.ResourceManager;
import com.ralsavia.reader.util.update.AppUpdateChecker;
import com.ralsavia.reader.util.update.UpdateCheck;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.CopyOnWriteArrayList;

import junit.framework.Assert;

import org.acra.ACRA;
import org.acra.ACRAConfiguration;
import org.acra.annotation.ReportsCrashes;
import org.acra.sender.HttpSender;
import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The reader's main application subclass, it's used as global state holder.
 */
@ReportsCrashes(reportType = HttpSender.Type.JSON, j = "")
public class PPApplication extends Application implements ReaderContext, ItemLoadedListener {

    /**
     * Created when the class is initialised, so it posts to the looper of that thread;
     * runOnMainThread relies on the class first being touched on the main thread.
     */
    private static final Handler mainHandler = new Handler();
    /**
     * Stays null until the ads cache service connection supplies it; bindAdCacheService,
     * registerActivity and onActivityResumed all check for null before using it.
     */
    static AdCache adCacheManager;
    /**
     * Directory URL that relative links are joined to; getBaseUrl fills it lazily with the home
     * folder, and setBaseUrl replaces it with the directory of a new home URL.
     */
    private static String baseUrl = null;
    public static boolean appForeground = false;
    /**
     * Set in onLoaded: true when "newsstand-navigation-mode" is non-empty and does not contain
     * "legacy". It picks the home activity class and makes browser and header URLs open in full
     * activities instead of tablet web views.
     */
    private static boolean homeNavigationMode;
    /**
     * Filled by setHomeActivity; startHomeActivity fills it on demand when no home URL has been
     * opened yet.
     */
    private static Class homeActivityClass;
    /**
     * Replaced on each pause and cancelled on the next resume, so the pause task runs only if no
     * activity resumes within two seconds.
     */
    private static Timer idleTimer;
    /**
     * Only one player exists at a time: playAudio calls stopAudio to release the previous player
     * before creating the next, and failed setups leave this null.
     */
    static MediaPlayer mediaPlayer;
    /**
     * Instance handler that schedules idleRunnable; startIdleTimer removes any pending post first,
     * so at most one run is queued.
     */
    private final Handler handler = new Handler();
    private PurchaseHandler samsungBilling;
    private final Map<String, String> metadata = new HashMap<String, String>();
    private String currentLocation;
    /**
     * Base application state built in onCreate; callers receive copies through getState, while
     * putState and removeState change this object directly.
     */
    private JSONObject appState;
    /**
     * Guards the one-time onFirstActivityStart call made from the first onActivityResumed.
     */
    static boolean appStarted;
    /**
     * Reset each time the splash screen resumes, so sendFirstContentBroadcast reports the launch
     * time once per splash cycle.
     */
    private static boolean firstContentSent = false;
    private Activity visibleActivity;
    private Dialog loadingDialog;
    /**
     * Keyed by the font file name read from configuration; fonts that are missing are cached as
     * Typeface.DEFAULT, so each name is looked up on disk only once.
     */
    private final Map<String, Typeface> typefaceCache = new HashMap<String, Typeface>();
    private static SplashHelper splashHelper;
    private ArchiveStore archive;
    /**
     * Negative value means not read yet; dpToPx reads the display density on first use and keeps
     * it.
     */
    private static float screenDensity = -1;
    private final DownloadQueue userSettings = new DownloadQueue();
    /**
     * MessageHandler activities that resumed before the ad cache was ready;
     * flushPendingAdActivities delivers the cache to each of them and then empties the list.
     */
    private final List<MessageHandler> pendingAdActivities = new ArrayList<MessageHandler>();
    /**
     * Copy-on-write, so a listener can add or remove itself while notifyStateListeners is
     * iterating without a ConcurrentModificationException.
     */
    private final List<StringCallback> stateListeners = new CopyOnWriteArrayList<StringCallback>();
    final List<HomeListener> homeListeners = new CopyOnWriteArrayList<HomeListener>();
    /**
     * When non-null, these items go to the next listener registered through addHomeListener, and
     * are then dropped.
     */
    List<String> pendingHomeItems = null;
    boolean loadingInProgress = false;

    /**
     * Matches two exact Build.MODEL values; getDisplayType uses it to treat these devices as
     * tablets even when their smallest width is below 480 dp.
     */
    public static boolean isGalaxyTab() {
        return Build.MODEL.equals("GT-P1000") || Build.MODEL.equals("GT-P1010");
    }

    /**
     * Returns the remote archive when "archive-type" equals "rcs" or "ralsavia", ignoring case,
     * and the local archive otherwise, including when the key is missing or empty. For example,
     * "RCS" gives REMOTE_ARCHIVE and "sqlite" gives LOCAL_ARCHIVE.
     */
    public static ArchiveType getArchiveType() {
        AppConfig mConfig = AppConfig.getInstance();
        DebugLog.assertNotNull(mConfig);
        String aType = mConfig.getString("archive-type");

        boolean isRemoteArchiveType = !TextUtils.isEmpty(aType)
                && (aType.equalsIgnoreCase("rcs") || aType
                .equalsIgnoreCase("ralsavia"));
        return isRemoteArchiveType ? ArchiveType.REMOTE_ARCHIVE : ArchiveType.LOCAL_ARCHIVE;
    }

    /**
     * Called from onCreate only for debuggable builds; the KITKAT check is there because
     * WebView.setWebContentsDebuggingEnabled exists only from API 19.
     */
    private void initStetho() {
        Stetho.initializeWithDefaults(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    /**
     * Sets up at most one crash reporter. A non-empty Crittercism id wins; otherwise ACRA is
     * configured with the "birdflight" URL, with its {contentServer} placeholder filled from the
     * configuration and the package name appended. When both strings are empty, no reporter is set
     * up. AppConfig must already be loaded, which is why onCreate calls this last.
     */
    private void initCrashReporter() {
        String crittercismAppId = getString(R.string.crittercism_app_id);
        String birdflightUrl = getString(R.string.birdflight_url).replace("{contentServer}", AppConfig.contentServer());

        if (!TextUtils.isEmpty(crittercismAppId)) {
            Crittercism.a(getApplicationContext(), crittercismAppId);
            // With isSignedIn false, updateCrashUser's configured test evaluates to true, so only
            // the RCS device-id setting decides whether an id is passed on.
            updateCrashUser(false);
        } else if (!TextUtils.isEmpty(birdflightUrl)) {
            ACRAConfiguration config = ACRA.getNewDefaultConfig(this);
            config.a(birdflightUrl + getPackageName());
            ACRA.setConfig(config);
            ACRA.init(this);
        }
    }

    /**
     * idleStartTime of zero means no idle run is pending. Otherwise the call does nothing, so
     * repeated link taps do not restart the timer. The start time is recorded, and then
     * idleRunnable is posted one second later.
     */
    private void startIdleTimer() {
        if (idleStartTime == 0) {
            idleStartTime = System.currentTimeMillis();

            handler.removeCallbacks(idleRunnable);
            handler.postDelayed(idleRunnable, 1000);
        }
    }

    /**
     * Every activity must call this from onResume. The order matters: currentActivity is set
     * before onFirstActivityStart because the ad cache binding and the dialogs use it, and the
     * idle timer scheduled by the last onActivityPaused is cancelled, so moving between activities
     * does not fire the pause task. A resumed splash screen gets a fresh SplashHelper, releasing
     * any previous one, and re-arms the first-content broadcast.
     */
    public static void onActivityResumed(Activity activity) {
        instance.closeLoadingDialog();

        if (activity instanceof PPSplashScreenActivity) {
            if (splashHelper != null) {
                splashHelper.release();
            }
            splashHelper = new SplashHelper(instance);
            firstContentSent = false;
        }

        currentActivity = activity;

        if (adCacheManager != null) {
            adCacheManager.setActivity(activity);
        }

        if (idleTimer != null) {
            idleTimer.cancel();
        }

        // appStarted is set only after onFirstActivityStart returns, so the ad binding, billing
        // setup and configuration check run once per process.
        if (!appStarted) {
            instance.onFirstActivityStart(activity);
            appStarted = true;
        }

        AnalyticsManager.getInstance().trackActivity(activity);
        BillingService.getInstance().onActivityResume(activity);
        instance.registerActivity(activity);
    }

    /**
     * Maps an animation code to an enter/exit pair. Codes 1, 3, 4 and 5 have their own pairs; 2, 0
     * and any other value keep the default open-translate/close-scale pair.
     */
    public static void applyTransitionAnim(Activity activity, int anim) {
        int naIn = R.anim.activity_open_translate;
        int naOut = R.anim.activity_close_scale;

        switch (anim) {
            case 1:
                naIn = R.anim.web_view_fade_in;
                naOut = R.anim.splashcreen_fade_out;
                break;
            case 2:
                break;
            case 3:
                naIn = R.anim.activity_open_scale;
                naOut = R.anim.activity_close_translate;
                break;
            case 4:
                naIn = R.anim.activity_open_from_bottom;
                naOut = R.anim.activity_close_from_bottom;
                break;
            case 5:
                naIn = R.anim.activity_open_from_top;
                naOut = R.anim.activity_close_from_top;
                break;
        }

        activity.overridePendingTransition(naIn, naOut);
    }

    /**
     * Chooses the animation code from the layout modes left and entered. For example, 0 to 1 gives
     * 1 (fade); 2 to 1 gives 5 on a tablet but keeps 3 on a phone; 1 or 3 to 2 gives 2 on a phone
     * and 4 on a tablet; 1 to 3 gives 2. Any pair not listed gives 0, which applyTransitionAnim
     * turns into the default pair.
     */
    public static void applyTransition(Activity activity, int prevLayoutMode, int currentLayoutMode) {
        int anim = 3;
        boolean isPhone = getDisplayType() == DisplayType.DISPLAY_PHONE;

        if (currentLayoutMode == 1) {
            if (prevLayoutMode == 0) {
                anim = 1;
            } else if (prevLayoutMode == 2) {
                if (!isPhone) {
                    anim = 5;
                }
            } else if (prevLayoutMode != 3) {
                anim = 0;
            }
        } else if (currentLayoutMode == 2) {
            if (prevLayoutMode == 1 || prevLayoutMode == 3) {
                anim = isPhone ? 2 : 4;
            } else {
                anim = 0;
            }
        } else if (currentLayoutMode == 3) {
            if (prevLayoutMode == 1) {
                anim = 2;
            } else if (prevLayoutMode == 2) {
                if (!isPhone) {
                    anim = 5;
                }
            } else {
                anim = 0;
            }
        } else {
            anim = 0;
        }

        applyTransitionAnim(activity, anim);
    }

    /**
     * Brings the home activity to the front. CLEAR_TOP removes the activities above an existing
     * home instance, and PANEL_INDEX is added only for a real index, not the -1 used by
     * startHomeScreen. The caller is finished unless it is a home activity or a Service; any other
     * context is cast to Activity for this, so it must be one.
     */
    private void startHomeActivity(Context context, int itemIndex) {
        if (homeActivityClass == null) {
            setHomeActivity(false);
        }

        Intent i = new Intent(this, homeActivityClass);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (itemIndex != -1)
            i.putExtra("PANEL_INDEX", itemIndex);

        startActivityInContext(context, i);
        if (!(context instanceof PPHomeActivity) && !(context instanceof PPHomeWebViewActivity) && !(context instanceof Service)) {
            ((Activity) context).finish();
        }
    }

    /**
     * Starts from the given context only when it is an Activity, so no FLAG_ACTIVITY_NEW_TASK is
     * needed. Services and the application context borrow currentActivity instead, which therefore
     * must be non-null at that moment.
     */
    private static void startActivityInContext(Context context, Intent intent) {
        Context ctx = (context instanceof Activity) ? context:  currentActivity;
        ctx.startActivity(intent);
    }

    /**
     * Processes the url loading it in the current activity.
     *
     * @param context Context where the url will be opened
     * @param url String the url to open
     */
    public static void openUrl(Context context, String url) {
        openUrl(context, url, new NoOpJsonListener());
    }

    /**
     * Processes the url loading it in the current activity.
     *
     * @param context Context where the url will be opened
     * @param url String the url to open
     */
    public static void openUrl(Context context, String url,
            JsonResultListener callback) {
        Log.d("ReaderApp", "PPApplication.openUrl - " + url);

        // A null context falls back to the resumed activity, then to the application itself; the
        // result is asserted to be non-null.
        Context ctx = context;
        if (ctx == null) {
            ctx = currentActivity;
            if (ctx == null) {
                ctx = getInstance();
            }
            DebugLog.assertTrue(ctx != null);
        }

        String baseURL = getBaseUrl();
        // A URL without ':' has no scheme and is treated as relative to the base directory; see
        // joinPath for how the two are combined.
        if (!url.contains(":") && baseURL != null) {
            url = joinPath(baseURL, url);
        }

        Uri u = Uri.parse(url);
        // Opaque URIs such as mailto: throw UnsupportedOperationException from getQueryParameter,
        // so they are treated as having no closeCurrentView parameter.
        String closeCurrentView = u.isHierarchical() ? u.getQueryParameter("closeCurrentView") : null;

        boolean isBuyUrl = "true".equals(closeCurrentView);
        // Each of the three close conditions holds only for activity subclasses, so the cast below
        // is safe when finished is true. The current activity is finished before the new one
        // starts, and is still used as the context for starting it.
        boolean closeWeb = (ctx instanceof PPWebActivity)
                && !(ctx instanceof PPHomeWebViewActivity)
                && !PPUtilities.isGapUrl(url);
        boolean closeHome = !homeNavigationMode && ctx instanceof PPHeaderActivity;
        boolean closeHeader = isBuyUrl && ((ctx instanceof PPHeaderActivity)
                || (ctx instanceof PPBrowserActivity));
        boolean finished = (closeWeb || closeHome || closeHeader);

        if (finished) {
            ((Activity) ctx).finish();
        }

        // Replace common parameters with the current ones
        url = PPUtilities.replaceParameters(url);
        Log.d("ReaderApp", "PPApplication.openUrl - after replacement: " + url);

        // The order of these checks matters. The ralsavia, mailto, media, gallery and file schemes
        // are matched before the generic "ppbt" routing, so their urls never reach it.
        if (PPUtilities.isRalsaviaUrl(url)) {
            // Handle built in urls
            handleInternalUrl(ctx, url, callback);
        } else if (PPUtilities.isMailtoUrl(url)) {
            sendEmail(ctx, url);
        } else if (PPUtilities.isAudioUrl(url)) {
            playAudioFromCache(ctx, url);
        } else if (PPUtilities.isVideoUrl(url)) {
            openVideo(ctx, url);
        } else if (PPUtilities.isGalleryUrl(url)) {
            openImageGallery(ctx, url);
        } else if (PPUtilities.isNativeGalleryUrl(url)) {
            Log.d("ReaderApp", "openUrl: is gallery html url");
            openGalleryHtml(ctx, url);
        } else if (PPUtilities.isLocalFileUrl(url)) {
            openFileUrl(ctx, url, callback);
        } else {
            // Track the url if requested
            if (PPUtilities.getQueryParameter(url, "pptrack") != null) {
                AnalyticsManager.getInstance().trackTrackingUrl(url);
            }

            // "header", "popover" and any unrecognised value all open a header web view; "safari"
            // leaves the app for the system handler.
            String ppbt = PPUtilities.getQueryParameter(url, "ppbt");
            if (ppbt != null) {
                Log.d("ReaderApp", "PPApplication.openUrl - ppbt: " + ppbt + ", url: " + url);

                if (ppbt.equalsIgnoreCase("header")) {
                    openHeaderWebUrl(ctx, url);
                } else if (ppbt.equalsIgnoreCase("browser")) {
                    openBrowser(ctx, url, true);
                } else if (ppbt.equalsIgnoreCase("popover")) {
                    openHeaderWebUrl(ctx, url);
                } else if (ppbt.equalsIgnoreCase("strip")) {
                    openStripUrl(ctx, url);
                } else if (ppbt.equalsIgnoreCase("mini")) {
                    openMiniUrl(ctx, url);
                } else if (ppbt.equalsIgnoreCase("side")) {
                    openSideUrl(ctx, url);
                } else if (ppbt.equalsIgnoreCase("safari")) {
                    openExternalUrl(ctx, url);
                } else if (ppbt.equalsIgnoreCase("panels")) {
                    openPanelsUrl(ctx, url);
                } else {
                    openHeaderWebUrl(ctx, url);
                }
            } else if (PPUtilities.isNitfUrl(url)) {
                // Null when no article template is configured or no PDF reader is showing an
                // issue; in that case nothing is opened.
                url = getArticleHtmlUrl(url);

                if (url != null) {
                    if (PPUtilities.isLocalFileUrl(url)) {
                        openFileUrl(ctx, url, callback);
                    } else {
                        openBrowser(ctx, url, false);
                    }
                }
            } else if (PPUtilities.isTelUrl(url)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivityInContext(ctx, intent);
            } else if (PPUtilities.isMarketUrl(url)) {
                openViewUrl(ctx, url);
            } else if (PPUtilities.isSamsungAppsUrl(url)) {
                openSamsungApps(ctx, url);
            } else if (url != null && url.toLowerCase().endsWith(".mp3")) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), "audio/mp3");
                startActivityInContext(ctx, intent);
            } else {
                // Only this fallback catches ActivityNotFoundException, which is thrown when no
                // installed app handles the VIEW intent. In legacy mode the URL leaves the app; in
                // home mode it stays in the internal browser.
                try {
                    // Unknown URL, open it in the internal browser in home navigation mode, else in the default browser
                    if (homeNavigationMode) {
                        openBrowser(ctx, url, true);
                    } else {
                        openExternalUrl(ctx, url);
                    }
                } catch (ActivityNotFoundException e) {
                    Log.e("ReaderApp", "PPApplication.openUrl exception: ", e);
                }
            }
        }
    }

    private static void openIssueFromUrl(Context context, String url, ArchiveActionListener action) {
        // Parse the url
        Uri u = Uri.parse(url);

        // Get the list of url path segments, the order will be: publicationId, issueId
        List<String> segments = u.getPathSegments();
        String publicationId = segments.get(0);
        String issueId = segments.get(1);

        Thread authorize = new Thread(new AuthorizationTask(
                publicationId, issueId, context, url, action));
        authorize.start();
    }

    private static void startWebActivity(Context context, String url, Class<? extends PPWebActivity> cls) {
        Intent i = new Intent(context, cls);
        i.setData(Uri.parse(url));
        startActivityInContext(context, i);
    }

    /**
     * When the open PDF reader already shows the same issue (ids compared without regard to case),
     * it only jumps to the page. Otherwise it loads the issue and hands the result to
     * LoadIssueCallback. readerOpening blocks further loads while it is set, so double taps start
     * only one load. The network state is read once, before loading.
     */
    public static void startReaderActivity(Context context, String publicationId, String issueId, Integer pageNumber) {
        PPPdfReaderActivity readerActivity = PPPdfReaderActivity.getInstance();

        if (readerActivity != null && publicationId != null && issueId != null
                && readerActivity.getIssueId() != null && readerActivity.getPublicationId() != null
                && publicationId.compareToIgnoreCase(readerActivity.getPublicationId()) == 0
                && issueId.compareToIgnoreCase(readerActivity.getIssueId()) == 0) {
            // Same issue: don't open another reader, just move to the required page
            openingFromLink = false;
            readerActivity.showPage(pageNumber, false);
            instance.closeLoadingDialog();
        } else {
            Log.d("ReaderApp", "PPApplication.startReaderActivity - ralsavia://read/" + publicationId + "/" + issueId + "/" + pageNumber);

            boolean isConnectionAvailable = getInstance().isNetworkAvailable();

            Issue k = new Issue(publicationId, issueId);
            final int initialPage = pageNumber;
            if (!readerOpening) {
                readerOpening = true;
                k.load(new LoadIssueCallback(context, publicationId, issueId, initialPage, isConnectionAvailable));
            }
        }
    }

    /**
     * Opens the url in the browser
     *
     * @param context
     *            the activity to open the url in.
     * @param url
     *            the url to open.
     */
    public static void openBrowser(Context context, String url,
            boolean fullscreen) {
        Intent intent;
        Class<?> cls;

        // Home navigation and phones get full activities: PPBrowserActivity when fullscreen,
        // PPHeaderActivity otherwise, with the sender's class name. Legacy tablets get a web-view
        // activity whose navigation bar is shown only for fullscreen requests.
        if (homeNavigationMode || getDisplayType() == DisplayType.DISPLAY_PHONE) {
            if (fullscreen) {
                cls = PPBrowserActivity.class;
            } else {
                cls = PPHeaderActivity.class;
            }

            intent = new Intent(context, cls);
            intent.setData(Uri.parse(url));
            intent.putExtra("SENDER", context.getClass().getCanonicalName());
        } else {
            cls = PPBrowserWebViewActivity.class;
            intent = new Intent(context, cls);
            intent.setData(Uri.parse(url));
            intent.putExtra("SHOW_NAVIGATION", fullscreen);
        }

        startActivityInContext(context, intent);
    }

    /**
     * Handles the issue url, either opening the issue or processing it and
     * showing the paywall.
     */
    void handleUrlAction(Context context, String url,
            boolean isActionOpen, ArchiveActionListener action) {
        // Parse the url
        Uri u = Uri.parse(url);

        // Get the list of url path segments, the order will be: publicationId,
        // issueId
        List<String> segments = u.getPathSegments();
        String publicationId = segments.get(0);
        String issueId = segments.get(1);
        Integer page = -1;

        if (segments.size() > 2) {
            try {
                page = Integer.parseInt(segments.get(2).trim());
            } catch (NumberFormatException ignore) {
                // Invalid page, leave the default value
            }
        }

        if (page == -1) {
            // Don't lose the user's last page.
            CurrentPageDatabaseHelper helper = new CurrentPageDatabaseHelper();
            page = helper.getSavedPageNumber(issueId, publicationId);
        }

        if (isActionOpen) {
            action.openIssue(context, publicationId, issueId, page);
        } else {
            // Only the non-open path reaches the paywall. For example, .../p/i/false handles the
            // URL and then stops, while .../p/i opens the paywall because its last segment is "i".
            action.handleUrl(this, context, url);

            boolean open = !"false".equalsIgnoreCase(segments.get(segments.size() - 1));
            if (open) {
                openPaywall(context, publicationId, issueId);
            }
        }

        // Cleared on both paths, so the next ralsavia link starts its idle timer and loading
        // dialog again.
        openingFromLink = false;
    }

    /**
     * Binds the ads cache service, or initializes the cache if it is
     * already connected.
     */
    private void bindAdCacheService(AppConfig appConfig) {
        // A new connection object is built on every call, but it is bound only while the static
        // cache is still null; once connected, the existing cache is reinitialised with the
        // current activity.
        Intent intent = new Intent(this, ADVCacheManager.class);
        AdsServiceConnection adsServiceConn = new AdsServiceConnection(this,
                appConfig);

        if (adCacheManager == null) {
            // This results in a call to onServiceConnected()
            bindService(intent, adsServiceConn, Context.BIND_AUTO_CREATE);
        } else {
            // Already connected
            adCacheManager.initialize(this, currentActivity, appConfig);
        }
    }

    private void configUpdateTask(AppConfig mConfig,
                    boolean updateImmediately, String noticeTitle, String noticeMessage,
                     String accountUrl) {
        // The home URL is fetched through the bitmap cache's loader, and the result goes to
        // ConfigurationDownloadCallback together with the notice texts and the apply-immediately
        // flag.
        ConfigurationDownloadCallback callback = new ConfigurationDownloadCallback(this, mConfig,
                updateImmediately, noticeTitle, noticeMessage);
        BitmapCache.getInstance().loadImage(accountUrl, 0, callback);
    }

    /**
     * Plays the audio file and tracks it.
     */
    private static void playAudio(PlaybackListener listener,
            File audioFile, String publicationIssue) {
        // Playback is synchronous: prepare() blocks until the file is ready, and the play is
        // tracked only after start succeeds. On either exception the shared player is set to null,
        // so stopAudio does not touch a half-set-up player. The listener, which may be null, is
        // wrapped in the completion listener.
        try {
            FileInputStream fis = new FileInputStream(audioFile);
            FileDescriptor fd = fis.getFD();

            // Start playback
            stopAudio();
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(fd);
            mediaPlayer.setOnCompletionListener(new MediaCompletionListener(listener));
            mediaPlayer.prepare();
            mediaPlayer.start();

            // tracking
            AnalyticsManager.getInstance().trackPublicationTriple(
                    getInstance().getCurrentPublication(), "audio",
                    publicationIssue, null);
        } catch (IOException e) {
            Log.e("ReaderApp", "PPApplication - openAudioUrl" + e);
            mediaPlayer = null;
        } catch (IllegalStateException e) {
            Log.e("ReaderApp", "PPApplication - openAudioUrl" + e);
            mediaPlayer = null;
        }
    }

    /**
     * Posts to mainHandler, so the runnable runs later on that handler's thread, even when the
     * caller is already on it.
     */
    public static void runOnMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /**
     * Convenience method to convert a dimension specified in density-dependent
     * pixels (dp) to real pixels (px)
     */
    public static int dpToPx(int dp) {
        if (screenDensity < 0) {
            screenDensity = instance.getResources().getDisplayMetrics().density;
        }

        return Math.round(dp * screenDensity + 0.5f);
    }

    public static String joinPath(String path1, String path2) {
        File file1 = new File(path1);
        File file2 = new File(file1, path2);
        return file2.getPath();
    }

    /**
     * Schedules WebViewPauseTimerTask two seconds later on a new Timer, which the next
     * onActivityResumed cancels. currentActivity is cleared only if it is still the pausing
     * activity, so an activity that has already resumed in its place is kept.
     */
    public static void onActivityPaused(Activity activity) {
        AnalyticsManager.getInstance().trackActivityPaused(activity);

        WebViewPauseTimerTask task = new WebViewPauseTimerTask();
        idleTimer = new Timer();
        idleTimer.schedule(task, 2000);

        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    public static void playAudioFromCache(Context context, String url) {
        // The cache key is the URL with its "PPAUDIO:" marker removed; the file is played with no
        // completion listener, and the same name is used for tracking.
        String audioName = url.replace("PPAUDIO:", "");
        final BitmapCache bitmapCache = BitmapCache.getInstance();
        File audioFile = bitmapCache.getFile(audioName);

        playAudio(null, audioFile, audioName);
    }

    /**
     * Opens a url relative to the home folder.
     */
    private static void openFileUrl(Context context, String url, JsonResultListener callback) {
        // Extract the path
        String path = url.replace("file://", "");

        if (!path.startsWith("/")) {
            path = "/" + path;
        }
        path = String.format("file://%s%s", PPUtilities.getHomeFolderPath(),
                path);

        // Reprocess the resulting absolute url
        openUrl(context, path, callback);
    }

    /**
     * Opens the home activity with the given url.
     *
     * @param url
     *            the url to set as home page.
     */
    public static void openHomeUrl(Context context, String url,
            boolean isNewAccount) {
        // A null URL means the configured home URL. With isNewAccount set, the base directory is
        // taken from the URL before its parameters are replaced.
        if (url == null) {
            AppConfig mConfig = AppConfig.getInstance();
            url = mConfig.getHomeUrl();
        }

        if (isNewAccount) {
            PPApplication.setBaseUrl(url);
        }

        // Replace common parameters with the current ones
        url = PPUtilities.replaceParameters(url);
        Log.v("ReaderApp", "PPApplication.openHomeUrl - " + url);

        // If the app upgrade is enforced, redirect home to upgrade.html on current Home Folder
        String minVersion = AppConfig.getInstance().getString("upgrade-min-version");
        // Enforced when "upgrade-min-version" is set and compareVersions reports it above the
        // installed versionName. In home navigation mode the page becomes upgrade.html in the home
        // folder, and setHomeActivity switches the host to PPHeaderActivity.
        boolean upgradeEnforced = (minVersion != null && PPUtilities.compareVersions(
                minVersion, instance.getPackageInfo2().versionName) > 0);
        if (upgradeEnforced && homeNavigationMode) {
            url = String.format("file://%s/upgrade.html", PPUtilities
                    .getHomeFolderPath());
        }

        setHomeActivity(upgradeEnforced);

        Intent intent = new Intent(context, homeActivityClass);
        intent.putExtra("SENDER", context.getClass().getCanonicalName());
        intent.setData(Uri.parse(url));

        startActivityInContext(context, intent);
    }

    /**
     * Returns true unless an exception is thrown, even when launchPending stopped the launch.
     * Inside the folio reader it navigates in place; otherwise it starts a new folio reader and
     * finishes a PDF reader caller, so only one reader stays open. launchPending is reset to false
     * on every path.
     */
    static boolean startFolioReader(Context fromContext, String publicationId, String issueId, Integer pageNumber, String publicationName, String issueName) {

        boolean result = false;

        try {
            if (!getInstance().launchPending) {

                if (fromContext instanceof PPFolioReaderActivity) {
                    ((PPFolioReaderActivity) fromContext).navigateToIssue(
                            publicationId, issueId, pageNumber);
                } else {

                    Intent i = new Intent(fromContext, PPFolioReaderActivity.class);
                    i.putExtra("READER_INTENT_PUBLICATION_ID", publicationId);
                    i.putExtra("READER_INTENT_ISSUE_ID", issueId);
                    i.putExtra("READER_INTENT_PUBLICATION_NAME", publicationName);
                    i.putExtra("READER_INTENT_ISSUE_NAME", issueName);
                    i.putExtra("READER_INTENT_PAGE_NUMBER", pageNumber);

                    startActivityInContext(fromContext, i);

                    if (fromContext instanceof PPPdfReaderActivity) {
                        ((PPPdfReaderActivity) fromContext).finish();
                    }
                }
            }

            result = true;

            // Close possible dialogs
            instance.closeLoadingDialog();
        } catch (Exception e) {
            Log.e("ReaderApp", "PPApplication.startReaderActivity - Exception: " + e);
        }

        getInstance().launchPending = false;

        return result;
    }

    /**
     * Shows a mini type web activity, this shouldn't be used by the user.
     *
     * @param url
     *            the url to load.
     */
    public static void openMiniUrl(Context context, String url) {
        // Now let's see which type of objects are supported
        if (context != null) {
            startWebActivity(context, url, PPMiniWebViewActivity.class);
        } else if (currentActivity != null) {
            startWebActivity(currentActivity, url, PPMiniWebViewActivity.class);
        } else if (instance.getVisibleActivity() != null) {
            startWebActivity(instance.getVisibleActivity(), url, PPMiniWebViewActivity.class);
        } else {
            Log.w("ReaderApp",
                    "PPApplication.openMiniUrl: no activity can launch the url: " + url);
            throw new NullPointerException();
        }
    }

    /**
     * Processes the internal url handling bookmarks, toc, thumbs ecc.
     */
    private static void handleInternalUrl(Context context, String url,
            JsonResultListener callback) {
        // Extract the url components
        Uri u = Uri.parse(url);
        String linkType = u.getHost();

        if (linkType.equalsIgnoreCase("read")) {
            // Only the first link while no idle run is pending shows the loading dialog and
            // records the context, so repeated taps do not stack dialogs.
            if (idleStartTime == 0) {
                openingFromLink = true;
                lastContext = context;
                instance.startIdleTimer();

                instance.showLoadingDialog();
            }

            openIssueFromUrl(context, url,
                    new ArchiveResultCallback(callback));
        } else if (linkType.equalsIgnoreCase("download")) {
            if (idleStartTime == 0) {
                openingFromLink = true;
                lastContext = context;
                instance.startIdleTimer();
            }

            // Unlike "read", a download shows no loading dialog; its result goes to a listener
            // built on a new SyncManager instance.
            openIssueFromUrl(context, url, new ArchiveResultListener(instance,
                    SyncManager.getInstance().create(instance), callback));
        } else if (linkType.equalsIgnoreCase("buy")) {
            instance.showLoadingDialog();

            // A buy link with no product segment still shows the loading dialog but opens nothing.
            List<String> segments = u.getPathSegments();
            if (segments.size() > 0) {
                String productId = segments.get(0);
                BillingService.getInstance().showUnsupportedDialog(productId);
            }
        } else if (linkType.equalsIgnoreCase("inapprestore")) {
            instance.showLoadingDialog();

            BillingService.getInstance().shouldRestore(false);
        } else if (linkType.equalsIgnoreCase("paypal")) {
            PayPalHandler.getInstance().checkout((Activity) context, url);
        } else if (linkType.equalsIgnoreCase("sharing")) {
            String sharingUrl = AppConfig.getInstance().getString("sharing-url");
            if (sharingUrl != null) {
                openUrl(context, sharingUrl);
            }
        } else if (linkType.equalsIgnoreCase("bookmarks")) {
            try {
                switch (getArchiveType()) {
                    // If we have a user logged in, we add the current issue to the cloud
                // If we don't have a user, we just show the register panel.
                case REMOTE_ARCHIVE:
                    // In the remote archive, a missing user triggers the login panel through the
                    // "issue_archive_state_changed" broadcast with reason 0. A logged-in user gets
                    // the current issue added from the state snapshot; the state's aspectRatio
                    // must hold a numeric string, because Float.parseFloat throws on null or bad
                    // text.
                    LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
                    ArchiveSource user = getInstance().getCurrentUser();
                    if (user == null) {
                        // Show the panel to login
                        Intent loginPanel = new Intent("issue_archive_state_changed");
                        loginPanel.putExtra("reason", 0);
                        broadcastManager.sendBroadcast(loginPanel);
                    } else {
                        // Add to the archive
                        JSONObject state = getInstance().getState();
                        String publicationId = PPUtilities.getJsonString(state, "publicationId");
                        String issueId = PPUtilities.getJsonString(state, "issueId");
                        String publicationTitle = PPUtilities.getJsonString(state, "publicationName");
                        String issueTitle = PPUtilities.getJsonString(state, "issueName");
                        String ratio = PPUtilities.getJsonString(state, "aspectRatio");
                        getInstance().getArchive().addIssue(publicationId, issueId, publicationTitle, issueTitle, Float.parseFloat(ratio), new ArchiveStateBroadcaster(broadcastManager));
                    }
                    break;
                case LOCAL_ARCHIVE:
                    // The local archive shows the reader's bookmarks panel, and only when the link
                    // came from a reader activity.
                    if (context instanceof PPReaderActivity) {
                        PPReaderActivity activity = (PPReaderActivity) context;
                        activity.showPanel(linkType);
                    }
                    break;
                }
            } catch (BookmarkException e) {
                e.printStackTrace();
            }
        } else if (linkType.equalsIgnoreCase("toc")
                || linkType.equalsIgnoreCase("thumbnails")) {
            if (context instanceof PPReaderActivity) {
                PPReaderActivity activity = (PPReaderActivity) context;
                activity.showPanel(linkType);
            }
        } else if (linkType.equalsIgnoreCase("login")) {
            List<String> segments = u.getPathSegments();
            String network = "mail";
            if (segments.size() > 0) {
                network = segments.get(0);
            }

            instance
                    .getSocialNetwork(network)
                    .login(context,
                            new ForwardingCallback(
                                    callback));
        } else if (linkType.equalsIgnoreCase("logout")) {
            List<String> segments = u.getPathSegments();
            String network = "mail";
            if (segments.size() > 0) {
                network = segments.get(0);
            }

            instance.getSocialNetwork(network).logout(context,
                    new PlatformCallback(network, callback));
        } else if (linkType.equalsIgnoreCase("loginStatus")) {
            List<String> segments = u.getPathSegments();
            String network = "mail";
            if (segments.size() > 0) {
                network = segments.get(0);
            }

            instance
                    .getSocialNetwork(network)
                    .checkLoginStatus(context,
                            new ForwardingCallbackV(
                                    callback));
        } else if (linkType.equalsIgnoreCase("share")) {
            // Get the network
            List<String> segments = u.getPathSegments();
            String network = "mail";
            if (segments.size() > 0) {
                network = segments.get(0);
            }

            // Get if there's a type of parameter
            String type = "";
            if (segments.size() > 1) {
                type = segments.get(1);
            }

            // Sharing needs a registered ReaderLifecycleListener; with none registered, the link
            // is ignored.
            if (instance.shareListener != null) {
                instance.shareListener.shareCurrentPage(type, network);
            }
        } else if (linkType.equalsIgnoreCase("invitefriends")) {
            List<String> segments = u.getPathSegments();
            String network = "mail";
            if (segments.size() > 0) {
                network = segments.get(0);
            }

            instance
                    .getSocialNetwork(network)
                    .invite(context,
                            new BillingCallbackForwarder(
                                    callback));
        } else if (linkType.equalsIgnoreCase("androidOAuth")) {
            String verifier = u.getQueryParameter("oauth_verifier");
            // The cast requires the registry to map "twitter" to a TwitterProvider; otherwise a
            // ClassCastException is thrown.
            TwitterProvider twitter = (TwitterProvider) instance
                    .getSocialNetwork("twitter");
            twitter.handleOAuthVerifier(context, verifier);
        } else if (linkType.equalsIgnoreCase("androidOAuthLogin")) {
            // Handle oauth login requests
            List<String> segments = u.getPathSegments();
            if (!segments.isEmpty()) {
                // URLDecoder.decode also turns '+' into a space, so the encoded URL must use %2B
                // for a literal plus.
                String browseUrl = URLDecoder.decode(segments.get(0));
                openBrowser(context, browseUrl, false);
            }
        } else if (linkType.equalsIgnoreCase("crash")) {
            // Simulate a crash
            String crash = null;
            Log.d("ReaderApp", "Crash : " + crash.toString());
        } else if (linkType.equalsIgnoreCase("template")) {
            // Handle template requests
            List<String> segments = u.getPathSegments();
            String contentFileName = u.getQueryParameter("id");
            String contentUrlParam = u.getQueryParameter("contentUrl");
            String navigationMode = u.getQueryParameter("ppnav");

            if (segments != null && segments.size() > 0
                    && !TextUtils.isEmpty(contentFileName)
                    && !TextUtils.isEmpty(contentUrlParam)) {
                String templateName = segments.get(0);

                String customParameters = String.format("filename:%s.xml,xpath://%s",
                        contentFileName, templateName.toUpperCase());

                if (TextUtils.isEmpty(navigationMode)) {
                    navigationMode = "primary";
                }

                // Add parameters to the url
                url = "file://templates/html/" + templateName + "/" + templateName + ".html"
                        + String.format("?hwacceleration=true&ppnav={ppnav}"
                                + "&contentUrl={contentUrl}&customParameters={customParameters}"
                                + "#ppbt=header");

                // The three placeholders are filled with encoded values, so query separators
                // inside the content URL do not split the template's own query.
                url = PPUtilities.replaceEncoded(url, "{contentUrl}", contentUrlParam, true);
                url = PPUtilities.replaceEncoded(url, "{ppnav}", navigationMode, true);
                url = PPUtilities.replaceEncoded(url, "{customParameters}", customParameters, true);

                // Open the resulting url
                openUrl(context, url);
            }
        } else if (linkType.equalsIgnoreCase("close")) {
            // Home activities are never finished by a close link; any other activity is.
            boolean closeActivity = (context instanceof Activity) && !(context instanceof PPHomeWebViewActivity)
                    && !(context instanceof PPHomeActivity);
            boolean closeWeb = (context instanceof PPBrowserActivity) || (context instanceof PPHeaderActivity);
            if (closeActivity || closeWeb) {
                ((Activity) context).finish();
            }
        } else {
            if (!handleNewsstandPanel(context, url)) {
                // Try to get the url from the configuration
                // This handles urls like: ralsavia://sharing => openUrl(sharingUrl);
                String homeUrl = AppConfig.getInstance().getString(linkType + "-url");

                if (!TextUtils.isEmpty(homeUrl)) {
                    openUrl(context, homeUrl);
                } else {
                    callback.onFailure("");
                }
            }
        }
    }

    /**
     * Works like startFolioReader in the other direction: it starts the PDF reader unless a launch
     * is pending, and finishes a folio reader caller. It then shows the navigation fragment of the
     * calling reader. It returns false only on an exception, and launchPending is always reset.
     */
    static boolean startPdfReader(Context fromContext, String publicationId, String issueId, Integer pageNumber) {

        boolean result = false;

        try {

            if (!getInstance().launchPending) {

                Intent i = new Intent(fromContext, PPPdfReaderActivity.class);
                i.putExtra("READER_INTENT_PUBLICATION_ID", publicationId);
                i.putExtra("READER_INTENT_ISSUE_ID", issueId);
                i.putExtra("READER_INTENT_PAGE_NUMBER", pageNumber);

                startActivityInContext(fromContext, i);

                if (fromContext instanceof PPFolioReaderActivity) {
                    ((PPFolioReaderActivity) fromContext).finish();
                }
            }

            result = true;

            // Close possible dialog
            instance.closeLoadingDialog();

            if (fromContext instanceof PPPdfReaderActivity) {
                ((PPPdfReaderActivity) fromContext).getNavigationFragment().setVisible(true);
            }

            if (fromContext instanceof PPFolioReaderActivity) {
                ((PPFolioReaderActivity) fromContext).getNavigationFragment().setVisible(true);
            }

            result = true;
        } catch (Exception e) {
            Log.e("ReaderApp", "PPApplication.startReaderActivity - Exception: " + e);
        }

        getInstance().launchPending = false;

        return result;
    }

    /**
     * Opens a simple alert dialog with an OK button.
     *
     * @param title
     *            the title of the dialog.
     * @param message
     *            the message of the dialog.
     */
    final void showAlert(String title, String message) {
        // The dialog is owned by the resumed activity, and its single button uses the localised OK
        // label.
        final ReaderAlertDialog alert = new ReaderAlertDialog(this, currentActivity, title, message,
                true, null, null, getResources().getString(R.string.ok));

        alert.show();
    }

    private void updateCrashUser(boolean isSignedIn) {
        String app_id = getString(R.string.crittercism_app_id);
        // This is false only when the user is signed in and the Crittercism id is empty. For
        // example, a call with false always passes this test. The id is then the logged-in user's
        // id, or the device id when no one is logged in, and an empty id is skipped.
        boolean isCrittercismConfigured = !(isSignedIn && TextUtils.isEmpty(app_id));

        if (isCrittercismConfigured && PPUtilities.isRcsDeviceIdEnabled(this)) {
            ArchiveSource user = getCurrentUser();
            String uniqueId = (user != null)? user.getUserId() : PPUtilities.getDeviceId2();
            if (!TextUtils.isEmpty(uniqueId)) {
                Crittercism.a(uniqueId);
            }
        }
    }

    private static void openPanelsUrl(Context context, String url) {
        Intent in = new Intent(context, PPPanelsActivity.class);
        in.setData(Uri.parse(url));
        in.putExtra("SENDER", context.getClass().getCanonicalName());
        startActivityInContext(context, in);
    }

    /**
     * Home navigation uses PPHomeActivity, or PPHeaderActivity while an upgrade is enforced;
     * legacy navigation uses PPHomeWebViewActivity whatever the upgrade state.
     */
    private static void setHomeActivity(boolean upgradeEnforced) {
        if (homeNavigationMode) {
            if (upgradeEnforced) {
                homeActivityClass = PPHeaderActivity.class;
            } else {
                homeActivityClass = PPHomeActivity.class;
            }
        } else {
            homeActivityClass = PPHomeWebViewActivity.class;
        }
    }

    /**
     * Asserts with junit, so calls made before onCreate sets the singleton fail with an assertion
     * error instead of returning null.
     */
    public static PPApplication getInstance() {
        Assert.assertNotNull(instance);
        return instance;
    }

    private static void openExternalUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The fragment is removed before the URL is handed to the system viewer, so in-app routing
        // hints such as "#ppbt=..." do not reach the outside app.
        intent.setData(Uri.parse(PPUtilities.stripFragment(url)));
        startActivityInContext(context, intent);
    }

    /**
     * Opens the image gallery for the specified url.
     */
    private static void openImageGallery(Context context, String url) {
        Intent intent = new Intent(context, PPImageGalleryActivity.class);
        intent.setData(Uri.parse(url));
        startActivityInContext(context, intent);
    }

    /**
     * Loads the typeface from the home folder.
     *
     * @param fontName the name and path of the font file to load.
     */
    private Typeface loadTypeface(String fontName) {
        Typeface typeface = Typeface.DEFAULT;

        try {
            Uri uri = Uri.parse(getBaseUrl());
            File font = new File(uri.getEncodedSchemeSpecificPart() + fontName);
            if (font.exists()) {
                typeface = Typeface.createFromFile(font);
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                typeface = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
            }
        } catch (Exception e) {
            Log.w("ReaderApp", String.format("PPApplication.initTypeface() - Error assigning customized font file: %s", fontName), e);
        }

        return typeface;
    }

    /**
     * Start the native gallery application for the specified url.
     *
     * @param context
     *            the activity triggering the gallery.
     * @param url
     *            the url to open.
     */
    private static void openGalleryHtml(Context context, String url) {
        // Check composite gallery url, and extract the inner url if needed
        String galleryUrl = url;
        // A composite "/gallery2.php" URL shows its inner URL, while the full URL is passed as
        // "original_url". A composite URL without a "url" parameter yields an empty data URI.
        if (url.contains("/gallery2.php")) {
            galleryUrl = extractGalleryUrl(url);
        }

        Intent intent = new Intent(context, PPGalleryActivity.class);
        intent.setData(Uri.parse(galleryUrl));
        intent.putExtra("original_url", url);
        startActivityInContext(context, intent);
    }

    /**
     * Returns the inner gallery url decoded from the "url" parameter of a composite gallery url.
     *
     * @param url
     *            the gallery url.
     */
    private static String extractGalleryUrl(String url) {
        // Returns "" when no "url" parameter exists; otherwise the first such parameter is
        // returned, decoded.
        String results = "";

        // Parse the query parameters
        List<NameValuePair> params = URLEncodedUtils.parse(URI.create(url), "UTF-8");

        // Extract the url parameter
        for (NameValuePair pair : params) {
            if (pair.getName().equals("url")) {
                results = URLDecoder.decode(pair.getValue());
                break;
            }
        }

        return results;
    }

    /**
     * Checks for a configuration update, unless the activity is the splash screen.
     */
    private void checkConfigurationUpdate(Activity activity) {
        AppConfig mConfig = AppConfig.getInstance();
        boolean updateImmediately = mConfig.getBoolean("configuration-update-apply-immediately", "false");
        String noticeTitle = mConfig.getString("configuration-update-apply-notification-title", "");
        String noticeMessage = mConfig.getString("configuration-update-apply-notification-message", "");
        String accountUrl = mConfig.getHomeUrl();

        // If we have an activity and it's not the splash one, do the configuration updated check
        boolean isSplash = activity instanceof PPSplashScreenActivity;
        // Null activities and the splash screen are skipped. A FULL update mode restarts from the
        // splash screen; every other mode downloads and applies the configuration in place.
        if (activity != null && !isSplash) {
            ConfigurationUpdateType mode = LoaderRegistry.getUpdateMode(mConfig);
            if (mode == ConfigurationUpdateType.FULL) {
                relaunchSplash(activity);
            } else {
                configUpdateTask(mConfig, updateImmediately, noticeTitle, noticeMessage, accountUrl);
            }
        }
    }

    /**
     * Shows a strip type web activity, this shouldn't be used by the user.
     *
     * @param url
     *            the url to load.
     */
    private static void openStripUrl(Context context, String url) {
        startWebActivity(context, url, PPStripWebViewActivity.class);
    }

    /**
     * CLEAR_TOP removes the stack above an existing splash screen, and the caller is finished
     * explicitly in case it is not above it.
     */
    void relaunchSplash(Activity activity) {
        Intent in = new Intent(activity, PPSplashScreenActivity.class);
        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(in);
        activity.finish();
    }

    /**
     * Shows a side type web activity, this shouldn't be used by the user.
     *
     * @param url
     *            the url to load.
     */
    private static void openSideUrl(Context context, String url) {
        startWebActivity(context, url, PPSideWebViewActivity.class);
    }

    /**
     * Sets the current base url used for offline support.
     *
     * @param url
     *            the url to grab the info from.
     */
    private static void setBaseUrl(String url) {
        // Remove the last FileName if any
        if (url.trim().compareTo("") != 0) {
            int slashIndex = url.lastIndexOf("/");
            Assert.assertNotNull(url);

            AppConfig mConfig = AppConfig.getInstance();
            String fromPlist = mConfig.getString("from-plist");

            if (fromPlist == null || fromPlist.equalsIgnoreCase("false")) {
                Assert.assertTrue(url.startsWith("file:"));
            }

            baseUrl = url.replace(url.substring(slashIndex + 1, url.length()), "");
        }
    }

    /**
     * Processes the nitf url to return the resolved article file path.
     *
     * @param url
     *            the url to process.
     */
    private static String getArticleHtmlUrl(String url) {
        String articleUrl = null;
        AppConfig mConfig = AppConfig.getInstance();

        // Get the template path
        String templateUrl = mConfig.getArticleTemplate();

        // Needs a configured template and a PDF reader holding both ids. The ids are filled in
        // before the common parameters and the article URL last, so placeholders that come from
        // replaceParameters cannot overwrite them.
        if (templateUrl != null && PPPdfReaderActivity.getInstance() != null) {
            String pubId = PPPdfReaderActivity.getInstance().getPublicationId();
            String issueId = PPPdfReaderActivity.getInstance().getIssueId();

            // Build the final url
            if (pubId != null && issueId != null) {
                templateUrl = PPUtilities.replaceEncoded(templateUrl,
                        "{publicationId}", pubId, true);
                templateUrl = PPUtilities.replaceEncoded(templateUrl,
                        "{issueId}", issueId, true);
                templateUrl = PPUtilities.replaceParameters(templateUrl);

                // Insert the actual article url
                articleUrl = PPUtilities.replaceEncoded(templateUrl, "{articleUrl}", url,
                        true);

                Log.v("ReaderApp", "PPApplication.getArticleHtmlUrl - " + articleUrl);
            }
        }

        return articleUrl;
    }

    /**
     * Shows an header type web activity, this shouldn't be used by the user.
     *
     * @param url
     *            the url to load.
     */
    private static void openHeaderUrl(Context context, String url) {
        Intent in = new Intent(context, PPHeaderActivity.class);
        in.setData(Uri.parse(url));
        in.putExtra("SENDER", context.getClass().getCanonicalName());

        startActivityInContext(context, in);
    }

    /**
     * Opens the url in a header webview if the layout mode is home. This
     * shouldn't be used by the user.
     *
     * @param context
     *            the activity to open the url in.
     * @param url
     *            the url to open.
     */
    private static void openHeaderWebUrl(Context context, String url) {
        // Same split as openBrowser: home navigation and phones get a PPHeaderActivity, and legacy
        // tablets get the header web view.
        if (homeNavigationMode || getDisplayType() == DisplayType.DISPLAY_PHONE) {
            openHeaderUrl(context, url);
        } else {
            startWebActivity(context, url, PPHeaderWebViewActivity.class);
        }
    }

    /**
     * Allows the use of standard view actions.
     *
     * @param url
     *            the url to open.
     */
    private static void openViewUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivityInContext(context, intent);
    }

    /**
     * Launches the package named in the url, or opens the url in the Samsung Apps store.
     *
     * @param context
     * @param url
     */
    private static void openSamsungApps(Context context, String url) {
        // The package name is the last path segment. For example,
        // ".../ProductDetail/com.example.app" gives "com.example.app". An installed package is
        // launched directly; otherwise the store app opens the URL, and without the store an alert
        // is shown if the context is active.
        String[] urlSplit = url.split("/");
        String packageName = urlSplit[urlSplit.length - 1];

        if (PPUtilities.isPackageInstalled(packageName)) {
            PPUtilities.launchActivityForPackage(packageName, context);
        } else if (PPUtilities.isPackageInstalled("com.sec.android.app.samsungapps")) {
            Intent intent = getInstance().getPackageManager().getLaunchIntentForPackage("com.sec.android.app.samsungapps");
            intent.setData(Uri.parse(url));
            startActivityInContext(context, intent);
        } else {
            PPUtilities.showAlertIfActive(context, R.string.samsung_app_unavailable_text,
                    R.string.samsung_app_unavailable_button);
        }
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * Parameters are replaced before the issue web view starts, and any loading dialog from the
     * link is closed afterwards.
     */
    static void openHtmlIssue(Context context, String url) {
        url = PPUtilities.replaceParameters(url);
        Log.v("ReaderApp", "PPApplication.openHtmlIssue - " + url);

        Intent intent = new Intent(context, PPIssueWebViewActivity.class);
        intent.setData(Uri.parse(url));
        startActivityInContext(context, intent);

        instance.closeLoadingDialog();
    }

    private static void openVideo(Context context, String url) {
        Intent i = new Intent(context, PPFolioVideoPlayerActivity.class);
        i.setData(Uri.parse(url));
        startActivityInContext(context, i);
    }

    private static boolean handleNewsstandPanel(Context context, String url) {
        AppConfig mConfig = AppConfig.getInstance();
        boolean go = false;

        // The "androidPanelUrl" form wraps the real panel URL in its "panelUrl" query parameter,
        // which is unwrapped before matching.
        if (url.startsWith("ralsavia://androidPanelUrl")) {
            Uri u = Uri.parse(url);
            url = u.getQueryParameter("panelUrl");
        }

        // Find a panel with a matching url
        int itemCount = 0;
        String itemType = "";

        // Scans indices 1 to 200. A first-level "newsstand-panel-i-url" counts as an item, and its
        // "-name" sets the group used to look up "second-level-<name>-panel-i-url" at later
        // indices that have no first-level URL. itemCount counts the non-empty entries before the
        // match. For example, if panels 1 and 2 are set and the URL equals panel 2's, the home
        // activity opens with PANEL_INDEX 1.
        for (int i = 1; i < 201; i++) {
            String panelIndex = "newsstand-panel-" + i;
            String panelUrl = mConfig.getString(panelIndex + "-url");

            if (!TextUtils.isEmpty(panelUrl)) {
                String secondLevelName = mConfig.getString(panelIndex + "-name");
                if (!TextUtils.isEmpty(secondLevelName)) {
                    itemType  = secondLevelName;
                }
            } else {
                String panelRoot = "second-level-" + itemType.toLowerCase()
                        + "-panel-" + i;
                panelUrl = mConfig.getString(panelRoot + "-url");
            }

            // Check if we have a valid item
            if (!TextUtils.isEmpty(panelUrl)) {
                if (url.equals(panelUrl)) {
                    go = true;
                    break;
                }

                itemCount++;
            }
        }

        if (go) {
            instance.startHomeActivity(context, itemCount);
        }

        return go;
    }

    /**
     * Stops only a playing player, but releases it in any state and clears the shared reference,
     * so calling this twice is harmless.
     */
    public static void stopAudio() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }

            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Open a selection panel to choose what app to send
     * the content of a mailto url.
     */
    private static void sendEmail(Context context, String url) {
        boolean emailSent = false;
        EmailTemplate template = EmailTemplate.fromUrl(url);

        // SEND_MULTIPLE with text/html, with recipient, subject and CC taken from the parsed
        // mailto URL. In the body the common parameters are filled, then {userId} with the device
        // id.
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("text/html");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[] { template.getTo() });
        intent.putExtra(Intent.EXTRA_SUBJECT, template.getSubject());
        intent.putExtra(Intent.EXTRA_CC, new String[] { template.getCc() });

        // Replace common parameters with the current ones
        String body = template.getBody();
        body = PPUtilities.replaceParameters(body);
        body = PPUtilities.replaceEncoded(body, "{userId}", PPUtilities.getDeviceId2(), true);

        if (!TextUtils.isEmpty(body)) {
            // Replace newlines
            body = body.replaceAll("\\\\n", "<br />");
            if (body == null) {
                body = "";
            }
            intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(Uri.decode(body)));

            // Try to send by the webview
            ShareIntentBuilder builder = new ShareIntentBuilder(PPApplication.getInstance(), context, intent);
            emailSent = builder.shareHtml(body);
        }

        // The chooser path runs when the body is empty or shareHtml reports it did not send. The
        // context is cast to Activity to use result code 84, so it must be one.
        if (!emailSent) {
            Activity activityContext = (Activity) context;
            activityContext.startActivityForResult(intent, 84);
        }
    }

    public static String getBaseUrl() {
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = "file://" + PPUtilities.getHomeFolderPath() + "/";
        }
        return baseUrl;
    }

    /**
     * Get smallest screen width in dp.
     */
    public static int getSmallestScreenWidth() {
        // Converts both sides to dp and returns the smaller. For example, 1080x1920 pixels at
        // density 3 gives 360x640, so 360; 1200x1920 at density 1.5 gives 800.
        DisplayMetrics metrics = instance.getResources().getDisplayMetrics();
        float density = metrics.density;

        int heightInDpi = (int) (metrics.heightPixels / density);
        int widthInDpi = (int) (metrics.widthPixels / density);

        return (widthInDpi > heightInDpi) ? heightInDpi : widthInDpi;
    }

    /**
     * A smallest width under 480 dp counts as a phone, unless the device is one of the two Galaxy
     * Tab models; 360 gives DISPLAY_PHONE and 800 gives DISPLAY_TABLET.
     */
    public static DisplayType getDisplayType() {
        if (PPUtilities.compareVersions(instance.getPackageInfo2().versionName, "8.0.0") < 0) {
            // Take the smallest screen side between width and height
            return (getSmallestScreenWidth() < 480 && !PPApplication.isGalaxyTab()) ? DisplayType.DISPLAY_PHONE : DisplayType.DISPLAY_TABLET;
        } else {
            return (getSmallestScreenWidth() < 480 && !PPApplication.isGalaxyTab()) ? DisplayType.DISPLAY_PHONE : DisplayType.DISPLAY_TABLET;
        }
    }

    public FavoriteList loadFavorites() {
        BookmarkStore provider = new BookmarkStore();
        return provider.load();
    }

    public DownloadQueue getUserSettings() {
        return this.userSettings;
    }

    public Activity getVisibleActivity() {
        return visibleActivity;
    }

    public ArchiveStore getArchive() {
        return this.archive;
    }

    /**
     * Hands the now-ready cache to each activity that registered too early, then empties the list
     * so no activity receives it twice.
     */
    public void flushPendingAdActivities() {
        for (MessageHandler handler : pendingAdActivities) {
            handler.onAdCached(adCacheManager);
        }

        pendingAdActivities.clear();
    }

    public void onReady() {
    }

    public void notifyStateListeners() {
        // Read once before the loop, so every listener gets the same value even if the network
        // changes during delivery.
        final String connectionType = getConnectionType();
        for (StringCallback callback : stateListeners) {
            callback.onValueReceived(connectionType);
        }
    }

    public SplashHelper getSplashHelper() {
        return splashHelper;
    }

    public String getCurrentLocation() {
        return this.currentLocation;
    }

    /**
     * Synchronised, so two threads cannot both pass the flag check. The launch duration is now
     * minus the state's "launchTime". For example, 1000 and 3500 give "2500", tracked as
     * first-time when launchCount is 1. The broadcast is sent even if the state lacks these keys.
     */
    public synchronized void sendFirstContentBroadcast() {
        if (!firstContentSent) {
            firstContentSent = true;

            AnalyticsManager analytics = AnalyticsManager.getInstance();
            JSONObject state = getState();
            try {
                long startTimestamp = state.getLong("launchTime");

                int count = state.getInt("launchCount");
                analytics.trackIfEnabled(
                        (count == 1) ? "launch-first-time" : "launch-others-time",
                        String.valueOf(System.currentTimeMillis() - startTimestamp));

            } catch (JSONException e) {
                e.printStackTrace();
            }

            broadcastManager.sendBroadcast(new Intent(
                    "com.ralsavia.reader.PPApplication.first_content"));
        }
    }

    /**
     * Returns a deep copy made by a toString/parse round trip, so callers cannot change appState
     * through it. The copy gets the time, connection type, screen size, and the user's id and
     * email, or the stored uniqueIdentifier when no one is logged in. The assertion fails when
     * toString yields null. If parsing fails, the return is null; if a later put fails, the copy
     * is returned partly filled.
     */
    public synchronized JSONObject getState() {
        String stateAsString = appState.toString();
        Assert.assertNotNull("The state is corrupted. Number of state elements: " + appState.length() + "\n keys: " + appState.names(), stateAsString);
        JSONObject state = null;
        try {
            state = new JSONObject(stateAsString);
            state.put("timestamp", Long.toString(System.currentTimeMillis()));
            state.put("connectionType", instance.getConnectionType());

            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            state.put("screenWidth", Integer.toString(display.getWidth()));
            state.put("screenHeight", Integer.toString(display.getHeight()));

            // Add the current logged in user metadata
            ArchiveSource user = getCurrentUser();
            if (user != null) {
                state.put("userId", user.getUserId());
                state.put("userEmail", user.getUserEmail());
            } else {
                state.put("userId", appState.getString("uniqueIdentifier"));
            }
        } catch (JSONException e) {
            // Should never happen. State as string is automatically created from
            // the original JSONObject
            Log.w("ReaderApp", "PPApplication.getState - unable to return the full state", e);
        }

        return state;
    }

    private Typeface boldTypeface;
    private Typeface italicTypeface;
    private Typeface boldItalicTypeface;
    private Typeface regularTypeface;

    /**
     * All four fonts load on the first call whatever style is asked for. BOLD, ITALIC and
     * BOLD_ITALIC pick their variants, and NORMAL or any other value gets the regular font.
     */
    public Typeface getTypeface(int style) {
        if (boldTypeface == null) {
            boldTypeface = loadTypeface("assets/app-font-bold.ttf");
        }

        if (italicTypeface == null) {
            italicTypeface = loadTypeface("assets/app-font-italic.ttf");
        }

        if (boldItalicTypeface == null) {
            boldItalicTypeface = loadTypeface("assets/app-font-bold-italic.ttf");
        }

        if (regularTypeface == null) {
            regularTypeface = loadTypeface("assets/app-font.ttf");
        }

        Typeface mTypeface;
        switch (style) {
            case Typeface.BOLD:
                mTypeface = boldTypeface;
                break;
            case Typeface.ITALIC:
                mTypeface = italicTypeface;
                break;
            case Typeface.BOLD_ITALIC:
                mTypeface = boldItalicTypeface;
                break;
            default:
                mTypeface = regularTypeface;
                break;
        }

        return mTypeface;
    }

    @Override
    public PurchaseHandler getPurchaseHandler() {
        return samsungBilling;
    }

    /**
     * Only "piri_media", in any letter case, yields a checker; null, empty or any other behaviour
     * returns null, which checkForUpdates treats as nothing to do.
     */
    public UpdateCheck createUpdateChecker(String appUpdateBehaviour, Activity activity) {
        UpdateCheck updateChecker = null;

        if (!TextUtils.isEmpty(appUpdateBehaviour)) {
            switch (appUpdateBehaviour.toLowerCase()) {
                case "piri_media":
                    updateChecker = new AppUpdateChecker(activity);
                    break;
            }
        }

        return updateChecker;
    }

    private List<OwnedItem> samsungProducts = new ArrayList<OwnedItem>();
    private DisplayMetrics displayMetrics;

    @Override
    public String getProductPrice(String productId) {
        String price = "";

        if (!TextUtils.isEmpty(productId) && samsungProducts != null
                && samsungProducts.size() > 0) {
            for (OwnedItem product : samsungProducts) {
                if (product.getItemId().equals(productId)) {
                    price = product.getItemPrice();
                    break;
                }
            }
        }

        return price;
    }


    @Override
    public String getItemId(String productCode) {
        for (OwnedItem product : samsungProducts) {
            if (productCode != null && productCode.equals(product.getProductCode())) {
                return product.getItemId();
            }
        }
        return productCode;
    }

    /**
     * Opens the paywall url of the given issue.
     */
    public void openPaywall(Context ctx, String publicationId, String issueId) {
        AppConfig config = AppConfig.getInstance();
        String url = config.getString("billing-paywall-url");

        Assert.assertNotNull(url);

        // Replace url parameters
        url = PPUtilities.replaceEncoded(url, "{publicationId}", publicationId, true);
        url = PPUtilities.replaceEncoded(url, "{issueId}", issueId, true);

        if (getCurrentUser() == null) {
            // The paywall url should contain a unique id
            url = PPUtilities.replaceEncoded(url, "{userId}", PPUtilities.getDeviceId2(), true);
        }

        // Resolve the {rcsAppId} parameter before opening the url
        if (url.contains("{rcsAppId}")) {
            BillingUrlTask callback = new BillingUrlTask(this, new String[] { url }, ctx);
            RcsConfig rcsConfig = new RcsConfig(ctx);
            rcsConfig.execute(callback);
        } else {
            String finalUrl = PPUtilities.replaceParameters(url);
            openUrl(ctx, finalUrl);
        }
    }

    public void shortenAndShare(Context ctx, String platform, String shareUrl, ShareCallback shareListener) {
        // Get the url composition string from the configuration
        AppConfig config = AppConfig.getInstance();
        String urlComposition = config.getString("social-urlshortener-url");

        // With no "social-urlshortener-url" configured nothing happens, and the share listener is
        // not called.
        if (!TextUtils.isEmpty(urlComposition)) {
            // Assemble the url to shorten from the url composition string
            urlComposition = PPUtilities.replaceParameters(urlComposition);
            urlComposition = PPUtilities.replaceEncoded(urlComposition, "{url}", shareUrl, true);
            urlComposition = PPUtilities.replaceEncoded(urlComposition, "{platform}", platform, true);

            // Remove excess parameters
            urlComposition = urlComposition.replaceAll("\\{([^}]*.?)\\}", "");

            // Create and execute the urlshortener task
            UrlShortenerTask shortenerTask =
                    new UrlShortenerTask(urlComposition, platform, ctx, shareListener);
            shortenerTask.execute();
        }
    }

    /**
     * Composes the urlShortener url for a page in an issue and fetches a shortened url from it.
     *
     * @param ctx
     *            the activity context.
     * @param url
     *            the url of the issue page.
     * @param platform
     *            the platform to share to.
     * @param pageId
     *            the id of the current issue page.
     * @param publicationId
     *            the id of the current publication.
     * @param issueId
     *            the id of the current issue.
     * @param issueIdType
     *            the issue type.
     */
    public void shareIssuePage(Context ctx, String url, String platform, String pageId, String publicationId, String issueId, String issueIdType) {
        // Get the url composition string from the configuration
        AppConfig config = AppConfig.getInstance();
        String urlComposition = config.getString("social-urlshortener-url");
        String packageName = getAppPackageName();

        if (!TextUtils.isEmpty(urlComposition)) {
            ShareCallback listener = new ShareTrackingCallback(packageName, platform);

            // Assemble the url to shorten from the url composition string
            urlComposition = PPUtilities.replaceEncoded(urlComposition, "{pageId}", pageId, true);
            urlComposition = PPUtilities.replaceEncoded(urlComposition, "{publicationId}", publicationId, true);
            urlComposition = PPUtilities.replaceEncoded(urlComposition, "{issueId}", issueId, true);
            urlComposition = PPUtilities.replaceParameters(urlComposition);
            urlComposition = PPUtilities.replaceEncoded(urlComposition, "{url}", url, true);
            urlComposition = PPUtilities.replaceEncoded(urlComposition, "{platform}", platform, true);
            urlComposition = PPUtilities.replaceEncoded(urlComposition, "{issueType}", issueIdType, true);

            // Remove excess parameters
            urlComposition = urlComposition.replaceAll("\\{([^}]*.?)\\}", "");

            // Create and execute the urlshortener task
            UrlShortenerTask shortenerTask =
                    new UrlShortenerTask(urlComposition, platform, ctx, listener);
            shortenerTask.execute();
        }
    }

    private OverlayController folioReaderCallback;
    private ReaderLifecycleListener shareListener;
    private DownloadManager downloadManager;

    /**
     * Zero means no idle run is pending; startIdleTimer sets it to the start time, and both link
     * handling and startIdleTimer test it.
     */
    static long idleStartTime;
    /**
     * When set, the next startFolioReader or startPdfReader skips its launch; both reset it to
     * false.
     */
    public boolean launchPending = false;

    /**
     * The context of the link that started the current idle wait, recorded by handleInternalUrl.
     */
    static Context lastContext = null;
    /**
     * Set when a read or download link starts opening; cleared by handleUrlAction and by a
     * same-issue jump in startReaderActivity.
     */
    static boolean openingFromLink = false;

    /**
     * The resumed activity, or null between a pause and the next resume; it is the fallback
     * context for starting activities and showing dialogs.
     */
    static Activity currentActivity = null;
    /**
     * While true, startReaderActivity loads no further issues.
     */
    static boolean readerOpening = false;

    private ProgressReporter stateHelper;
    private Issue currentPublication;

    public void setFolioReaderCallback(OverlayController mFolioReaderCallback) {
        this.folioReaderCallback = mFolioReaderCallback;
    }

    public void setShareListener(ReaderLifecycleListener listener) {
        this.shareListener = listener;
    }

    public void setCurrentPublication(Issue currentPublication) {
        this.currentPublication = currentPublication;
    }

    /**
     * Runs when the configuration is loaded. It starts push registration, then builds the archive
     * store for the configured archive type. It derives homeNavigationMode: for example, "home8"
     * gives true, "legacy-tabs" gives false, and empty gives false. Registering itself as a
     * listener makes later configuration loads run this again, rebuilding the archive.
     */
    @Override
    public void onLoaded(AppConfig configuration) {
        // Now that the configuration is ready we can start with the
        // registration to push notifications
        PPPushHelperReceiver.startRegistration();

        try {
            ArchiveType sourceType = getArchiveType();
            switch (sourceType) {
                case REMOTE_ARCHIVE:
                    archive = new RemoteIssuesArchive(this);
                    break;
                case LOCAL_ARCHIVE:
                    archive = new IssueDatabase(this);
                    break;
            }
        } catch (BookmarkException e) {
            e.printStackTrace();
        }

        String navMode = configuration.getString("newsstand-navigation-mode");
        homeNavigationMode = !TextUtils.isEmpty(navMode) && !navMode.contains("legacy");

        // Keep listening for configuration changes
        configuration.addListener(this);
    }

    public void setCurrentUser(ArchiveSource user) {
        // Synchronised on fileStorage with clearCurrentUser, so a save and a delete of
        // PP_user.json cannot interleave. The user is written as its toString form, other
        // components are told through the user-change broadcast, and the crash reporter id is
        // refreshed.
        synchronized (fileStorage) {
            currentUser = user;

            String serialized = user.toString();
            fileStorage.writeStringToFile(serialized, "userLogin", "PP_user.json");
            broadcastManager.sendBroadcast(new Intent("com.ralsavia.reader.receiver.RCS_CURRENT_USER_CHANGE"));
            updateCrashUser(true);
        }
    }

    @Override
    public void addStateListener(StringCallback listener) {
        this.stateListeners.add(listener);
    }

    @Override
    public void addHomeListener(HomeListener listener) {
        // Push pending items if necessary
        if (this.pendingHomeItems != null) {
            listener.onStructureUpdate(this.pendingHomeItems);
            this.pendingHomeItems = null;
        }

        this.homeListeners.add(listener);
    }

    public void purchaseProduct(String productId, TransactionListener listener) {
        BillingService.getInstance().completeWithListener(productId, listener);
    }

    /**
     * org.json rejects a null key or a NaN or infinite number; the error is printed and the state
     * is left unchanged.
     */
    public void putState(String key, Object value) {
        try {
            appState.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void putMetadata(String key, String value) {
        this.metadata.put(key, value);
    }

    @Override
    public void setSamsungProducts(List<OwnedItem> samsungProducts) {
        this.samsungProducts = samsungProducts;
    }

    public void setLoadingInProgress(boolean loadingInProgress) {
        this.loadingInProgress = loadingInProgress;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public ProgressReporter getProgressReporter() {
        // Created on first request and reused afterwards.
        if (stateHelper == null) {
            stateHelper = new ProgressReporter(this);
        }

        return stateHelper;
    }

    @Override
    public String getMetadata(String key) {
        return this.metadata.get(key);
    }

    public void removeShareListener(ReaderLifecycleListener listener) {
        // Clears only when the registered listener is the one passed, so an older listener
        // unregistering cannot remove a newer one.
        if (this.shareListener == listener) {
            this.shareListener = null;
        }
    }

    @Override
    public void removeStateListener(StringCallback listener) {
        this.stateListeners.remove(listener);
    }

    @Override
    public void removeHomeListener(HomeListener listener) {
        this.homeListeners.remove(listener);
    }

    /**
     * The cache key is the resolved font name, so two config keys that name the same file share
     * one Typeface. With the empty fallback used by getTypeface(String), an unset key loads
     * "assets/" and caches DEFAULT under "".
     */
    public Typeface getCustomTypeface(String key, String fallback) {
        AppConfig appConfig = AppConfig.getInstance();
        String typefaceName = appConfig.getString(key, fallback);

        Typeface typeface = typefaceCache.get(typefaceName);
        if (typeface == null) {
            typeface = loadTypeface("assets/" + typefaceName);
            typefaceCache.put(typefaceName, typeface);
        }

        return typeface;
    }

    @Override
    public DownloadManager getDownloadManager() {
        // Built lazily on top of the shared bitmap cache.
        if (downloadManager == null) {
            downloadManager = new DefaultDownloadManager(this, BitmapCache.getInstance());
        }

        return downloadManager;
    }

    /**
     * One-shot: the callback is cleared after it fires, so later page changes do nothing until a
     * new callback is set.
     */
    public void notifyFolioReader(int page) {
        if (folioReaderCallback != null) {
            folioReaderCallback.onPageChanged(page);
            folioReaderCallback = null;
        }
    }

    public void checkForUpdates(Activity activity) {
        AppConfig mConfig = AppConfig.getInstance();
        String behaviour = mConfig.getString("app-update-checker-behaviour");
        UpdateCheck updateChecker = createUpdateChecker(behaviour, activity);
        if (updateChecker != null) {
            updateChecker.check();
        }
    }

    public void showDebugMessage(String message) {
        // Does nothing until the debug overlay service has connected and set the field.
        if (debugOverlayService != null) {
            debugOverlayService.showMessage(message);
        }
    }

    private final SocialNetworkRegistry socialNetworks = new SocialNetworkRegistry();
    private final ResourceManager resourceManager = new ResourceManager();

    @Override
    public ResourceManager getResourceManager() {
        return resourceManager;
    }
    DebugOverlayService debugOverlayService;

    /**
     * Gets the social network matching the argument.
     * @param name
     * @return the social network with the matching name.
     */
    public SocialProvider getSocialNetwork(String name) {
        return this.socialNetworks.get(name);
    }

    @Override
    public LayoutMode getLayoutMode() {
        return homeNavigationMode ? LayoutMode.HOME8 : LayoutMode.LEGACY;
    }

    /**
     * Initializes the Samsung in-app purchase handler.
     */
    public void initSamsungBilling(Activity activity) {
        // Packages that are not Samsung ones get a no-op handler, so getPurchaseHandler returns
        // non-null after this runs. Samsung packages read the group id and the test flag ("true"
        // gives mode 1, anything else 0), and ask billing to restore purchases.
        if (!BillingServiceFactory.isSamsungPackage(getAppPackageName())) {
            samsungBilling = new NullPurchaseHandler();
        } else {
            AppConfig config = AppConfig.getInstance();
            String groupId = config.getString("samsung-group-id");
            boolean isTestEnvironment = Boolean.parseBoolean(config.getString("samsung-test-environment", "false"));

            samsungBilling = new SamsungPurchaseHandler(this, activity, isTestEnvironment ? 1 : 0, groupId);
            BillingService.getInstance().shouldRestore(true);
        }
    }

    @Override
    public AdCache getAdCache() {
        return adCacheManager;
    }

    public void setVisibleActivity(Activity activity) {
        this.visibleActivity = activity;
    }

    public void setCurrentLocation(String currentLocation) {
        this.currentLocation = currentLocation;
    }

    public Typeface getTypeface(String fontName) {
        return getCustomTypeface(fontName, "");
    }

    public void startHomeScreen(Activity context) {
        startHomeActivity(context, -1);
    }

    public Object removeState(String key) {
        return appState.remove(key);
    }

    /**
     * Binds only while no overlay service is known, so repeated calls do not create extra bindings
     * once it has connected.
     */
    public void bindDebugOverlay() {
        Intent intent = new Intent(this, DebugOverlayService.class);
        AppServiceConnection mConn = new AppServiceConnection(this);
        if (debugOverlayService == null) {
            bindService(intent, mConn, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * WebView timers are shared by every WebView in the process, so resuming them through a
     * throwaway instance undoes any earlier pause. After that the ad cache is bound and billing is
     * set up, both needing the activity, and then the configuration update check runs.
     */
    public void onFirstActivityStart(Activity activity) {
        // Initialize the webview timers
        WebView cachedWebView = new WebView(activity);
        cachedWebView.resumeTimers();

        bindAdCacheService(AppConfig.getInstance());
        initSamsungBilling(activity);
        checkConfigurationUpdate(activity);
    }

    /**
     * Reads the display afresh on each call; getMaxScreenDimension and getMinScreenDimension use
     * the metrics captured in onCreate, which are not affected by rotation since they take the
     * larger or smaller side.
     */
    public DisplayMetrics getScreenMetrics() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        return metrics;
    }

    public void registerActivity(Activity activity) {
        if (activity instanceof MessageHandler) {
            MessageHandler handler = (MessageHandler) activity;
            if (adCacheManager != null && adCacheManager.isReady()) {
                handler.onAdCached(adCacheManager);
            } else {
                pendingAdActivities.add(handler);
            }
        }
    }

    /**
     * The longer side in pixels: 1080x1920 gives 1920 in either orientation.
     */
    public int getMaxScreenDimension() {
        return Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
    }

    public int getMinScreenDimension() {
        return Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
    }

    /** The size the thumbnail grid is laid out from: the screen's shorter side. */
    public int getGridSize() {
        return getMinScreenDimension();
    }

    /**
     * Returns null when the package manager cannot find this package, and callers that read fields
     * from the result then fail.
     */
    public PackageInfo getPackageInfo2() {
        PackageInfo packageInfo = null;

        try {
            PackageManager packageManager = PPApplication.getInstance().getPackageManager();
            packageInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return packageInfo;
    }

    public String getAppPackageName() {
        PackageInfo packageInfo = getPackageInfo2();

        String appName = packageInfo.packageName;
        return appName;
    }

    public String getAppLabel() {
        return getPackageManager().getApplicationLabel(getApplicationInfo()).toString();
    }

    public boolean isDebuggable() {
        // Tests the FLAG_DEBUGGABLE bit of the manifest's application flags.
        return (0 != (this.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
    }

    /**
     * Runnable posted by the idle timer.
     */
    private final Runnable idleRunnable = new UpdateTimeTask(this);

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
        if (isDebuggable()) {
            initStetho();
        }

        String localyticsKey = PPApplication.getInstance().getString(R.string.localytics_app_key);
        if (!TextUtils.isEmpty(localyticsKey)) {
            Localytics.integrate(this, localyticsKey);
        }

        startService(new Intent(this, PPAnalyticsService.class));

        broadcastManager = LocalBroadcastManager.getInstance(this);
        CookieSyncManager.createInstance(this);

        AppConfig appConfig = AppConfig.getInstance();
        appConfig.load(this);

        // Get the screen dimensions
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Log.d("ReaderApp", "PPApplication.onCreate - screen is " + display.getWidth() + "x" + display.getHeight());

        displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);

        // Built from the metrics just measured, so display values in the base state reflect the
        // orientation at launch.
        appState = AppStateFactory.create(this, displayMetrics, display);
        initCrashReporter();
    }

    /**
     * True when any known network reports connected, which may differ from the active one used by
     * getConnectionType.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        for (NetworkInfo state : connMgr.getAllNetworkInfo()) {
            if (state.isConnected()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Maps the active network type to "ethernet", "wifi", "cellular" (every mobile subtype) or
     * "unknown", and gives "none" when there is no active network.
     */
    public String getConnectionType() {
        String connectionType;

        ConnectivityManager connectivityManager =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null) {
            switch (networkInfo.getType()) {
                case ConnectivityManager.TYPE_ETHERNET:
                    connectionType = "ethernet";
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    connectionType = "wifi";
                    break;
                case ConnectivityManager.TYPE_MOBILE:
                case ConnectivityManager.TYPE_MOBILE_DUN:
                case ConnectivityManager.TYPE_MOBILE_HIPRI:
                case ConnectivityManager.TYPE_MOBILE_MMS:
                case ConnectivityManager.TYPE_MOBILE_SUPL:
                    connectionType = "cellular";
                    break;
                default:
                    connectionType = "unknown";
                    break;
            }
        } else {
            connectionType = "none";
        }

        return connectionType;
    }

    /**
     * dismiss throws IllegalArgumentException when the owning window is already gone; the finally
     * block drops the reference in every case, so the next show starts clean.
     */
    public void closeLoadingDialog() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (IllegalArgumentException e) {
            // All good, keep silent
            DebugLog.debugLog("ReaderApp", "PPApplication.closeLoadingDialog - the activity that owns this dialog was already closed");
        } finally {
            loadingDialog = null;
        }
    }

    /**
     * Does nothing without a resumed activity, since the dialog needs an activity window to attach
     * to.
     */
    public void showLoadingDialog() {
        if (currentActivity != null) {
            loadingDialog = new Dialog(currentActivity,
                    R.style.Theme_Base_AppCompat_NoActionBar);
            loadingDialog.setContentView(R.layout.open_url_progress_dialog);
            loadingDialog.show();
        }
    }

    private final FileHelper fileStorage = new FileHelper(this);
    private ArchiveSource currentUser;
    private LocalBroadcastManager broadcastManager;

    public ArchiveSource getCurrentUser() {

        // Loaded lazily from PP_user.json in the "userLogin" directory. A missing file or a failed
        // parse leaves it null, so the next call tries the file again.
        if (currentUser == null) {
            try {
                File userFile = fileStorage.getFileInDirectory("userLogin", "PP_user.json");
                if (userFile.exists()) {
                    String contents = fileStorage.readAll2(userFile);
                    currentUser = new ArchiveSource(contents);
                }
            } catch (Exception e) {
                Log.d("ReaderApp", "Current user not loaded: ", e);
            }
        }

        return currentUser;
    }

    public void clearCurrentUser() {
        // The same lock as setCurrentUser. The file is deleted, the user-change broadcast is sent,
        // and the crash reporter falls back to the device id.
        synchronized (fileStorage) {
            currentUser = null;
            fileStorage.deleteRecursively(fileStorage
                    .getFileInDirectory("userLogin",
                            "PP_user.json").getAbsolutePath());
            broadcastManager.sendBroadcast(new Intent(
                    "com.ralsavia.reader.receiver.RCS_CURRENT_USER_CHANGE"));
            updateCrashUser(true);
        }
    }

    public Issue getCurrentPublication() {
        return this.currentPublication;
    }

    /** The configuration the servers are named in, once it is loaded; null before. */
    public AppConfig getServerConfiguration() {
        return AppConfig.getInstance().isLoaded() ? AppConfig.getInstance() : null;
    }

    public AnalyticsManager getTracker() {
        return AnalyticsManager.getInstance();
    }

    /**
     * Assigned at the start of onCreate and read by every static helper that needs resources,
     * services or the dialogs.
     */
    static PPApplication instance;
}
