package com.ralsavia.reader.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.ralsavia.android.lanuovanz.R;
import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.util.PPUtilities;
import com.ralsavia.reader.view.PPWebView;
import com.ralsavia.reader.view.PPWebViewActivityRelativeLayout;
import com.ralsavia.reader.webview.FragmentWebViewClient;
import com.ralsavia.reader.webview.ReaderEventListener;

/**
 * A screen that shows a web page (the intent's data) with the application's page bridge; the
 * close url finishes it. Its kinds set how it shows: full screen or as wide as the url's ppbw (in
 * dp; a negative one is measured from the other side), without the status bar, dimmed over the
 * screen behind, closed by a tap outside it or by a swipe; adjustLayoutParams places its window.
 */
public abstract class PPWebActivity extends Activity implements ReaderEventListener {

    protected boolean fullScreen = true;
    protected boolean swipeToDismiss;
    protected boolean closeOnOutsideTap;
    protected boolean hideStatusBar;
    protected boolean overlayEnabled;
    protected PPWebView webView;
    private GestureDetector dismissSwipe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (hideStatusBar) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (overlayEnabled) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        setFinishOnTouchOutside(closeOnOutsideTap);
        PPWebViewActivityRelativeLayout root = new PPWebViewActivityRelativeLayout(this);
        root.setId(R.id.web_view_container);
        webView = new PPWebView(this);
        root.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new FragmentWebViewClient(this, null, webView, getClass().getSimpleName(), true));
        WindowManager.LayoutParams params = getWindow().getAttributes();
        String width = PPUtilities.getQueryParameter(String.valueOf(getIntent().getData()), "ppbw");
        if (!fullScreen && width != null) {
            try {
                params.width = PPApplication.dpToPx(Math.abs(Integer.parseInt(width)));
            } catch (NumberFormatException e) {
                // a width that is not a whole number keeps the window's own
            }
        }
        if (swipeToDismiss) {
            dismissSwipe = new GestureDetector(this, new SwipeDismissListener(this));
        }
        getWindow().setAttributes(adjustLayoutParams(params));
        webView.loadUrl(PPUtilities.replaceParameters(String.valueOf(getIntent().getData())));
    }

    /** Places the screen's window; it stays as it is unless a kind says otherwise. */
    protected WindowManager.LayoutParams adjustLayoutParams(WindowManager.LayoutParams params) {
        return params;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (dismissSwipe != null) {
            dismissSwipe.onTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public Object onMessage(String action, Object data) {
        return data;
    }

    @Override
    protected void onResume() {
        super.onResume();
        PPApplication.onActivityResumed(this);
    }

    @Override
    protected void onPause() {
        PPApplication.onActivityPaused(this);
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
