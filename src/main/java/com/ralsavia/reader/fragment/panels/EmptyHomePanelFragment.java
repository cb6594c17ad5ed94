/*
 * Placeholder panel that carries only a message in its arguments. Every panel callback it
 * overrides does nothing, so lifecycle, download, visibility, ad and refresh notifications are
 * ignored.
 */
package com.ralsavia.reader.fragment.panels;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class EmptyHomePanelFragment extends PanelFragment {

    /** 
     * Creates an empty fragment for displaying an error message.
     * 
     */
    public static Fragment resolveTrackId(String message) {
    	EmptyHomePanelFragment fragment = new EmptyHomePanelFragment();
        Bundle extras = new Bundle();
        // The message is stored as a fragment argument so that it survives when the framework
        // recreates the fragment.
        extras.putString("PPEmptyHomePanelFragment.message", message);
        fragment.setArguments(extras);
        return fragment;
    }

	@Override
	public void onReady() {
	}
	
	@Override
	public void onDownloadUpdate(int progress, float contentsSize,
			float totalSize) {
	}

	@Override
	public void onLifecycleEvent(String name) {
	}

	@Override
	public void onVisibilityChanged(boolean visible) {
	}

	@Override
	public void onPanelVisible() {
	}

	@Override
	public void onPanelHidden() {
	}
	
	@Override
	public void notifyAdvReady() {
	}

	@Override
	public void resumeWebPage() {
	}

	@Override
	public void pauseWebPage() {
	}

	@Override
	public void onRefresh() {
	}

}
