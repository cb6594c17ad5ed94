/*
 * Shows one panel's content in a web view and connects it to the reader. onAttach reads the panel
 * arguments and picks a vertical or horizontal swipe detector. onCreateView builds either the web
 * view or an offline message, and registers the panel with the PDF cache and the application
 * state; the resource manager registration happens in onAttach. Messages from the page arrive
 * through evaluate, which forwards them to the bridge and tracks page changes. Native events go
 * the other way through evaluateJs, which posts scripts that call the page-side object. unloadPage
 * blanks the page and swaps in an UnloadedPanelBridge, and ReinitRunnable later restores a live
 * bridge and a fresh web view.
 */
package com.ralsavia.reader.fragment.panels.issue;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsavia.android.lanuovanz.R;
import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.ReaderContext;
import com.ralsavia.reader.activity.PPBrowserActivity;
import com.ralsavia.reader.activity.PPHeaderActivity;
import com.ralsavia.reader.activity.PPHomeActivity;
import com.ralsavia.reader.analytics.AnalyticsManager;
import com.ralsavia.reader.fragment.panels.HorizontalSwipeListener;
import com.ralsavia.reader.fragment.panels.PanelFragment;
import com.ralsavia.reader.fragment.panels.VerticalSwipeListener;
import com.ralsavia.reader.fragment.social.Navigable;
import com.ralsavia.reader.model.IssueFeed;
import com.ralsavia.reader.model.panel.PanelLifecycleEvent;
import com.ralsavia.reader.model.panel.SelectableItem;
import com.ralsavia.reader.model.panel.UnloadedPanelBridge;
import com.ralsavia.reader.util.PPUtilities;
import com.ralsavia.reader.util.StringCallback;
import com.ralsavia.reader.util.pdfcache.PdfCache;
import com.ralsavia.reader.util.pdfcache.SyncManager;
import com.ralsavia.reader.util.resources.ResourceCallback;
import com.ralsavia.reader.util.resources.ResourceListener;
import com.ralsavia.reader.util.resources.ResourceManager;
import com.ralsavia.reader.view.PPWebView;
import com.ralsavia.reader.webview.FragmentWebViewClient;
import com.ralsavia.reader.webview.FullscreenChromeClient;

import java.util.HashMap;
import java.util.Map;

public class WebPanelFragment extends PanelFragment implements Navigable, SelectableItem, StringCallback, ResourceListener {

    /**
     * Becomes true once the page sends the initialized message to evaluate; until then, every
     * selection broadcasts a page change.
     */
    private boolean initialized = false;
    /**
     * Holds one pending callback per event name. A second registration for the same name replaces
     * the first, and onResourceUpdated removes the entry when it fires.
     */
    private final Map<String, ResourceCallback> pendingCallbacks = new HashMap<>();
    String panelUrl;
    private String title;
    /**
     * URL loaded into each new web view; it starts as the content URL and is replaced by the
     * analytics-mapped URL in createWebView.
     */
    String currentUrl;
    GestureDetectorCompat gestureDetector;
    private FullscreenChromeClient chromeClient;
    /**
     * Set in onCreateView, where this panel registers with it; onDestroy unregisters.
     */
    PdfCache connectionMonitor;
    private ReaderContext application;
    private ResourceManager eventHub;
    /**
     * Set through setReloadPending and consumed by onResourcesReady.
     */
    private boolean reloadPending;
    /**
     * Label taken from the fourth part of an onPageChange message; when not empty, it replaces the
     * numeric page label.
     */
    private String sectionLabel;
    private String lastUrl;
    /**
     * Set when a page change arrives while the panel is not selected, so that the next selection
     * broadcasts it.
     */
    private boolean pageChangedWhileHidden;
    /**
     * Root layout from onCreateView; it holds either the web view or the offline text.
     */
    private FrameLayout container;
    PPWebView webView;
    private TextView offlineView;

    /**
     * Needs the container from onCreateView. For an http URL, the network state decides between a
     * fresh web view and the offline message; any other URL always gets a fresh web view.
     */
    private void refreshView() {
        if (container != null) {
            if (this.isHttpUrl()) {
                if (PPApplication.getInstance().isNetworkAvailable()) {
                    detachView(offlineView);
                    attachWebView();
                } else {
                    detachView(webView);
                    showOfflineError();
                }
            } else {
                attachWebView();
            }
        }
    }

    /**
     * True only for a non-empty URL starting with http, which also matches https.
     */
    private boolean isHttpUrl() {
        return !TextUtils.isEmpty(currentUrl) && currentUrl.startsWith("http");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        title = this.getTitle();
        this.panelUrl = this.getPanelUrl();
        this.currentUrl = this.getContentUrl();
        // Before API 11 the URL fragment is stripped, e.g. index.html#p2 becomes index.html.
        if (Build.VERSION.SDK_INT < 11) {
            final Uri uri = Uri.parse(currentUrl);
            this.currentUrl = currentUrl.replace("#" + uri.getEncodedFragment(), "");
        }
        this.application = ((ReaderContext) this.getActivity().getApplication());
        this.eventHub = this.application.getResourceManager();
        this.eventHub.addListener(this);

        // The value vertical, in any letter case, selects vertical swipes; a missing or different
        // value selects horizontal swipes.
        String navOrientation = this.settings.getString("newsstand-panels-orientation");
        GestureDetector.SimpleOnGestureListener listener;
        if ((!TextUtils.isEmpty(navOrientation)) && navOrientation.equalsIgnoreCase("vertical")) {
            listener = new VerticalSwipeListener(this);
        } else {
            listener = new HorizontalSwipeListener(this);
        }
        this.gestureDetector = new GestureDetectorCompat(activity, listener);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // The container is inflated before refreshView runs, because refreshView does nothing
        // without it.
        this.container = (FrameLayout) inflater.inflate(R.layout.panel_fragment_content, container, false);
        refreshView();
        this.connectionMonitor = SyncManager.getInstance().getPdfCache((Context) this.application);
        this.connectionMonitor.addListener(this);
        // Removing the listener before adding it keeps the panel registered once when the view is
        // created again.
        this.application.removeStateListener(this);
        this.application.addStateListener(this);
        return this.container;
    }

    @Override
    public void onDestroy() {
        this.connectionMonitor.removeListener(this);
        this.application.removeStateListener(this);
        // unloadPage runs while the web view is still set, so the page is blanked and the bridge
        // swapped before destruction.
        unloadPage();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        eventHub.removeListener(this);
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        bridge.onEvent(PanelLifecycleEvent.PAUSE.getEventName());
        // The iframe script relies on jQuery's $ being present in the page.
        if (webView != null) {
            // reassigning each iframe's src reloads it
            webView.loadUrl("javascript:$(\"iframe\").each(function() {var src= $(this).attr('src');$(this).attr('src',src);});");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            // WebView.resumeTimers is process-wide, so it resumes JavaScript timers for every web
            // view, not just this one.
            webView.resumeTimers();
        }
        bridge.onEvent(PanelLifecycleEvent.RESUME.getEventName());
    }

    /**
     * The text view is built once and then reused. It is detached first because addView rejects a
     * child that already has a parent.
     */
    private void showOfflineError() {
        detachView(offlineView);
        if (offlineView == null) {
            Context context = getActivity();
            offlineView = new TextView(context);
            offlineView.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            offlineView.setGravity(Gravity.CENTER);

            final int padding = PPApplication.dpToPx(35);
            offlineView.setPadding(padding, padding, padding, padding);
            offlineView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24.0f);
            float[] hsv = new float[3];
            // Example: a black background has brightness 0 and gets white text; a mid grey near
            // 0.5 gets black text.
            Color.colorToHSV(getBackgroundColor(), hsv);
            int textColor;
            // Background with brightness below 0.3 gets white text.
            if (hsv[2] < 0.3) {
                textColor = getResources().getColor(R.color.white);
            } else {
                textColor = getResources().getColor(R.color.black);
            }

            offlineView.setTextColor(textColor);
            offlineView.setText(R.string.reader_loadingErrorWhileOffline);
            //disable taps when network is not available
            offlineView.setOnTouchListener(new WebPanelTouchListener(this));
        }
        container.addView(offlineView);
    }

    /**
     * Each call builds a new web view and reloads the URL; the old view is removed from the
     * layout and destroyed.
     */
    final void attachWebView() {
        // The old view leaves the layout before it is destroyed. The container's context must be
        // an ActionBarActivity for the cast to succeed.
        detachView(this.webView);
        destroyWebView();
        ActionBarActivity activity = (ActionBarActivity) this.container.getContext();
        this.createWebView(activity);
        this.container.addView(this.webView);
    }

    /**
     * Removes the view only when its parent is this panel's container; null views and views held
     * elsewhere are left as they are.
     */
    private void detachView(View view) {
        if (view != null) {
            ViewParent parentView = view.getParent();
            if (parentView == container) {
                ((FrameLayout) parentView).removeView(view);
            }
        }
    }

    /**
     * Only browser and header activities take part, and only when their toolbar background is
     * partly transparent; a missing drawable counts as opaque. In that case the toolbar gets an
     * opaque copy of the colour that starts at alpha 0, and ScrollAlphaListener raises its alpha
     * as the page scrolls.
     */
    private void setupActionBarFade() {
        FragmentActivity fragmentActivity = this.getActivity();
        if (fragmentActivity instanceof PPBrowserActivity || fragmentActivity instanceof PPHeaderActivity) {
            PPHomeActivity activity = (PPHomeActivity) fragmentActivity;
            ColorDrawable drawable = activity.getToolbarBackground();
            int alpha = 255;
            if (drawable != null) {
                alpha = drawable.getAlpha();
            }

            if (alpha < 255) {
                int argb = PPUtilities.getDrawableColor(drawable);
                int r = Color.red(argb);
                int g = Color.green(argb);
                int b = Color.blue(argb);
                final ColorDrawable toolbarBg = new ColorDrawable(Color.argb(255, r, g, b));
                toolbarBg.setAlpha(0);
                activity.getSupportActionBar().setBackgroundDrawable(toolbarBg);
                webView.setOnScrollChangedListener(new ScrollAlphaListener(this, toolbarBg));
            }
        }
    }

    private void broadcastPageChange() {
        // Local broadcast stamped with the send time in milliseconds.
        Intent intent = new Intent("com.ralsavia.reader.util.home.internalPageChange");
        intent.putExtra("bc_calling_time", System.currentTimeMillis());
        LocalBroadcastManager.getInstance(this.getActivity()).sendBroadcast(intent);
    }

    private void setupTouchListener() {
        if (webView != null) {
            webView.setOnTouchListener(new PanelTouchListener(this));
        }
    }

    /**
     * Relies on currentUrl and panelUrl from onAttach. The web view field is assigned first
     * because setHardwareLayer, the fade setup and the touch setup all read it.
     */
    private void createWebView(ActionBarActivity activity) {
        this.webView = new PPWebView(activity);
        this.webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        this.webView.setTag(this);

        final WebSettings webSettings = this.webView.getSettings();
        webSettings.setUseWideViewPort(false);
        webSettings.setLoadWithOverviewMode(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // hwacceleration=true in the URL query gives a hardware layer; a missing or different
            // value parses as false and gives a software layer.
            String hwAcc = PPUtilities.getQueryParameter(currentUrl, "hwacceleration");
            setHardwareLayer(Boolean.parseBoolean(hwAcc));
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(this.webView, true);
        }

        // If getSupportActionBar throws, the chrome client is built with a null action bar.
        ActionBar actionBar = null;
        try {
            actionBar = activity.getSupportActionBar();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        this.chromeClient = new FullscreenChromeClient(this.webView, (FrameLayout) activity.findViewById(R.id.newsstand_fullscreen_content), actionBar, this.panelUrl);
        this.webView.setWebChromeClient(this.chromeClient);
        Runnable pauseTask = new UnloadRunnable(this);
        WebViewClient client = new FragmentWebViewClient(
                activity,
                this,
                this.webView,
                this.panelUrl,
                this.isContextPanel(),
                pauseTask);
        this.webView.setWebViewClient(client);
        this.webView.setBackgroundColor(this.getBackgroundColor());
        // The mapped URL is stored back, so each later rebuild starts from the previously mapped
        // URL.
        currentUrl = AnalyticsManager.getInstance().mapEvent(currentUrl);
        webView.loadUrl(currentUrl);

        this.setupActionBarFade();
        this.setupTouchListener();

    }

    public static WebPanelFragment newInstance(IssueFeed panel, int backgroundColor, boolean isContext) {
        final WebPanelFragment fragment = new WebPanelFragment();
        putPanelArguments(panel, backgroundColor, isContext, fragment);
        return fragment;
    }

    /**
     * Reads the field once for this call. The script runs later on the view's thread, where
     * JsCommandRunnable checks the field again.
     */
    final void evaluateJs(final String eventName, final String javascriptCode) {
        final PPWebView webView = this.webView;
        if (webView != null) {
            webView.post(new JsCommandRunnable(this, javascriptCode, eventName));
        }
    }

    private void setSectionLabel(String sectionLabel) {
        this.sectionLabel = sectionLabel;
    }

    /**
     * Unregisters after the first notification, so at most one reload follows. The rebuild is
     * posted only when a reload was requested and a web view exists, and the request is then
     * cleared.
     */
    @Override
    public void onResourcesReady() {
        eventHub.removeListener(this);
        if (reloadPending && webView != null) {
            webView.post(new ReinitRunnable(this));
            reloadPending = false;
        }
    }

    @Override
    public boolean handleBackPressed() {
        boolean isCustomView = false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && this.chromeClient != null) {
            isCustomView = this.chromeClient.exitCustomView();
        }
        if (!isCustomView) {
            this.unloadPage();
        }
        return isCustomView;
    }

    @Override
    public void onProgress(int status, float currentByte, float totalBytes) {
        // Progress goes to the bridge as a DownloadProgressCallback instead of straight to the
        // page.
        bridge.post(new DownloadProgressCallback(this, status, currentByte, totalBytes));
    }

    @Override
    public String toString() {
        return super.toString() + " {position= " + this.position + "} {url= " + this.panelUrl + "} ";
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    void setHardwareLayer(boolean value) {
        if (this.webView != null) {
            int type = value ? View.LAYER_TYPE_HARDWARE : View.LAYER_TYPE_SOFTWARE;
            webView.setLayerType(type, null);
        }
    }

    public void setGestureDetector(GestureDetectorCompat gestureDetector) {
        this.gestureDetector = gestureDetector;
    }

    @Override
    public void registerCallback(ResourceCallback callback, String eventName) {
        // Each callback is used once: onResourceUpdated removes it when the matching event
        // arrives.
        this.pendingCallbacks.put(eventName, callback);
    }

    @Override
    public void fireEvent(String eventName) {
        // Example: the event name onShow becomes a script that calls onShow() on the page-side
        // object.
        String js = "Ralsavia." + eventName + "();";
        evaluateJs(eventName, js);
    }

    @Override
    public void onResourceUpdated(final String eventName, final String jsonData) {
        // A registered callback receives the data and the page does not; without a callback, the
        // data goes to the page's onResourceUpdated function.
        ResourceCallback pendingCallback = pendingCallbacks.remove(eventName);
        if (pendingCallback != null) {
            pendingCallback.onResourceUpdated(jsonData);

        } else {
            // the data is placed inside a single-quoted JavaScript string literal
            String escapedData = jsonData == null ? null : jsonData.replace("\\", "\\\\").replace("'", "\\'")
                    .replace("\n", "\\n").replace("\r", "\\r");
            // Backslashes are doubled first so that escapes added afterwards stay single, e.g.
            // it's becomes it\'s. A null payload is formatted as the text null.
            String js = String.format("Ralsavia.onResourceUpdated('%s','%s');", eventName, escapedData);
            evaluateJs("onResourceUpdated", js);
        }
    }

    @Override
    public void setSelected(boolean enabled) {
        // The broadcast is sent before START reaches the bridge, when a page change arrived while
        // the panel was hidden or the page has not yet reported initialized.
        if (enabled && (pageChangedWhileHidden || !isInitialized())) {
            broadcastPageChange();
        }
        super.setSelected(enabled);
    }

    @Override
    public void onValueReceived(String value) {
        // Only http pages depend on the network, so only they are rebuilt; the page then receives
        // the new value.
        if (this.isHttpUrl()) {
            refreshView();
        }

        if (webView != null) {
            evaluateJs("onConnectionChange", "Ralsavia.onConnectionChange('" + value + "');");
        }
    }

    @Override
    public void setReloadPending(boolean reload) {
        this.reloadPending = reload;
    }

    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public void onPanelVisible() {

    }

    @Override
    public void onPanelHidden() {

    }

    @Override
    public String getPageLabel() {
        // A section label from onPageChange takes precedence over the numeric label.
        String pageLabel = this.sectionLabel;
        if (TextUtils.isEmpty(pageLabel)) {
            pageLabel = super.getPageLabel();
        }
        return pageLabel;
    }

    @Override
    public void notifyAdvReady() {
        String js = "Ralsavia.onAdvReady();";
        evaluateJs("onAdvReady", js);
    }

    @Override
    public void resumeWebPage() {
        if (webView != null) {
            webView.loadUrl("javascript:try { Ralsavia.resumeActivity(); } catch(e) {};");
        }
    }

    @Override
    public void pauseWebPage() {
        if (webView != null) {
            webView.loadUrl("javascript:try { Ralsavia.pauseActivity(); } catch(e) {};");
        }
    }

    @Override
    public void goBack() {
        if (webView != null) {
            webView.goBack();
        }
    }

    @Override
    public void goForward() {
        if (webView != null) {
            webView.goForward();
        }
    }

    public void openInBrowser() {
        if (webView != null) {
            // The URL fragment is dropped and a fixed ppbt fragment is appended, e.g. page.html#p3
            // loses #p3 before the new fragment is added.
            String url = webView.getUrl();
            if (url != null) {
                url = url.replace("#" + Uri.parse(url).getFragment(), "");
                PPApplication.openUrl(getActivity(), url + "#ppbt=safari");
            }
        }
    }

    /**
     * Keeps the web view object rather than destroying it; from Honeycomb on, its URL is recorded
     * and the view paused. Loading about:blank clears the page, and the UnloadedPanelBridge
     * receives events until ReinitRunnable installs a PanelEvent again.
     */
    public void unloadPage() {
        if (webView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                lastUrl = webView.getUrl();
                webView.onPause();
            }
            webView.loadUrl("about:blank");
            setBridge(new UnloadedPanelBridge(this));
        }
    }

    /**
     * Setting the field to null makes the other methods' null checks skip the destroyed view.
     */
    public void destroyWebView() {
        if (webView != null) {
            this.webView.destroy();
            this.webView = null;
        }
    }

    @Override
    public Object evaluate(final String resource, final Object sender) {
        // Only messages from this panel's current web view are handled; any other message,
        // including one arriving after destroyWebView, returns null.
        if (this.webView == null || sender != this.webView) {
            return null;
        }

        if (resource.equals("initialized")) {
            initialized = true;
        }

        // Every accepted message, including initialized and page changes, reaches the bridge
        // before it is parsed.
        bridge.onEvent(resource);
        // The format is onPageChange/current/total with an optional /label. For example,
        // onPageChange/3/10/Sport sets page 3 of 10 and the label Sport. Parts 1 and 2 must be
        // integers, or parseInt throws.
        if (resource.startsWith("onPageChange")) {
            String[] pathFragments = resource.split("/");
            this.setCurrentPage(Integer.parseInt(pathFragments[1]));
            this.setPageTotal(Integer.parseInt(pathFragments[2]));
            if (pathFragments.length == 4) {
                this.setSectionLabel(pathFragments[3]);
            }
            if (this.isSelected()) {
                this.broadcastPageChange();
            } else {
                this.pageChangedWhileHidden = true;
            }
            // Navigation flags are cleared on every page change; updateNavButtons sets them again.
            this.disableNavigation();
        }

        return null;
    }

    @Override
    public void resetFlags() {
    }
}
