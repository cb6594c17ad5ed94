/*
 * Runs the newsstand home screen as a pager with a side drawer, a toolbar header that shows a
 * section title or logo, a second-level list of the current section's panels, and a splash stage
 * driven by local broadcasts (banner, intro, tour help). initialize must run first: it sets the
 * content view, finds the toolbar and drawer, hides the action bar, locks the drawer closed,
 * registers the receivers and starts SidebarSetupTask. setupSidebar must run before setupDrawer,
 * because it assigns the drawerMenu and drawerContainer that setupDrawer uses. Once the first
 * panel shows, onPageSelected maps each pager position to a section through panelSource and keeps
 * the current section, the restored section, the drawer selection and the header in step.
 */
package com.ralsavia.reader.util.home.sidebar;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.facebook.Session;
import com.ralsavia.android.lanuovanz.R;
import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.ReaderContext;
import com.ralsavia.reader.activity.PPIntroActivity;
import com.ralsavia.reader.activity.PPIntroWebViewActivity;
import com.ralsavia.reader.activity.tourhelp.PPTourHelpActivity;
import com.ralsavia.reader.splash.SplashHelper;
import com.ralsavia.reader.fragment.panels.SectionItem;
import com.ralsavia.reader.fragment.panels.HomePanelFactory;
import com.ralsavia.reader.fragment.social.SocialListener;
import com.ralsavia.reader.fragment.social.SocialProfileFragment;
import com.ralsavia.reader.model.AppConfig;
import com.ralsavia.reader.util.CancelSignal;
import com.ralsavia.reader.util.DebugLog;
import com.ralsavia.reader.util.LoaderRegistry;
import com.ralsavia.reader.util.MenuEntry;
import com.ralsavia.reader.util.PPUtilities;
import com.ralsavia.reader.util.ScaledImageSetter;
import com.ralsavia.reader.util.home.HomeSidebar;
import com.ralsavia.reader.util.home.NewsstandPager;
import com.ralsavia.reader.util.home.sidebar.receivers.FirstContentReceiver;
import com.ralsavia.reader.util.home.sidebar.receivers.GlobalTimeoutReceiver;
import com.ralsavia.reader.util.home.sidebar.receivers.StartBannerReceiver;
import com.ralsavia.reader.util.home.sidebar.receivers.StartIntroReceiver;
import com.ralsavia.reader.util.home.sidebar.receivers.StartTourHelpReceiver;
import com.ralsavia.reader.util.imaging.KeyedMenuProvider;
import com.ralsavia.reader.util.imaging.MenuIconLoader;
import com.ralsavia.reader.util.imaging.MenuItemProvider;
import com.ralsavia.reader.view.PPTextView2;

import java.io.File;
import java.util.List;

public class SidebarHost extends NewsstandPager implements SocialListener, HomeSidebar, SidebarUrlListener {

    /**
     * Row of the current section in listAdapter, recomputed by onPageSelected with indexOfItem
     * whenever the section changes.
     */
    int selectedPosition = 0;

    int sidebarMode;
    HomePanelFactory panelSource;
    ActionBarActivity activity2;

    private int textColor;

    /**
     * Gate for showLoginButton: while true, no further adapter refresh is posted;
     * onLoginPromptShown sets it back to false.
     */
    boolean reloadPending = false;

    private LocalBroadcastManager broadcastManager2;
    /**
     * Maps menu item ids to their MenuEntry. It is rebuilt on each onPrepareOptionsMenu, and
     * onOptionsItemSelected reads it without a null check, so that method must have run first.
     */
    private SparseArray<MenuEntry> menuActions;
    /**
     * True only when intro-content-url is non-empty; dispatchEvent and openIntro branch on it.
     */
    private boolean hasIntro = false;

    /**
     * Section name per panel number, with keys from 1 to 200; numbers with an empty name have no
     * entry.
     */
    private final SparseArray<String> sectionNames = new SparseArray<>();

    DrawerLayout drawerLayout;
    private ActionBar actionBar2;
    ListView drawerMenu;
    private Toolbar toolbar;
    private LinearLayout drawerContainer;
    /**
     * Kept after showFirstPanel builds it so that onConfigurationChanged can set it on the toolbar
     * again.
     */
    private BitmapDrawable navigationIcon;

    private ActionBarDrawerToggle drawerToggle;

    SidebarLoadTask2 pendingLoad = null;

    /**
     * The profile fragment most recently passed to showLoginButton.
     */
    SocialProfileFragment structureListener;

    private PPTextView2 titleView;

    private ImageView logoView;

    /**
     * Url of the logo now shown in the header, used to skip reloading the same drawable; null
     * while the text title is shown.
     */
    private String lastLogoUrl;

    private View secondLevelIcon;

    private RecyclerView secondLevelList;

    LinearLayout secondLevelLayout;

    private SecondLevelAdapter sectionAdapter;

    private int secondaryColor;

    SidebarAdapter listAdapter;

    private ScaledImageSetter splashImageLoader;

    private int homeOption;

    /**
     * Set to true in onPause; nothing in this class sets it back to false.
     */
    boolean destroyed = false;

    /**
     * Each receiver gets this host. initialize registers all five and onPause unregisters all
     * five.
     */
    private final BroadcastReceiver globalTimeoutReceiver = new GlobalTimeoutReceiver(this);
    private final BroadcastReceiver bannerReceiver = new StartBannerReceiver(this);
    private final BroadcastReceiver introReceiver = new StartIntroReceiver(this);
    private final BroadcastReceiver firstContentReceiver = new FirstContentReceiver(this);
    private final BroadcastReceiver tourHelpReceiver = new StartTourHelpReceiver(this);

    /**
     * Last url handed to openUrl. onPageSelected clears it when paging moves into a different
     * section.
     */
    String pendingSection;

    static SidebarLoadTask splashCache;

    /**
     * Reported by sendPendingAnalytics and written only through setSidebarOpen.
     */
    private boolean sidebarOpen = false;

    String sectionKey;
    /**
     * showSplashIfNeeded posts the splash fade only while this is null.
     */
    Animation pendingAnimation;
    private String bannerUrl;
    int panelsTextColor;

    private final String introUrl;

    /**
     * Message and title come from the configuration, with Italian text as the fallback. The dialog
     * task is posted with runOnUiThread, so this can be called from a background thread.
     */
    final void showMissingSectionMessage() {
        String message = this.configuration.getString("configuration-update-missing-section-message", "Questa sezione non esiste pi\u00f9. Verrai riportato alla sezione principale.");
        String title = this.configuration.getString("configuration-update-missing-section-title", "Contenuti aggiornati");
        String label = activity2.getString(R.string.ok);
        activity2.runOnUiThread(new MessageDialogTask(this, message, title, label));
    }

    /**
     * Integer.MAX_VALUE means no colour was given; only a real colour is applied to the container
     * and used as the list's cache colour hint. The toggle is installed as the drawer listener so
     * the toolbar's navigation indicator follows the drawer's open and closed state.
     */
    void setupDrawer(int background, int listCacheColor) {
        listAdapter = new SidebarAdapter(this, listCacheColor, background);
        drawerMenu.setAdapter(listAdapter);
        drawerMenu.setOnItemClickListener(new SidebarItemClickListener(this));
        if (background != Integer.MAX_VALUE) {
            drawerContainer.setBackgroundColor(background);
            drawerMenu.setCacheColorHint(background);
        }
        drawerToggle = new SidebarDrawerToggle(this, activity2, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.setDrawerListener(drawerToggle);
    }

    /**
     * The secondary colour falls back to #ff2c2f34 and is used for both the list dividers and the
     * upper divider; the divider is 1 dp, converted to pixels. commitAllowingStateLoss lets the
     * fragment swap run even after the activity has saved its state.
     */
    void setupSidebar(int background, Uri backgroundUri) {
        setBackground(background, backgroundUri);
        drawerMenu = (ListView) this.activity2.findViewById(R.id.drawer_menu);
        secondaryColor = this.configuration.getInt("newsstand-sidebar-secondary-backgroundcolor", Color.parseColor("#ff2c2f34"));
        drawerMenu.setDivider(new ColorDrawable(this.secondaryColor));
        drawerMenu.setDividerHeight(PPApplication.dpToPx(1));
        activity2.findViewById(R.id.sidebar_upper_divider).setBackgroundColor(secondaryColor);
        drawerContainer = (LinearLayout) this.activity2.findViewById(R.id.drawer_container);
        secondLevelLayout = (LinearLayout) this.activity2.findViewById(R.id.second_level_navigation_layout);
        secondLevelLayout.setOnClickListener(new ReloadClickListener(this));
        // The profile row at the sidebar's top: the Facebook user, or the prompt to log in.
        SocialProfileFragment profile = new SocialProfileFragment();
        Bundle arguments = new Bundle();
        arguments.putString("provider", "facebook");
        arguments.putInt("textColor", textColor);
        profile.setArguments(arguments);
        profile.setListener(this);
        activity2.getSupportFragmentManager().beginTransaction().replace(R.id.sidebar_social_profile, profile).commitAllowingStateLoss();
    }

    /**
     * The header view opens the second-level list only when the current section has panels;
     * otherwise its listener is removed. updateHeader calls updatePanels before this, so
     * sectionAdapter is never null here.
     */
    private void updateViewClickable(final View view) {
        view.setOnClickListener(this.sectionAdapter.getItemCount() > 0 ? new DrawerButtonListener(this) : null);
    }

    /**
     * Refreshes the title, tells the current panel, and rebuilds the second-level list for the
     * current section. If the url points to an existing local file, the logo replaces the title,
     * and it is reloaded only when the url differs from lastLogoUrl: paging between two panels
     * that share a logo url keeps the same drawable. Otherwise the title shows and lastLogoUrl is
     * cleared, so the next logo loads afresh.
     */
    private void updateHeader(String sectionName, String url) {
        titleView.setText(sectionName);
        if (getCurrentPanel() != null) {
            getCurrentPanel().onTitleChanged(sectionName);
        }
        updatePanels(getCurrentSection());
        String uri = url != null ? PPUtilities.toLocalFileUrl(url) : "";
        if (new File(Uri.parse(uri).getPath()).exists()) {
            if (!TextUtils.equals(url, lastLogoUrl)) {
                BitmapDrawable logoDrawable = new MenuIconLoader(activity2.getResources()).loadDrawable(Uri.parse(uri).getPath(), 24);
                logoView.setImageDrawable(logoDrawable);
                lastLogoUrl = url;
            }
            logoView.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.GONE);
            updateViewClickable(logoView);
        } else {
            lastLogoUrl = null;
            titleView.setVisibility(View.VISIBLE);
            logoView.setVisibility(View.GONE);
            updateViewClickable(titleView);
        }
    }

    /**
     * Integer.MAX_VALUE skips the colour. The Uri test compares references, so only the Uri.EMPTY
     * instance itself skips setting the image.
     */
    private void setBackground(int background, Uri backgroundUri) {
        ImageView backgroundView = (ImageView) this.activity2.findViewById(R.id.sidebar_home_background);
        if (background != Integer.MAX_VALUE) {
            backgroundView.setBackgroundColor(background);
        }
        if (backgroundUri != Uri.EMPTY) {
            backgroundView.setImageURI(backgroundUri);
        }
    }

    /**
     * The intro and banner urls are read once here; hasIntro is fixed for the object's lifetime.
     * The toolbar menu is built from the configuration keys for newsstand-toolbar.
     */
    public SidebarHost(AppConfig conf) {
        super(conf);
        configuration = conf;
        introUrl = configuration.getString("intro-content-url");
        bannerUrl = configuration.getString("advertising-after-splash-url");
        hasIntro =  !TextUtils.isEmpty(introUrl);
        menuBuilder = new KeyedMenuProvider("newsstand-toolbar");
    }

    private void setSecondLevelIconVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the icon's space in the layout, so the header does not
        // reflow when the icon toggles.
        int visibility = visible ? View.VISIBLE : View.INVISIBLE;
        if (this.secondLevelIcon != null) {
            this.secondLevelIcon.setVisibility(visibility);
        }
    }

    /**
     * Returns true only for a non-empty url that has no ppbt query parameter and is not a mailto:
     * link; such a url is substituted into the androidPanelUrl template as panelUrl. Any other
     * non-empty url, such as a mailto: link, is opened unchanged and the method returns false.
     * Either way the opened url gets a SidebarRefreshCallback. An empty or null url opens nothing.
     */
    final boolean openUrl2(String url) {
        boolean success;
        if (!TextUtils.isEmpty(url)) {
            String ppbt = PPUtilities.getQueryParameter(url, "ppbt");
            if(TextUtils.isEmpty(ppbt) && !url.startsWith("mailto:")) {
                url = PPUtilities.replaceEncoded("ralsavia://androidPanelUrl?panelUrl={panelUrl}", "{panelUrl}", url, true);
                success = true;
            } else {
                success = false;
            }
            PPApplication.openUrl(activity2, url, new SidebarRefreshCallback(this));
        } else {
            success =  false;
        }
        return success;
    }

    /**
     * The adapter is created once on the first call and reused afterwards, with its panel list
     * replaced and a change notified. The toolbar's second-level icon shows only when the section
     * has panels.
     */
    private void updatePanels(final String sectionId) {
        final List<SectionItem> panels = this.panelSource.getItemsForSection(sectionId);
        setSecondLevelIconVisible(!panels.isEmpty());
        if (sectionAdapter == null) {
            sectionAdapter = new SecondLevelAdapter(panels, this);
            this.secondLevelList.setAdapter(sectionAdapter);
        } else {
            sectionAdapter.setPanels(panels);
            sectionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Uses the toolbar found in initialize without a null check. The inflated custom layout
     * supplies the title, logo and second-level icon views that updateHeader and
     * setSecondLevelIconVisible work on.
     */
    private void setupActionBar() {
        actionBar2.setHomeButtonEnabled(true);
        actionBar2.setDisplayHomeAsUpEnabled(false);
        // this uses a custom view in action bar
        actionBar2.setDisplayShowTitleEnabled(false);

        ViewGroup customHome = (ViewGroup) toolbar.findViewById(R.id.toolbar_custom_view);
        activity2.getLayoutInflater().inflate(R.layout.actionbar_custom_layout, customHome);
        titleView = (PPTextView2) toolbar.findViewById(R.id.actionbar_custom_layout_title);
        titleView.setTextColor(textColor);
        logoView = (ImageView) toolbar.findViewById(R.id.actionbar_custom_layout_logo);
        secondLevelIcon = toolbar.findViewById(R.id.actionbar_custom_layout_second_level_icon);
    }


    // region second level panels menu

    final void toggleSecondLevel() {
        // The layout's visibility is the only state. hideSecondLevel does not change that
        // visibility itself; it hands the slide-out animation to HideViewAnimationListener.
        if (this.secondLevelLayout.getVisibility() == View.VISIBLE) {
            hideSecondLevel();
        } else {
            showSecondLevel();
        }
    }

    private void showSecondLevel() {
        // fillAfter keeps the list at the animation's last frame. The layout background must be a
        // TransitionDrawable or the cast throws; its 200 ms transition is reversed by
        // hideSecondLevel.
        Animation animation = AnimationUtils.loadAnimation(activity2, R.anim.second_level_animation_slide_in);
        animation.setFillAfter(true);
        secondLevelLayout.setVisibility(View.VISIBLE);
        secondLevelList.startAnimation(animation);
        TransitionDrawable drawable = ((TransitionDrawable) secondLevelLayout.getBackground());

        drawable.startTransition(200);
    }

    final void hideSecondLevel() {
        Animation animation = AnimationUtils.loadAnimation(activity2, R.anim.second_level_animation_slide_out);
        animation.setFillAfter(true);
        animation.setAnimationListener(new HideViewAnimationListener(this));
        secondLevelList.startAnimation(animation);
        TransitionDrawable drawable = ((TransitionDrawable) secondLevelLayout.getBackground());
        drawable.reverseTransition(200);
    }

    // endregion

    final void ensureItemClickListener() {
        // Only before Honeycomb is the click listener set again after an adapter refresh; on later
        // versions the listener from setupDrawer stays. The null check covers calls made before
        // setupSidebar has found the list.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB && drawerMenu != null) {
            drawerMenu.setOnItemClickListener(new SidebarItemClickListener(this));
        }
    }

    private void loadLiveEvents() {
        // The url comes from the AppConfig singleton, not from this.configuration. With no url,
        // nothing is loaded. This runs on every onResume, so the live button data is refreshed
        // each time the screen comes back.
        String liveUrl = AppConfig.getInstance().getString("newsstand-live-events-data-url", null);
        if (liveUrl != null) {
            liveUrl = PPUtilities.replaceParameters(liveUrl);
            new LiveButtonTask(this).execute(liveUrl);
        }
    }

    final void loadSectionNames() {
        if (this.configuration != null) {
            // panels are counted from 1
            for (int i = 1; i < 201; i++) {
                // For example, a key newsstand-panel-3-section with the value Sport stores Sport
                // under 3.
                final String name = this.configuration.getString("newsstand-panel-" + i + "-section");
                if (!TextUtils.isEmpty(name)) {
                    this.sectionNames.put(i, name);
                }
            }
        }
    }

    /** The section names follow the configuration loaded last. */
    final void resetSidebar() {
        // Clearing first is needed because loadSectionNames only adds entries: a panel number
        // whose section is now empty would otherwise keep its old name.
        sectionNames.clear();
        loadSectionNames();
    }

    /**
     * Shown by onStructureUpdate when the section on screen has changed. The icon is read from the
     * home folder's assets, and the click goes to OpenWaitDialogListener together with the button.
     */
    private void showPanelsUpdateButton() {
        View updateButton = activity2.findViewById(R.id.panels_update_button_layout);
        updateButton.setVisibility(View.VISIBLE);
        ImageView updateIcon = (ImageView) updateButton.findViewById(R.id.panels_update_button_icon);
        String fileName = String.format("%s/assets/ui-panels-update-button-icon.png", PPUtilities.getHomeFolderPath());
        updateIcon.setImageDrawable(new MenuIconLoader(activity2.getResources()).loadDrawable(fileName, 24));
        updateButton.setOnClickListener(new OpenWaitDialogListener(this, updateButton));
    }

    @Override
    public Object dispatchEvent(String eventName, Object object) {
        // The result of the superclass call is discarded and the given object is returned. On
        // created, the splash starts fading right away only when no intro is configured; eventName
        // must not be null.
        super.dispatchEvent(eventName, object);
        if (eventName.equals("created") && !hasIntro) {
            showSplashIfNeeded();
        }
        return object;
    }

    @Override
    public void trackNewsstandSection() {
        // Removing this from the home listeners is undone by onResume, which adds it again.
        super.trackNewsstandSection();
        ReaderContext readerContext = (ReaderContext) activity2.getApplication();
        readerContext.removeHomeListener(this);
    }

    @Override
    protected void scrollToPage(int pos) {
        // Unlocks the drawer that initialize locked closed, and closes it, so picking a page
        // dismisses the sidebar. drawerContainer stays null until setupSidebar runs, hence the
        // nested check.
        super.scrollToPage(pos);
        if(drawerLayout != null) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            if(drawerContainer != null) {
                drawerLayout.closeDrawer(drawerContainer);
            }
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Passes the result to the active Facebook session so a login flow started from the
        // profile row can finish; with no active session the result is ignored.
        Session session = Session.getActiveSession();
        if(session != null) {
            session.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // -1 stands for a missing extra. An extra of 2 scrolls to page 2, which also unlocks and
        // closes the drawer.
        int panelIndex = intent.getIntExtra("PANEL_INDEX", -1);
        if (panelIndex != -1) {
            scrollToPage(panelIndex);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu) {
        // MenuItems are handled by ActionBar content builder
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // While the splash is still attached, its image is scaled again for the new configuration.
        // The navigation icon is set on the toolbar again, since it was loaded once in
        // showFirstPanel.
        if (drawerToggle != null) {
            drawerToggle.onConfigurationChanged(newConfig);
        }

        FrameLayout splash = (FrameLayout) activity2.findViewById(R.id.home_sidebar_splash_layout);
        if (splash != null && splash.getParent() != null) {
            splashImageLoader.setScaledImage(R.drawable.splash, (ImageView)activity2.findViewById(R.id.home_sidebar_splash_image));
        }
        if(navigationIcon != null) {
            toolbar.setNavigationIcon(navigationIcon);
        }
    }

    @Override
    public void initialize(ActionBarActivity activity, HomePanelFactory panelFactory, int background, int mode,
            int style, int color, Uri backgroundUri, int option) {
        // setContentView must come before every findViewById below. The action bar is hidden and
        // the drawer locked closed for the splash stage; removeSplash undoes both. With no
        // SplashHelper the splash is removed at once. The second-level list gets a vertical layout
        // manager before SidebarSetupTask is started last.
        PPUtilities.setCurrentActivity(activity);
        super.initialize(activity, panelFactory, background, mode, style, color, backgroundUri, option);
        activity2 = activity;
        broadcastManager2 = LocalBroadcastManager.getInstance(activity2);
        activity2.setContentView(R.layout.home_sidebar_activity);
        toolbar = (Toolbar) activity2.findViewById(R.id.toolbar);
        if (toolbar != null) {
            activity2.setSupportActionBar(toolbar);
        }
        splashImageLoader = new ScaledImageSetter(activity2.getResources());
        splashImageLoader.setScaledImage(R.drawable.splash, (ImageView) activity2.findViewById(R.id.home_sidebar_splash_image));
        panelSource = panelFactory;
        sidebarMode = mode;
        textColor = color;
        homeOption = option;
        actionBar2 = activity2.getSupportActionBar();
        actionBar2.hide();
        drawerLayout = (DrawerLayout) activity2.findViewById(R.id.drawer_layout);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        panelsTextColor = configuration.getInt("ui-panels-text", -1);
        setupActionBar();
        // The first-content receiver is registered only here. onResume registers the
        // global-timeout, banner, intro and tour-help receivers again.
        broadcastManager2.registerReceiver(globalTimeoutReceiver, new IntentFilter("com.ralsavia.reader.app.PPSplashStateContextWrapper.globalTimeout"));
        broadcastManager2.registerReceiver(bannerReceiver, new IntentFilter("com.ralsavia.reader.app.PPSplashStateContextWrapper.loadBanner"));
        broadcastManager2.registerReceiver(introReceiver, new IntentFilter("com.ralsavia.reader.app.PPSplashStateContextWrapper.loadIntro"));
        broadcastManager2.registerReceiver(tourHelpReceiver, new IntentFilter("com.ralsavia.reader.app.PPSplashStateContextWrapper.loadTourHelp"));
        broadcastManager2.registerReceiver(firstContentReceiver, new IntentFilter("com.ralsavia.reader.PPApplication.first_content"));
        SplashHelper splashHelper = PPApplication.getInstance().getSplashHelper();
        if (splashHelper != null) {
            splashHelper.start();
        } else {
            FrameLayout splash = (FrameLayout) drawerLayout.findViewById(R.id.home_sidebar_splash_layout);
            if (splash != null) {
                removeSplash(splash);
            }
        }
        secondLevelList = (RecyclerView) activity2.findViewById(R.id.second_level_navigation_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity2);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.scrollToPosition(0);
        secondLevelList.setLayoutManager(layoutManager);
        secondLevelList.setHasFixedSize(true);
        new SidebarSetupTask(this, panelFactory, background, backgroundUri, mode).execute(new Void[0]);
    }

    public void removeSplash(FrameLayout splash) {
        // Leaves fullscreen, shows the action bar and unlocks the drawer. The splash's first child
        // must be an ImageView holding a BitmapDrawable, or the casts throw. The bitmap is
        // detached from the view before it is recycled, so the view never draws a recycled bitmap.
        activity2.getWindow().clearFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN);
        actionBar2.show();

        ImageView imageView = (ImageView) splash.getChildAt(0);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        Drawable mDrawable = imageView.getDrawable();
        Bitmap bm = ((BitmapDrawable)mDrawable).getBitmap();
        imageView.setImageBitmap(null);
        if (null != bm){
            bm.recycle();
        }

        // Once the splash is detached, the parent checks in onConfigurationChanged and
        // showSplashIfNeeded treat it as gone.
        ViewParent parent = splash.getParent();
        if(parent != null) {
            ((ViewGroup) parent).removeView(splash);
        }
    }

    @Override
    protected void showFirstPanel() {
        // drawerToggle must already exist, so setupDrawer has to have run. A null tinted icon
        // leaves the toolbar's navigation icon unchanged. The header, current section and a
        // cleared restored section then follow panel 0.
        super.showFirstPanel();
        drawerToggle.syncState();
        String filename = String.format("%s/assets/ui-bars-icon_bak.png", PPUtilities.getHomeFolderPath());
        navigationIcon = new MenuIconLoader(activity2.getResources()).loadTintedDrawable(filename, 24, textColor);
        if(navigationIcon != null) {
            toolbar.setNavigationIcon(navigationIcon);
        }
        scrollToPage(0);
        String section = panelSource.getPanelName(0);
        updateHeader(section, panelSource.getPanelUrl(0));
        setCurrentSection(section);
        this.setRestoredSection((String) null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only four receivers come back here. firstContentReceiver, which onPause unregisters, is
        // not registered again, so it hears first_content only until the first pause.
        broadcastManager2.registerReceiver(globalTimeoutReceiver, new IntentFilter("com.ralsavia.reader.app.PPSplashStateContextWrapper.globalTimeout"));
        broadcastManager2.registerReceiver(bannerReceiver, new IntentFilter("com.ralsavia.reader.app.PPSplashStateContextWrapper.loadBanner"));
        broadcastManager2.registerReceiver(introReceiver, new IntentFilter("com.ralsavia.reader.app.PPSplashStateContextWrapper.loadIntro"));
        broadcastManager2.registerReceiver(tourHelpReceiver, new IntentFilter("com.ralsavia.reader.app.PPSplashStateContextWrapper.loadTourHelp"));
        ((ReaderContext) activity2.getApplication()).addHomeListener(this);
        ensureItemClickListener();
        loadLiveEvents();
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver(globalTimeoutReceiver);
        unregisterReceiver(bannerReceiver);
        unregisterReceiver(introReceiver);
        unregisterReceiver(tourHelpReceiver);
        unregisterReceiver(firstContentReceiver);
        destroyed = true;
    }

    @Override
    public void onLoginPromptShown() {
        // The flag is cleared before the refresh (it takes the last row out of the count), so the
        // next showLoginButton call can schedule another one.
        reloadPending = false;
        listAdapter.notifyDataSetChanged();
        ensureItemClickListener();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Rebuilt on each call, so the id-to-entry map always matches the menu now shown.
        menuActions = menuBuilder.createItems(menu, this.configuration, activity2, this.textColor, 3);
    }

    @Override
    public void openUrl(String url) {
        // pendingSection is set even when openUrl2 opened nothing or returned false.
        hideSecondLevel();
        openUrl2(url);
        pendingSection = url;
    }

    @Override
    public boolean handleBackPressed() {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        // The drawer toggle handles the home button first. Otherwise the item's MenuEntry supplies
        // a url, which is opened while the drawer closes and the second-level list hides. An item
        // with no entry or an empty url returns false, so the activity can handle it.
        if (drawerToggle != null && drawerToggle.onOptionsItemSelected(item)) {
            result = true;
        }
        if (!result) {
            int itemId = item.getItemId();
            MenuEntry menuEntry = menuActions.get(itemId);
            String url = menuEntry == null ? null : menuEntry.url;
            if (!TextUtils.isEmpty(url)) {
                Log.d("Ralsavia", "PPSidebarNavigationHelper.onOptionsItemSelected - itemId: " + itemId + ", url: " + url);
                PPApplication.openUrl(activity2, url);
                if (drawerLayout != null && drawerContainer  != null) {
                    drawerLayout.closeDrawer(drawerContainer);
                }
                hideSecondLevel();
                result = true;
            }
        }
        return result;
    }

    public boolean sendPendingAnalytics() {
        return sidebarOpen;
    }

    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    public void openIntro() {
        // With an intro url, PPIntroActivity shows it. Without one, the tour-help receiver is
        // registered before closeIntro is sent, so a loadTourHelp broadcast that follows is
        // received.
        if (this.hasIntro) {
            Intent intent = new Intent(activity2, PPIntroActivity.class);
            intent.setData(Uri.parse(introUrl));
            activity2.startActivity(intent);
        } else {
            LocalBroadcastManager broadcastManager = broadcastManager2;
            broadcastManager.registerReceiver(tourHelpReceiver, new IntentFilter("com.ralsavia.reader.app.PPSplashStateContextWrapper.loadTourHelp"));
            broadcastManager.sendBroadcast(new Intent("com.ralsavia.reader.app.PPSplashStateContextWrapper.closeIntro"));
        }
    }

    public void openTourHelp() {
        // tourhelp_showed is only read here. While it is false, the tour help opens each time;
        // once it is true, closeTourHelp is broadcast instead.
        SharedPreferences prefs = activity2.getSharedPreferences("Ralsavia", Context.MODE_PRIVATE);
        boolean tourHelpShowed = prefs.getBoolean("tourhelp_showed", false);
        if (!tourHelpShowed) {
            Intent intent = new Intent(activity2, PPTourHelpActivity.class);
            activity2.startActivity(intent);
        } else {
            LocalBroadcastManager.getInstance(activity2).sendBroadcast(new Intent("com.ralsavia.reader.app.PPSplashStateContextWrapper.closeTourHelp"));
        }
    }

    /**
     * Assigned in the constructor from the same AppConfig passed to the superclass.
     */
    AppConfig configuration;

    private final MenuItemProvider menuBuilder;

    @Override
    public void onPageSelected(int position) {
        // findNamedIndexBefore gives the panel whose name and url fill the header. The section
        // stays the same when the title matches it or the position is one of its second-level
        // items; in the latter case the title becomes the restored section. For example, with News
        // current and a swipe to a panel titled Sport outside News, the section becomes Sport,
        // selectedPosition becomes Sport's row and pendingSection is cleared. getPanelName must
        // not return null.
        super.onPageSelected(position);
        int pos = panelSource.findNamedIndexBefore(position);
        String title = panelSource.getPanelName(pos);
        String url = panelSource.getPanelUrl(pos);
        String selectedSection = getCurrentSection();
        boolean containsSection = this.panelSource.hasSectionItem(selectedSection, position);
        if (title.equals(selectedSection) || containsSection) {
            if (containsSection) {
                setRestoredSection(title);
            }
        } else {
            setCurrentSection(title);
            this.setRestoredSection((String) null);
            selectedPosition = this.listAdapter.indexOfItem(title);
            this.listAdapter.notifyDataSetChanged();
            ensureItemClickListener();
            this.pendingSection = null;
        }
        updateHeader(title, url);
    }

    public void openBanner() {
        // The field is overwritten with its local file url, so later calls see the converted
        // value. Without a banner, the intro receiver is registered before closeBanner is sent.
        if (!TextUtils.isEmpty(bannerUrl)) {
            bannerUrl = PPUtilities.toLocalFileUrl(bannerUrl);
            Intent intent = new Intent(activity2, PPIntroWebViewActivity.class);
            intent.setData(Uri.parse(bannerUrl));
            activity2.startActivity(intent);
        } else {
            LocalBroadcastManager broadcastManager = broadcastManager2;
            broadcastManager.registerReceiver(introReceiver, new IntentFilter("com.ralsavia.reader.app.PPSplashStateContextWrapper.loadIntro"));
            broadcastManager.sendBroadcast(new Intent("com.ralsavia.reader.app.PPSplashStateContextWrapper.closeBanner"));
        }
    }

    public void showSplashIfNeeded() {
        // Posting defers the fade until the drawer's message queue runs. A splash that is already
        // detached or has a pending animation is left alone.
        FrameLayout splash = (FrameLayout) drawerLayout.findViewById(R.id.home_sidebar_splash_layout);
        if (splash != null && splash.getParent() != null && pendingAnimation == null) {
            drawerLayout.post(new FadeOutRunnable(this, splash));
        }
    }

    @Override
    public void showLoginButton(SocialProfileFragment listener) {
        this.structureListener = listener;
        if (!reloadPending) {
            activity2.runOnUiThread(new RefreshAdapterRunnable(this));
        }
    }

    @Override
    public void onStructureUpdate(List<String> sections) {
        String currentSection = getCurrentSection();
        String restoredSection = this.getRestoredSection();
        boolean requiresReload = sections.contains(currentSection) || (!TextUtils.isEmpty(restoredSection) && sections.contains(restoredSection));
        if (requiresReload) {
            DebugLog.debugLog("Ralsavia", "PPSidebarNavigationHelper.onStructureUpdate - current section [" + currentSection + "] has changed. reload on first of this section");
            showPanelsUpdateButton();
        } else {
            DebugLog.debugLog("Ralsavia", "PPSidebarNavigationHelper.onStructureUpdate - current section [" + currentSection + "] has not changed, but other does. transparent update");
            configuration.addListener(new ModelLoadListener(this));
            LoaderRegistry.register(new CancelSignal());
        }
    }

    /**
     * Read back through sendPendingAnalytics.
     */
    public void setSidebarOpen(boolean open) {
        this.sidebarOpen = open;
    }
}
