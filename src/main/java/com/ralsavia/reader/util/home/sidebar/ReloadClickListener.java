package com.ralsavia.reader.util.home.sidebar;

import android.view.View;

/**
 * Click listener that hides the second level menu.
 */
class ReloadClickListener implements View.OnClickListener {
    final SidebarHost sidebar;

    ReloadClickListener(SidebarHost sidebar) {
        this.sidebar = sidebar;
    }

    @Override
    public void onClick(View v) {
        // Despite its name, this listener only hides the second level.
        sidebar.hideSecondLevel();
    }
}
