/*
 * Provides the shared behavior of the reader screens. It builds the config-driven toolbar menu and
 * routes its items, keeps the reading position in application state and preferences, slides a
 * cached interstitial ad in and out of an overlay, and forwards messages to navigable fragments.
 * onCreate must run before the rest, because it sets app, toolbarStyler and archiveReceiver, which
 * the menu and resume code dereference. The archive receiver is registered in onResume and
 * unregistered in onPause, and the activity is the application's share listener from onResume
 * until onDestroy. Subclasses supply the publication and issue ids, the panels and the navigation
 * fragment.
 */
package com.ralsavia.reader.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.facebook.Session;
import com.ralsavia.android.lanuovanz.R;
import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.activity.folioreader.PPFolioReaderActivity;
import com.ralsavia.reader.ads.AdListener;
import com.ralsavia.reader.ads.caching.AdCache;
import com.ralsavia.reader.webview.ReaderEventListener;
import com.ralsavia.reader.exception.BookmarkException;
import com.ralsavia.reader.fragment.dialog.RemoteArchiveDialog;
import com.ralsavia.reader.fragment.panels.issue.WebPanelFragment;
import com.ralsavia.reader.fragment.social.Navigable;
import com.ralsavia.reader.social.ReaderLifecycleListener;
import com.ralsavia.reader.model.AppConfig;
import com.ralsavia.reader.navigation.NavigationFragment;
import com.ralsavia.reader.navigation.ArticleIndex;
import com.ralsavia.reader.receiver.ArchiveRequestReceiver;
import com.ralsavia.reader.util.Action;
import com.ralsavia.reader.util.CurrentPageDatabaseHelper;
import com.ralsavia.reader.util.DebugLog;
import com.ralsavia.reader.util.FileHelper;
import com.ralsavia.reader.util.LayoutMode;
import com.ralsavia.reader.util.MenuEntry;
import com.ralsavia.reader.util.MessageHandler;
import com.ralsavia.reader.util.SettingsApplier;
import com.ralsavia.reader.util.imaging.KeyedMenuProvider;
import com.ralsavia.reader.util.imaging.MenuItemProvider;

import java.util.List;

/**
 * Common logic for the other Reader activity subclasses
 */
public abstract class PPReaderActivity extends ActionBarActivity implements AdListener, ReaderEventListener,
        ReaderLifecycleListener, MessageHandler {

    /**
     * Stores the viewed page numbers.
     */
    private final CurrentPageDatabaseHelper pageTracker = new CurrentPageDatabaseHelper();
    private final SettingsApplier settingsApplier = new SettingsApplier();
    /**
     * Created in onCreate; onPause and onResume check it for null before touching the
     * LocalBroadcastManager.
     */
    private ArchiveRequestReceiver archiveReceiver;
    private PPApplication app;
    /**
     * Builds the options menu from "ui-toolbar" config keys for "pdf". It is set in onCreate, so
     * onCreateOptionsMenu relies on onCreate having run.
     */
    private MenuItemProvider toolbarStyler;

    /**
     * Maps menu item ids to the entries returned by createItems. onOptionsItemSelected looks up
     * the clicked id here to find a URL, so this stays null until the menu has been created.
     */
    private SparseArray<MenuEntry> thumbnailTints;

    /**
     * Tint color for compatible drawables.
     */
    protected int navigationTintColor = Integer.MAX_VALUE;
    /**
     * Icon size passed to createItems; onCreateOptionsMenu raises it to 32 when the layout mode is
     * LEGACY.
     */
    protected int menuIconSize = 24;
    private DisplayMetrics displayMetrics;
    /**
     * Chooses the slide-in direction used by showInterstitial; it is set through
     * setSlideFromRight.
     */
    private boolean slideFromRight;
    /**
     * Held from onAdCached so that setSlideFromRight can register this activity as its listener.
     */
    private AdCache adCache;

    /**
     * Enters fullscreen mode.
     */
    protected void enterFullscreen() {
        // API 16 and up use system UI flags on the decor view, so content is laid out stable and
        // behind the hidden status bar. Older versions fall back to the window fullscreen flag.
        if (Build.VERSION.SDK_INT >= 16) {
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
            getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        } else {
            // Always fullscreen.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Loads the toolbar style from {@link com.ralsavia.reader.model.AppConfig}.
     *
     * @param key The style key
     * @return The style enum linked to the given key
     */
    protected ToolbarStyle loadToolbarStyle(final String key) {
        // Looks up "ui-toolbar-style-" plus the key, so key "pdf" reads "ui-toolbar-style-pdf". It
        // falls back to "topautohide" when the config has no value.
        return ToolbarStyle.fromValue(
                AppConfig.getInstance().getString("ui-toolbar-style-" + key, "topautohide"));
    }

    /**
     * Starts an action.
     *
     * @param action The action to start
     */
    protected void runAction(Action action) {
        action.execute();
    }

    protected void savePageId(int pageId) {
        // Stored zero-based as a string: pageId 5 is saved as "4", the same offset that
        // savePublicationInfo applies.
        app.putState("pageId", (Object) String.valueOf(pageId - 1));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        AppConfig cfg = AppConfig.getInstance();

        try {
            // If the config lookup throws, the color keeps its previous value, which starts as
            // Integer.MAX_VALUE. That value still goes to createItems and to the navigation
            // fragment.
            navigationTintColor = AppConfig.getInstance().getInt("ui-reader-navigation-tint-color");
        } catch (BookmarkException | IllegalArgumentException e) {
            Log.d("Ralsavia", e.getMessage());
        }

        if (app.getLayoutMode() == LayoutMode.LEGACY) {
            menuIconSize = 32;
        }

        // Items are created before super is called, so the superclass sees the full menu; the
        // returned map is kept for click routing.
        thumbnailTints = toolbarStyler.createItems(menu, cfg, this, navigationTintColor, 10, menuIconSize);
        final boolean result = super.onCreateOptionsMenu(menu);

        // The tint is applied only when the menu is to be shown. getNavigationFragment must return
        // a fragment here, since the result is dereferenced without a check.
        if (result) {
            final NavigationFragment navigationFragment = getNavigationFragment();
            navigationFragment.applyTintColor(navigationTintColor);
        }

        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                // The home button deletes the saved reader info file before going to the home
                // screen, as onBackPressed does.
                new FileHelper(PPApplication.getInstance()).getFileInDirectory("Reader",
                        "infoReader.json").delete();
                app.startHomeScreen(this);
                break;
            default:
                String url;
                final int itemId = item.getItemId();
                // Items not created by createItems have no entry, so menuEntry is null and the
                // item is reported as unhandled.
                MenuEntry menuEntry = thumbnailTints.get(itemId);
                url = menuEntry != null ? menuEntry.url : null;

                // An item with a URL opens it and is consumed. An empty or missing URL returns
                // false, so other handlers can take the item.
                if (!TextUtils.isEmpty(url)) {
                    Log.d("Ralsavia", "PPPdfReaderActivity.onOptionsItemSelected - itemId: " + itemId
                            + ", url: " + url);
                    PPApplication.openUrl(this, url);
                } else {
                    result = false;
                }
        }

        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        app = (PPApplication) getApplication();

        // In HOME8 layout mode the transition is applied before super.onCreate; onPause applies
        // the reverse pair 3, 1.
        if (app.getLayoutMode() == LayoutMode.HOME8) {
            PPApplication.applyTransition(this, 1, 3);
        }
        super.onCreate(savedInstanceState);
        // Applies config settings after super.onCreate, once the window exists.
        settingsApplier.apply(AppConfig.getInstance(), this);

        displayMetrics = new DisplayMetrics();
        // Fills displayMetrics with the default display's size and density.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        toolbarStyler = new KeyedMenuProvider("ui-toolbar", "pdf");

        app.registerActivity(this);

        if (app.isDebuggable()) {
            com.android.a.a.a_2.a((Context) this).a(this);
        }

        // Only created here; onResume registers it for "issue_archive_state_changed" broadcasts.
        archiveReceiver = new ArchiveRequestReceiver(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Undoes the setShareListener call made in onResume.
        PPApplication.getInstance().removeShareListener((ReaderLifecycleListener) this);
        if (app.isDebuggable()) {
            com.android.a.a.a_2.a((Context) this).b(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (app.getLayoutMode() == LayoutMode.HOME8) {
            PPApplication.applyTransition(this, 3, 1);
        }

        if (archiveReceiver != null) {
            // Paired with the registration in onResume, so the receiver gets broadcasts only while
            // the activity is in the foreground.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(archiveReceiver);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Makes this activity the application's share listener each time it comes to the front.
        PPApplication.getInstance().setShareListener((ReaderLifecycleListener) this);
        if (app.isDebuggable()) {
            com.android.a.a.a_2.a((Context) this).c(this);
        }
        // Refreshes navigation state on every resume. The fragment is checked for null here,
        // unlike in onCreateOptionsMenu.
        NavigationFragment navFrag = getNavigationFragment();
        if (navFrag != null) {
            navFrag.refresh();
        }

        if (archiveReceiver != null) {
            LocalBroadcastManager.getInstance(this).registerReceiver(
                    archiveReceiver,
                    new IntentFilter("issue_archive_state_changed")
            );
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The ids are written before super, so they are in the bundle the framework saves.
        outState.putString("publicationId", getPublicationId());
        outState.putString("isseuId", getIssueId());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Forwards results to the active Facebook Session, if there is one, so its login flows
        // complete; every result also goes to super.
        Session activeSession = Session.getActiveSession();
        if (activeSession != null) {
            activeSession.onActivityResult(this, requestCode, resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Leaving the reader with back deletes the saved reader info file, as the home button
        // does.
        new FileHelper(PPApplication.getInstance()).getFileInDirectory("Reader", "infoReader.json")
                .delete();
        super.onBackPressed();
    }

    /**
     * Shows a specified panel.
     *
     * @param panelName Panel's name (thumbnails, toc, bookmark)
     */
    public void showPanel(final String panelName) {
        // Thumbnails and toc exclude each other, with thumbnails winning. Bookmarks are checked
        // separately, so "thumbnails,bookmarks" opens both.
        if (panelName.contains("thumbnails")) {
            showThumbnails();
        } else if (panelName.contains("toc")) {
            showToc();
        }

        if (panelName.contains("bookmarks")) {
            showBookmarks();
        }
    }

    /**
     * Showing the interstitial cached with {@link com.ralsavia.reader.ads.caching.AdCache}.
     *
     * @param fragment Cached interstitial fragment
     */
    @Override
    public void showInterstitialFragment(WebPanelFragment fragment) {
        // Places the fragment in the container under tag "INTERSTITIAL" while the overlay stays
        // invisible; showInterstitial finds it later by that tag. If the layout has no overlay,
        // the fragment is not added.
        FrameLayout overlay = (FrameLayout) findViewById(R.id.interstitial_overlay);
        if (overlay != null) {
            overlay.setVisibility(View.INVISIBLE);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.interstitial_overlay_container, fragment, "INTERSTITIAL");
            transaction.commit();
        }
    }

    @Override
    public void showInterstitial() {
        FrameLayout overlay = (FrameLayout) findViewById(R.id.interstitial_overlay);
        Fragment interstitial = getSupportFragmentManager().findFragmentByTag(
                "INTERSTITIAL");
        if (overlay != null && interstitial != null) {
            Animation animation;
            // slideFromRight false slides in from the left and true from the right.
            // SlideInListener gets the overlay and the fragment to act on during the animation.
            if (!slideFromRight) {
                animation = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_left);
            } else {
                animation = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_right);
            }
            animation.setDuration(250);
            animation.setInterpolator(new DecelerateInterpolator());

            animation.setAnimationListener(new SlideInListener(this, overlay, interstitial));
            overlay.startAnimation(animation);
        }
    }

    public boolean isInterstitialShowing() {
        // Reports the flag, which hideInterstitial clears.
        return interstitialShowing;
    }

    boolean interstitialShowing;

    /**
     * Does nothing unless both the overlay and the "INTERSTITIAL" fragment exist. SlideOutListener
     * receives the fragment manager and the fragment so it can act on them when the slide-out
     * runs.
     */
    public void hideInterstitial(final boolean slideFromRight) {
        FrameLayout overlay = (FrameLayout) findViewById(R.id.interstitial_overlay);
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment interstitialFragment = fragmentManager.findFragmentByTag("INTERSTITIAL");
        if (overlay != null && interstitialFragment != null) {
            interstitialShowing = false;
            Animation animation;
            if (slideFromRight) {
                animation = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_right);
            } else {
                animation = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_left);
            }
            animation.setDuration(250);
            animation.setInterpolator(new DecelerateInterpolator());

            animation.setAnimationListener(new SlideOutListener(this, overlay, fragmentManager, interstitialFragment));
            overlay.startAnimation(animation);
        }

    }

    /**
     * Returns the id of the currently viewed publication.
     *
     * @return The current publication's id
     */
    protected abstract String getPublicationId();

    protected abstract String getPublicationName();

    /**
     * Returns the id of the currently viewed issue.
     *
     * @return The current issue's id
     */
    protected abstract String getIssueId();

    /**
     * Shares the current page.
     */
    @Override
    public void shareCurrentPage(final String extra, final String extraId) {
        final String pubName = getPublicationName();
        final String publicationId = getPublicationId();
        final String issueId = getIssueId();
        // Type is "folio" for PPFolioReaderActivity instances and "pdf" for every other subclass.
        final String type = this instanceof PPFolioReaderActivity ? "folio" : "pdf";
        app.shareIssuePage(this, extra, extraId, pubName, publicationId, issueId, type);
    }

    /**
     * Stores the current reading position in the application state and in the widget preferences.
     */
    protected void savePublicationInfo(String publicationId, String issueId, int currentPage, String publicationName,
                                       String issueName, float aspectRatio) {
        /**
         * Saving in PPApplication
         */
        app.putState("publicationId", (Object) publicationId);
        app.putState("issueId", (Object) issueId);
        // The page is stored zero-based, so currentPage 1 becomes "0".
        app.putState("pageId", (Object) String.valueOf(currentPage - 1));
        app.putState("publicationName", (Object) publicationName);
        app.putState("issueName", (Object) issueName);
        app.putState("aspectRatio", Float.valueOf(aspectRatio));

        /**
         * Saving in Widget
         */
        String KEY = "com.ralsavia.reader.widget.PPAppWidgetProvider.publicationId";
        // The widget reads the publication id from this key in the shared "Ralsavia" preferences.
        getSharedPreferences("Ralsavia", MODE_PRIVATE).edit().putString(KEY, publicationId).apply();
    }

    /**
     * Forwards a message to the navigable fragments.
     */
    @Override
    public Object onMessage(String action, Object data) {

        // Logs the payload, or "null" when data is null.
        DebugLog.debugLog(
                "Ralsavia",
                String.format("PPReaderActivity.onMessage - message sent to ralsavia gap plugin: %s",
                        (data != null ? data.toString() : "null"))
        );

        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // Every fragment implementing Navigable gets the action and data; the method always
        // returns null.
        for (Fragment fragment : fragments) {
            if (fragment instanceof Navigable) {
                ((Navigable) fragment).evaluate(action, data);
            }
        }

        return null;
    }

    protected abstract void showBookmarks();

    protected abstract void showToc();

    protected abstract void showThumbnails();

    public abstract void openPublication(String publicationId, String publicationName, int issueIndex);

    /**
     * Gets an adapter for the thumbnail panel
     */
    public abstract BaseAdapter getThumbnailAdapter();

    /**
     * Gets the navigation fragment.
     */
    public abstract NavigationFragment getNavigationFragment();

    public NavigationFragment getNavigator() {
        return getNavigationFragment();
    }

    public abstract ArticleIndex getArticleIndex();

    /**
     * Saves the given page number for the current issue.
     *
     * @param pageNumber the page number that is being viewed
     */
    public void trackPage(int pageNumber) {
        // Keyed by the subclass's current issue and publication ids.
        pageTracker.savePageNumber(pageNumber, getIssueId(), getPublicationId());
    }

    @Override
    public void onAdCached(AdCache adCache) {
        // Keeps the latest cache for setSlideFromRight.
        this.adCache = adCache;
    }

    /**
     * Shows the reader help popup, if present in configuration.
     * The help popup is showed just once.
     */
    public void showReaderHelp() {
        final AppConfig cfg = AppConfig.getInstance();
        final String readerHelpUrl = cfg.getString("reader-help");

        // With no "reader-help" URL in the config nothing happens. Otherwise the
        // "reader-help-showed" flag in the "Ralsavia" preferences lets the page open only once.
        if (!TextUtils.isEmpty(readerHelpUrl)) {
            SharedPreferences userPreferences = getSharedPreferences("Ralsavia", Context.MODE_PRIVATE);

            if (!userPreferences.getBoolean("reader-help-showed", false)) {
                PPApplication.openUrl(this, readerHelpUrl);

                SharedPreferences.Editor editor = userPreferences.edit();
                editor.putBoolean("reader-help-showed", true);
                // commit writes synchronously, so the flag is stored before the method returns.
                editor.commit();
            }
        }
    }

    /**
     * Called when we try to access some user-profiled content.
     * <br>Shows a toast warning that says us we have to login.
     */
    public void showLoginRequired() {
        Toast toast = Toast.makeText(this, getResources().getString(R.string.ar_notify_login_required),
                Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Shows a notification about a change in the remote archive.
     *
     * @param notifyType 1 when an issue was added, 2 when an issue was removed
     */
    public void showNotification(int notifyType) {
        // Rebuilds the options menu before the notice is shown.
        supportInvalidateOptionsMenu();
        String msg = "";
        Resources res = getResources();
        RemoteArchiveDialog dialogFragment = new RemoteArchiveDialog();
        Bundle bundle = new Bundle();

        // Any notifyType other than 1 or 2 shows the dialog with an empty message.
        if (notifyType == 1) {
            msg = res.getString(R.string.ar_notify_issue_added);
        } else if (notifyType == 2) {
            msg = res.getString(R.string.ar_notify_issue_removed);
        }
        bundle.putString("msg", msg);

        ActionBar actionBar = getSupportActionBar();
        // Example: an action bar of 112 px and a status bar of 48 px give top_position 112 + 48 +
        // 30 = 190. With no action bar, 55 is used, and 30 replaces a missing status_bar_height
        // resource.
        int actionBarHeight = actionBar != null ? actionBar.getHeight() : 55;
        int statusBarHeight = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        } else {
            statusBarHeight = 30;
        }
        int statusBar = actionBarHeight + statusBarHeight + 30;
        bundle.putInt("top_position", statusBar);
        bundle.putInt("right_position", 20);

        dialogFragment.setArguments(bundle);
        // Skips showing the dialog when the activity is finishing.
        if (!isFinishing()) {
            dialogFragment.show(getSupportFragmentManager(), "timer_info_dialog_fragment");
        }
    }

    public void setSlideFromRight(boolean slideFromRight) {
        this.slideFromRight = slideFromRight;
        // Registers with a cache only if onAdCached has already delivered one.
        if (adCache != null) {
            adCache.registerListener((AdListener) this);
        }
    }
}
