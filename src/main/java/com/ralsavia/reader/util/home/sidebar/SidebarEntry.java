package com.ralsavia.reader.util.home.sidebar;

/**
 * A sidebar entry can have a header flag if it's required to display a header on
 * the row instead of the simple item.
 */
interface SidebarEntry {
    String getTitle();

    String getSubtitle();

    boolean isHeader();
}
