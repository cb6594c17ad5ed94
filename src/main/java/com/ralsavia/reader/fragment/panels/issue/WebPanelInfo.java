/*
 * Presents an existing web panel as an IssueFeed: its URL is the panel's content URL, and
 * getFragment returns that same fragment whatever the position or load flag.
 */
package com.ralsavia.reader.fragment.panels.issue;

import android.support.v4.app.Fragment;

import com.ralsavia.reader.model.IssueFeed;

public class WebPanelInfo extends IssueFeed {

    private final WebPanelFragment webPanel;

    public WebPanelInfo(WebPanelFragment webPanel) {
        super("", "", "", "", "", null, 1, -1);
        this.webPanel = webPanel;
    }

    @Override
    public String getUrl() {
        return this.webPanel.getContentUrl();
    }

    @Override
    public Fragment getFragment(int pos, boolean load) {
        return this.webPanel;
    }
}
