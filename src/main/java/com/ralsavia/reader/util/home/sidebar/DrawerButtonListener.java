package com.ralsavia.reader.util.home.sidebar;

import android.view.Gravity;
import android.view.View;

/**
 * This class listens for button clicks, when clicked and the drawer is closed, the second level
 * of the navigation is toggled.
 */
class DrawerButtonListener implements View.OnClickListener {

    final SidebarHost sidebar;

    DrawerButtonListener(SidebarHost sidebarHost) {
        this.sidebar = sidebarHost;
    }

    @Override
    public void onClick(View v) {
        // Toggles only while the drawer is closed. When the drawer is open, the click does
        // nothing.
        if (!this.sidebar.drawerLayout.isDrawerOpen(Gravity.START)) {
            sidebar.toggleSecondLevel();
        }
    }
}
