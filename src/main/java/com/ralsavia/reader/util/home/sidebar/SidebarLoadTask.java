/*
 * Rebuilds the sidebar after a configuration update. onPreExecute clears the panel source and
 * refreshes the panels. doInBackground initialises the panel source from the stored configuration
 * off the main thread. onPostExecute locks the drawer closed, resets and refreshes the sidebar,
 * installs a new list adapter, opens the pending section or else the current section key, and
 * dismisses the wait_for_update dialog.
 */
package com.ralsavia.reader.util.home.sidebar;

import android.os.AsyncTask;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.DrawerLayout;

@SuppressWarnings("deprecation")
class SidebarLoadTask extends AsyncTask<Void, Void, Void> {
    final SidebarHost sidebar;

    SidebarLoadTask(SidebarHost sidebarHost) {
        sidebar = sidebarHost;
    }

    @Override
    protected Void doInBackground(Void... params) {
        sidebar.panelSource.init(sidebar.configuration);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        sidebar.drawerLayout
                .setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        sidebar.resetSidebar();
        sidebar.refreshPanels();

        sidebar.listAdapter = new SidebarAdapter(sidebar, sidebar.panelsTextColor,
                sidebar.sidebarMode);
        sidebar.drawerMenu.setAdapter(sidebar.listAdapter);
        if (sidebar.pendingSection != null) {
            sidebar.openUrl2(sidebar.pendingSection);
        } else {
            sidebar.openUrl2(sidebar.sectionKey);
        }
        DialogFragment df = (DialogFragment) sidebar.activity2
                .getSupportFragmentManager().findFragmentByTag(
                        "wait_for_update");
        // The dialog may already be gone, hence the null check; dismissing with state loss avoids
        // an exception if the activity has already saved its state.
        if (df != null) {
            df.dismissAllowingStateLoss();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        sidebar.panelSource.clear();
        sidebar.refreshPanels();
    }
}
