/*
 * Plays HTML5 video full screen by swapping the WebView for a custom view placed in a supplied
 * container. It restores the WebView when the custom view is hidden or its video completes.
 * onShowCustomView and onHideCustomView share the custom view, its callback and the container. A
 * view is shown only when none is open and a container exists, so clients built without a
 * container never go full screen. While the view is shown, the action bar is hidden and phones
 * follow the sensor orientation; hiding reverses both and forces portrait. Console messages and
 * JavaScript prompts are only logged.
 */
package com.ralsavia.reader.webview;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.ralsavia.reader.DisplayType;
import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.util.DebugLog;

public class FullscreenChromeClient
extends WebChromeClient
implements MediaPlayer.OnCompletionListener {
    private View customView;
    private CustomViewCallback customViewCallback;
    private FrameLayout customViewContainer;
    private final WebView webView;
    private ActionBar actionBar;
    private final String name;

    public FullscreenChromeClient(Context context, WebView webView) {
        // No container is set on this path, so full screen never engages, and the WebView's
        // toString becomes the log name.
        this(webView, webView.toString());
    }

    public FullscreenChromeClient(WebView webView, FrameLayout frameLayout, ActionBar actionBar, String name) {
        this(webView, name);
        this.customViewContainer = frameLayout;
        this.actionBar = actionBar;
    }

    public FullscreenChromeClient(WebView webView, String name) {
        this.webView = webView;
        this.name = name;
    }

    /**
     * Returns true only when a custom view was open and has now been hidden, so a caller can tell
     * whether the request was consumed.
     */
    public boolean exitCustomView() {
        if (this.hasCustomView()) {
            this.onHideCustomView();
            return true;
        }
        return false;
    }

    public boolean hasCustomView() {
        return this.customView != null;
    }

    @Override
    public View getVideoLoadingProgressView() {
        // An empty frame sized to match its parent (-1 is MATCH_PARENT) serves as the loading view
        // while video buffers.
        FrameLayout frameLayout = new FrameLayout(this.webView.getContext());
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        return frameLayout;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // When a video plays to its end, playback stops and full screen is left automatically.
        mediaPlayer.stop();
        this.onHideCustomView();
    }

    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceId) {
        DebugLog.debugLog("Ralsavia", "PPChromeClient.onConsoleMessage [m,ln,sid " + this.name + "] -- " + message + " -- From line " + lineNumber + " of " + sourceId + "\n  _");
        super.onConsoleMessage(message, lineNumber, sourceId);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        DebugLog.debugLog("Ralsavia", "PPChromeClient.onConsoleMessage [ConsoleMessage " + this.name + "] -- " + consoleMessage.message() + " -- From line " + consoleMessage.lineNumber() + " of " + consoleMessage.sourceId() + "\n  _");
        // Returning true marks the message as handled, so the default console handling is skipped.
        return true;
    }

    @Override
    public void onHideCustomView() {
        // Without a container nothing was ever shown, so there is nothing to undo.
        if (this.customView != null && this.customViewContainer != null) {
            this.customView.setVisibility(8);
            this.customViewContainer.removeView(this.customView);
            this.customViewContainer.setVisibility(8);
            // The WebView is told the custom view is gone before the WebView is made visible
            // again.
            this.customViewCallback.onCustomViewHidden();
            this.webView.setVisibility(0);
            if (this.actionBar != null) {
                this.actionBar.show();
            }
            // On phones, portrait is forced after leaving full screen, undoing the sensor
            // orientation set on entry.
            if (PPApplication.getDisplayType() == DisplayType.DISPLAY_PHONE) {
                ((Activity) this.webView.getContext()).setRequestedOrientation(1);
            }
            // The view is cleared last, which lets the next onShowCustomView proceed.
            this.customView = null;
        }
    }

    @Override
    public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult jsPromptResult) {
        DebugLog.debugLog("Ralsavia", "PPChromeClient.onJsPrompt - " + webView.getOriginalUrl() + " -- " + message + "\n _");
        return super.onJsPrompt(webView, url, message, defaultValue, jsPromptResult);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
        // A second show request while a view is already open is ignored.
        if (this.customView == null && this.customViewContainer != null) {
            this.customViewCallback = customViewCallback;
            this.customViewContainer.addView(view);
            this.customView = view;
            this.webView.setVisibility(8);
            this.customViewContainer.setVisibility(0);
            this.customViewContainer.bringToFront();
            if (this.actionBar != null) {
                this.actionBar.hide();
            }
            // Only a focused VideoView child gets the completion listener, so other custom views
            // stay up until they are hidden explicitly.
            if (view instanceof ViewGroup) {
                View focusedChild = ((ViewGroup) view).getFocusedChild();
                if (focusedChild instanceof VideoView) {
                    ((VideoView) focusedChild).setOnCompletionListener(this);
                }
            }
            // On phones, orientation follows the sensor while in full screen.
            if (PPApplication.getDisplayType() == DisplayType.DISPLAY_PHONE) {
                ((Activity) this.webView.getContext()).setRequestedOrientation(4);
            }
        }
    }
}
