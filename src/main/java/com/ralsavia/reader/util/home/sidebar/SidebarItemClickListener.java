/*
 * Handles taps on the first-level sidebar list. While a reload is pending, the last row starts a
 * login instead of opening a link. For link rows, it records the selection and adds a pptitle
 * parameter to URLs that carry a non-empty ppbt parameter. It then either runs the prepared
 * pendingLoad task with the URL or opens the URL directly, restoring the previous selection when
 * opening fails.
 */
package com.ralsavia.reader.util.home.sidebar;

import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.ralsavia.reader.util.PPUtilities;

/**
 * Sidebar first level item click listener
 */
class SidebarItemClickListener implements AdapterView.OnItemClickListener {
    final SidebarHost sidebar;

    SidebarItemClickListener(SidebarHost sidebarHost) {
        sidebar = sidebarHost;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // While reloadPending is set, the adapter counts an extra last row; for example, with 6
        // rows, a tap at position 5 triggers login.
        if (sidebar.reloadPending
                && position == sidebar.listAdapter.getCount() - 1) {
            sidebar.structureListener.login(sidebar.activity2);
        } else {
            // The row's tag holds its SidebarEntry; header rows and untagged rows fail the
            // instanceof check and do nothing.
            SidebarEntry entry = (SidebarEntry) view.getTag();
            if (entry instanceof SidebarLinkItem) {
                SidebarLinkItem item = (SidebarLinkItem) entry;
                // oldPos is kept so the selection can be restored if openUrl2 reports failure.
                int oldPos = sidebar.selectedPosition;
                sidebar.selectedPosition = position;
                String url = item.getUrl();
                if (!TextUtils.isEmpty(PPUtilities.getQueryParameter(url, "ppbt"))) {
                    Uri uri = Uri.parse(url);
                    Uri.Builder uriBuilder = new Uri.Builder();
                    uriBuilder.scheme(uri.getScheme());
                    uriBuilder.authority(uri.getAuthority());
                    uriBuilder.path(uri.getPath());
                    uriBuilder.encodedQuery(uri.getEncodedQuery());
                    uriBuilder.appendQueryParameter("pptitle", entry.getTitle());
                    uriBuilder.encodedFragment(uri.getEncodedFragment());
                    String nurl = uriBuilder.build().toString();
                    url = nurl;
                }
                // The prepared task runs only once: after execute its status is no longer PENDING,
                // so later clicks open URLs directly. In this branch, the new selection is kept
                // whatever the task's outcome.
                if (sidebar.pendingLoad != null
                        && sidebar.pendingLoad.getStatus() == AsyncTask.Status.PENDING) {
                    sidebar.pendingLoad.execute(url);
                } else if (!sidebar.openUrl2(url)) {
                    sidebar.selectedPosition = oldPos;
                }
            }
        }
    }
}
