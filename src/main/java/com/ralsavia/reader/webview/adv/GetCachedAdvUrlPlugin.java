/*
 * Answers with the configured banner url after putting the section into it.
 */
package com.ralsavia.reader.webview.adv;

import android.content.Context;
import android.webkit.WebView;
import com.ralsavia.reader.fragment.panels.PanelFragment;
import com.ralsavia.reader.model.AppConfig;
import com.ralsavia.reader.util.PPUtilities;

import com.ralsavia.reader.util.JsonResultListener;
import com.ralsavia.reader.webview.GapCommand;

import org.json.JSONArray;

/**
 * Answers with the banner url of a section (the first argument, else the panel's title).
 */
public class GetCachedAdvUrlPlugin implements GapCommand {

    private final WebView webView;

    public GetCachedAdvUrlPlugin(WebView webView) {
        this.webView = webView;
    }

    @Override
    public void execute(Context context, JSONArray arguments, JsonResultListener listener) {
        // The first argument is used if it is given. Otherwise the panel that owns the web view
        // supplies its title, and with no such panel the section is empty.
        String section = arguments.optString(0, webView.getTag() instanceof PanelFragment ? ((PanelFragment) webView.getTag()).getTitle() : "");
        String url = AppConfig.getInstance().getString("advertising-banner-url", "");
        // An "advertising-banner-url" of "/b?s={sectionId}" with section sport gives "/b?s=sport"
        // before the other parameters are replaced. When the key is missing, the url is empty.
        listener.onText(PPUtilities.replaceParameters(PPUtilities.replaceEncoded(url, "{sectionId}", section, true)));
    }
}
