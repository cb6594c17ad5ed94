/*
 * Describes one newsstand panel: its configuration fields are fixed at construction, while height
 * and offset start at 0 and change only through their setters. getFragment turns the description
 * into a WebPanelFragment and passes this object to it. For a panel that opens a section,
 * titleIndex equals its own position.
 */
package com.ralsavia.reader.model;

import android.support.v4.app.Fragment;

import com.ralsavia.reader.fragment.panels.PanelKey;
import com.ralsavia.reader.fragment.panels.issue.WebPanelFragment;

/**
 * A panel of the newsstand, as the configuration lists it (newsstand-panel-N-*): its name (which
 * starts a section), header image, url and the local file url it resolves to, icon, section key,
 * its number in the configuration and the number of the panel that starts its section.
 */
public class IssueFeed {

    private final String title;
    private final String subtitle;
    private final String url;
    private final String contentUrl;
    private final String icon;
    private final PanelKey key;
    /**
     * The panel's own number in the configuration, which does not have to match its place in the
     * pager.
     */
    private final int position;
    private final int titleIndex;
    /**
     * Layout values, 0 until set; nothing in this class computes them.
     */
    private int height;
    private int offset;

    public IssueFeed(String title, String subtitle, String url, String contentUrl, String icon, PanelKey key,
            int position, int titleIndex) {
        this.title = title;
        this.subtitle = subtitle;
        this.url = url;
        this.contentUrl = contentUrl;
        this.icon = icon;
        this.key = key;
        this.position = position;
        this.titleIndex = titleIndex;
    }

    /**
     * A web panel showing the panel's page, made as the HomePanelFactory makes the native panels:
     * the position and the flag it hands them go into the panel's arguments.
     */
    public Fragment getFragment(int position, boolean lazy) {
        // This position parameter hides the field of the same name and is what reaches the
        // fragment; each call makes a new fragment.
        return WebPanelFragment.newInstance(this, position, lazy);
    }

    public String getTitle() {
        return title;
    }

    /** The name that starts a section; empty for the panels that follow it. */
    public String getSectionName() {
        // Returns the same text as getTitle, so whether it is empty depends only on the title the
        // constructor was given.
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getUrl() {
        return url;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public String getIcon() {
        return icon;
    }

    public PanelKey getKey() {
        return key;
    }

    public int getPosition() {
        return position;
    }

    public int getTitleIndex() {
        return titleIndex;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
}
