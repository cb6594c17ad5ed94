package com.ralsavia.reader.view.folio;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralsavia.simplepdfrendering.PPSimplePDFActivity;

class WebAssetViewClient extends WebViewClient {

    final WebAssetView owner;
    
    WebAssetViewClient(WebAssetView owner) {
        this.owner = owner;
    }
    
    @Override
    public void onPageFinished(WebView view, String url) {
        
        super.onPageFinished(view, url);
        // The touch hook is injected again after each page load, because a new page loses earlier
        // scripts.
        owner.loadUrl(owner.touchInterface.getJsFunc());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // PDF links open the PDF activity and are not loaded in the WebView; other links load as
        // the default client decides.
        if (url.endsWith(".pdf")) {
            PPSimplePDFActivity.launch(owner.getContext(), url);
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
        
    }

}
