/*
 * Reloads the sidebar from a new configuration in two phases. doInBackground installs the
 * configuration on the host and initializes its panel source off the UI thread. Then
 * onPostExecute, on the UI thread, locks the drawer closed, rebuilds the drawer list and opens the
 * page named by the first execute argument, but only if the host has not been destroyed meanwhile.
 */
package com.ralsavia.reader.util.home.sidebar;

import android.os.AsyncTask;
import android.support.v4.widget.DrawerLayout;

import com.ralsavia.reader.model.AppConfig;

class SidebarLoadTask2 extends AsyncTask<String, Void, Void> {
	final SidebarHost owner;
	private final AppConfig issue;
	private String pageName;
	
	public SidebarLoadTask2(SidebarHost owner, AppConfig issue) {
		super();
		
		this.owner = owner;
		this.issue = issue;
	}
	
	@Override protected Void doInBackground(String... params) {
		this.pageName = params[0];

		owner.configuration = issue;
		owner.panelSource.init(owner.configuration);
		
		return null;
	}

	@Override protected void onPostExecute(Void result) {
		onLoadFinished(result);
	}
	
	protected void onLoadFinished(Void result) {
		if (!owner.destroyed) {
			owner.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
			
			owner.refreshPanels();
			owner.resetSidebar();
			
			owner.listAdapter = new SidebarAdapter(owner, owner.panelsTextColor, owner.sidebarMode);
			owner.drawerMenu.setAdapter(owner.listAdapter);
			
			owner.openUrl2(pageName);
			
			owner.pendingLoad = null;
		}
	}
}
