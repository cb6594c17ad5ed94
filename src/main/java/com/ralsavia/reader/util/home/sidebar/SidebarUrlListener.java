/*
 * Callback that receives the URL of a tapped second-level item.
 */
package com.ralsavia.reader.util.home.sidebar;

public interface SidebarUrlListener {
    void openUrl(String url);
}
