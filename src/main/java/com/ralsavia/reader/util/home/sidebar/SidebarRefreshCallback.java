/*
 * Overrides only onFailure of NoOpJsonListener: a failed request shows the sidebar's
 * missing-section message, and the error text is not used.
 */
package com.ralsavia.reader.util.home.sidebar;

import com.ralsavia.reader.util.NoOpJsonListener;

/**
 * If the request fails, shows an error message.
 */
class SidebarRefreshCallback extends NoOpJsonListener {

    final SidebarHost sidebar;

    SidebarRefreshCallback(SidebarHost sidebar) {
        this.sidebar = sidebar;
    }

    @Override
    public void onFailure(String errorMessage) {
        sidebar.showMissingSectionMessage();
    }
}
