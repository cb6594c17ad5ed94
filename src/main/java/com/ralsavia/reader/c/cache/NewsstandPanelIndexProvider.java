/*
 * Returns the application state object to the page and adds to it the one-based position of the
 * web panel hosting the WebView, when that position is known. The panel is found through the
 * WebView's tag. If the tag does not hold a WebPanelFragment, the state is sent without the index.
 */
package com.ralsavia.reader.c.cache;

import android.content.Context;
import android.webkit.WebView;

import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.webview.GapCommand;
import com.ralsavia.reader.fragment.panels.issue.WebPanelFragment;
import com.ralsavia.reader.util.JsonResultListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsstandPanelIndexProvider implements GapCommand {

    private final WebView webView;

    public NewsstandPanelIndexProvider(WebView webView) {
        this.webView = webView;
    }

    private void getPanelIndexInfo(JsonResultListener callback) {
        JSONObject json = PPApplication.getInstance().getState();
        final Object webPanel = webView.getTag();
        if (webPanel instanceof WebPanelFragment) {
            int newsstandPanelIndex = ((WebPanelFragment) webPanel).getPosition();
            // A position of -1 means it is unknown, and the key is left out.
            if ((newsstandPanelIndex != -1)) {
                // Positions are zero-based, so position 0 is reported as the string "1".
                newsstandPanelIndex++;
                try {
                    json.put("newsstandPanelIndex", String.valueOf(newsstandPanelIndex));
                } catch (JSONException e) {
                    // A failed put is only logged, and the state is still sent.
                    e.printStackTrace();
                }
            }
        }
        callback.onObject(json);
    }


    @Override
    public void execute(Context context, JSONArray parameters, JsonResultListener callback) {
        getPanelIndexInfo(callback);
    }

}
