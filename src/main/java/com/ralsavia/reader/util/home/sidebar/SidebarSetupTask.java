/*
 * Loads the panel configuration and section names on a background thread, then builds the sidebar,
 * drawer and pager on the main thread and shows the first panel. The constructor captures the
 * start panel, target uri and drawer section, which are applied only after loading. Both threads
 * work on the SidebarHost's state. As an AsyncTask, an instance can be executed only once.
 */
package com.ralsavia.reader.util.home.sidebar;

import android.net.Uri;
import android.os.AsyncTask;

import com.ralsavia.reader.fragment.panels.HomePanelFactory;

class SidebarSetupTask extends AsyncTask<Void, Void, Void> {
    /**
     * Passed with targetUri to setupSidebar.
     */
    final int panelIndex;
    final Uri targetUri;
    /**
     * Passed to setupDrawer together with the host's panelsTextColor.
     */
    final int sectionIndex;
    final SidebarHost sidebar;
    final HomePanelFactory panelsSource;

    SidebarSetupTask(SidebarHost sidebarHost, HomePanelFactory homePanelFactory,
                   int panelOffset, Uri initialUri, int sectionOffset) {
        sidebar = sidebarHost;
        panelsSource = homePanelFactory;
        panelIndex = panelOffset;
        targetUri = initialUri;
        sectionIndex = sectionOffset;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Runs off the main thread. The panel source must be initialised before section names are
        // loaded.
        panelsSource.init(sidebar.configuration);
        sidebar.loadSectionNames();
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // Runs on the main thread. The sidebar is set up first, then the drawer, then panels are
        // applied, and only then is the first panel shown.
        super.onPostExecute(aVoid);
        sidebar.setupSidebar(panelIndex, targetUri);
        sidebar.setupDrawer(sectionIndex, sidebar.panelsTextColor);
        sidebar.setupPager(panelsSource);
        sidebar.showFirstPanel();
    }
}
