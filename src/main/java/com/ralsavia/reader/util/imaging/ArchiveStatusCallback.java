/*
 * Chooses an archived or not-archived icon for a bookmarks menu item from the Boolean result of an
 * archive lookup, then re-adds the item with that icon. It stores every argument that
 * KeyedMenuProvider.addMenuItem needs. Both icon paths sit in the home folder's assets. The update
 * is handed to an IconUpdateRunnable on the activity's UI thread.
 */
package com.ralsavia.reader.util.imaging;

import android.app.Activity;
import android.util.SparseArray;
import android.view.MenuItem;

import com.ralsavia.reader.model.Callback;
import com.ralsavia.reader.util.PPUtilities;

class ArchiveStatusCallback implements Callback<Boolean>
{
    final KeyedMenuProvider provider;
    final Activity activity;
    final int iconColor;
    final int iconHeight;
    final MenuIconLoader loader;
    final SparseArray items;
    final String url;
    final MenuItem item;

    ArchiveStatusCallback(
            KeyedMenuProvider provider,
            Activity activity,
            int iconColor,
            int iconHeight,
            MenuIconLoader loader,
            SparseArray items,
            String url,
            MenuItem item)
    {
        this.provider = provider;
        this.activity = activity;
        this.iconColor = iconColor;
        this.iconHeight = iconHeight;
        this.loader = loader;
        this.items = items;
        this.url = url;
        this.item = item;

    }



    @Override
    public void accept(Boolean input)
    {
        String iconUrl = null;
        // True selects the archived icon and false the not-archived one, and the path is the only
        // thing that changes between the two branches.
        if (input) {
            iconUrl = PPUtilities.getHomeFolderPath() + "/assets/archived-icon.png";
        }
        else {
            iconUrl = PPUtilities.getHomeFolderPath() + "/assets/not-archived-icon.png";
        }
        // runOnUiThread runs the runnable at once when already on the UI thread; otherwise it
        // queues it there.
        activity.runOnUiThread(new IconUpdateRunnable(this, iconUrl));
    }

}
