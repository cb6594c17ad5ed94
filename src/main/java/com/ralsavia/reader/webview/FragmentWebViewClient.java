/*
 * Handles navigation and page-load events for one WebView and logs each event under a label. The
 * label falls back to the WebView's toString when no name is given. shouldOverrideUrlLoading
 * checks URLs in a fixed order. Close URLs either finish the activity or post the close action to
 * the WebView. Gap URLs go to a GapBridge built on the same WebView, and special URLs go to the
 * application's URL opener. Anything else gets the default WebViewClient handling. After every
 * finished load, a script file from the home folder is injected if it exists, and the panel
 * fragment is asked to dispatch its pause state.
 */
package com.ralsavia.reader.webview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.fragment.panels.issue.WebPanelFragment;
import com.ralsavia.reader.model.panel.PanelEvent;
import com.ralsavia.reader.util.DebugLog;
import com.ralsavia.reader.util.PPUtilities;

import java.io.File;
import java.util.List;

public class FragmentWebViewClient
extends WebViewClient {
    private final String closeUrl = "ralsavia://close";
    private final String name;
    private final GapBridge gapBridge;
    private final Activity activity;
    private final boolean finishOnClose;
    private final WebPanelFragment panelFragment;
    /**
     * This is the default close behaviour, and only the six-argument constructor replaces it.
     */
    private Runnable closeAction = new DefaultCloseAction(this);
    final WebView webView;

    public FragmentWebViewClient(Activity activity, WebPanelFragment panelFragment, WebView webView, String name, boolean finishOnClose) {
        this.activity = activity;
        this.panelFragment = panelFragment;
        this.webView = webView;
        // A null or empty name falls back to the WebView's toString, so log lines still identify
        // the view.
        this.name = TextUtils.isEmpty(name) ? webView.toString() : name;
        this.gapBridge = new GapBridge(webView);
        this.finishOnClose = finishOnClose;
    }

    public FragmentWebViewClient(ActionBarActivity actionBarActivity, WebPanelFragment panelFragment, WebView webView, String name, boolean finishOnClose, Runnable closeAction) {
        this(actionBarActivity, panelFragment, webView, name, finishOnClose);
        this.closeAction = closeAction;
    }

    private void postCloseAction() {
        // Posting queues the close action on the WebView's message queue, so it runs after
        // shouldOverrideUrlLoading has already returned true.
        this.webView.post(this.closeAction);
    }

    // Matches the close URL itself or an "openUrl" gap call whose target is the close URL.
    private boolean isCloseUrl(String url) {
        boolean isClose = "ralsavia://close".equalsIgnoreCase(url);
        Uri uri = Uri.parse(url);
        if (!isClose && uri.isHierarchical()) {
            List<String> pathSegments = uri.getPathSegments();
            if (pathSegments.size() >= 3 && "openUrl".equalsIgnoreCase(pathSegments.get(0))) {
                isClose = "ralsavia://close".equalsIgnoreCase(pathSegments.get(1));
            }
        }
        return isClose;
    }

    @Override
    public void onLoadResource(WebView webView, String url) {
        Log.d("Ralsavia", "PPFragmentWebViewClient.onLoadResource - [" + this.name + "] " + url);
        super.onLoadResource(webView, url);
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        Log.d("Ralsavia", "PPFragmentWebViewClient.onPageFinished - [" + this.name + "] Finished page loading: " + url);
        // The script is read again on every finished load, and nothing is injected when the file
        // is absent.
        String scriptPath = PPUtilities.getHomeFolderPath() + "/webview.js";
        if (new File(scriptPath).exists()) {
            webView.loadUrl("javascript:" + PPUtilities.readFileAsString(scriptPath, "UTF-8"));
        }
        super.onPageFinished(webView, url);
        // Timers are resumed on every finished load, whatever paused them.
        webView.resumeTimers();
        // A panel's page, once loaded, is told whether its panel is paused.
        if (this.panelFragment != null) {
            this.panelFragment.dispatchPauseState();
        }
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        Log.d("Ralsavia", "PPFragmentWebViewClient.onPageStarted - [" + this.name + "] Started page loading: " + url);
        super.onPageStarted(webView, url, bitmap);
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
        Log.e("Ralsavia", "PPFragmentWebViewClient.onReceivedError: [" + this.name + "] Error code=" + errorCode + " Description=" + description + " URL=" + failingUrl);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        DebugLog.debugLog("Ralsavia", "PPFragmentWebViewClient.shouldOverrideUrlLoading - [" + this.name + "] " + url);
        // A null URL skips every custom case and goes straight to the default handling.
        if (url != null) {
            if (this.isCloseUrl(url)) {
                // The activity is finished only when finishOnClose is set and an activity exists;
                // otherwise the close action is posted.
                if (this.finishOnClose && this.activity != null) {
                    this.activity.finish();
                    return true;
                }
                this.postCloseAction();
                return true;
            }
            // This check comes after the close test, so a gap openUrl call whose target is the
            // close URL closes the view instead of reaching the bridge.
            if (url.startsWith("ralsavia://gap/")) {
                this.gapBridge.openGapUrl(url);
                return true;
            }
            // These URLs always return true, even with no activity, so the WebView never loads
            // them itself.
            if (PPUtilities.isSpecialUrl(url) || url.contains("ppbt=")) {
                if (this.panelFragment != null) {
                    // The panel's bridge is replaced with a fresh PanelEvent before the URL is
                    // handed to the application.
                    this.panelFragment.setBridge(new PanelEvent(this.panelFragment));
                }
                if (this.activity != null) {
                    PPApplication.openUrl(this.activity, url);
                }
                return true;
            }
        }
        return super.shouldOverrideUrlLoading(webView, url);
    }
}
