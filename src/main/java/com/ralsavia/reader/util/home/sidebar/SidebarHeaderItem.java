/*
 * Section separator row in the first-level list: it holds only a title, returns null as its
 * subtitle and always reports itself as a header.
 */
package com.ralsavia.reader.util.home.sidebar;

/**
 * Section names separators objects are stored with this class
 */
class SidebarHeaderItem implements SidebarEntry {
    final SidebarHost sidebar;
    private final String title;

    public SidebarHeaderItem(SidebarHost sidebarHost, String title) {
        sidebar = sidebarHost;
        this.title = title;
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    @Override
    public String getSubtitle() {
        return null;
    }

    @Override
    public boolean isHeader() {
        return true;
    }

}
