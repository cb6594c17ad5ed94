/*
 * Link row in the first-level list: it stores a title, subtitle and target URL, and never reports
 * itself as a header. SidebarItemClickListener reads the URL through getUrl when the row is
 * tapped.
 */
package com.ralsavia.reader.util.home.sidebar;

/**
 * Sidebar link information is stored in objects of this class
 */
class SidebarLinkItem implements SidebarEntry {
    final SidebarHost sidebar;
    private final String title;
    private final String subtitle;
    private final String url;

    public SidebarLinkItem(SidebarHost sidebarHost, String title, String subtitle, String url) {
        sidebar = sidebarHost;
        this.title = title;
        this.subtitle = subtitle;
        this.url = url;
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    @Override
    public String getSubtitle() {
        return this.subtitle;
    }

    @Override
    public boolean isHeader() {
        return false;
    }

    public String getUrl() {
        return url;
    }

}
