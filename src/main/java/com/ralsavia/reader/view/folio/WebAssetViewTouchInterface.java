package com.ralsavia.reader.view.folio;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * Javascript injection interface.
 *
 */
public class WebAssetViewTouchInterface {
    
    private WebView webView;
    private String name = "WebAssetViewTouchInterface";
    /**
     * The touch hook fires only when the carousel track has more than one child, so single-slide
     * content still lets the parent intercept swipes.
     */
    private final String JS_FUNC = "javascript:$('.slick-track').bind('touchstart', function(event){" +
    		"if ($('.slick-track').children().length > 1)"+ name + ".handleTouchStart();});";
    
    public WebAssetViewTouchInterface(WebView webView) {
    
        this.webView = webView;
        
    }
    
    public String getJsFunc() {
        return JS_FUNC;
    }
    
    public String getName() {
        return name;
    }

    @JavascriptInterface
    public void handleTouchStart(){
        // Stops the parent from stealing the gesture, letting the web carousel scroll
        // horizontally; the page calls this on the bridge's thread, so it runs on the view's.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.getParent().requestDisallowInterceptTouchEvent(true);
            }
        });
    }
}
