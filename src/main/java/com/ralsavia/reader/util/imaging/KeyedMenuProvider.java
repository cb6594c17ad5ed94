/*
 * Builds menu items from configuration keys made of a prefix, an optional suffix and a running
 * index, and returns MenuEntry objects in a SparseArray keyed by menu item id. For each key with a
 * configured URL it adds a menu item and works out an icon path under the home folder's assets.
 * addMenuItem then loads a tinted, scaled icon when that file exists. Bookmark URLs under a remote
 * archive first get the not-archived icon, and the ArchiveStatusCallback passed to hasIssue calls
 * addMenuItem again with the icon matching the lookup result.
 */
package com.ralsavia.reader.util.imaging;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;

import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.exception.BookmarkException;
import com.ralsavia.reader.model.AppConfig;
import com.ralsavia.reader.model.archive.ArchiveType;
import com.ralsavia.reader.util.MenuEntry;
import com.ralsavia.reader.util.PPUtilities;

import java.io.File;

public class KeyedMenuProvider implements MenuItemProvider
{
    /**
     * First segment of every configuration key and icon file name this provider builds.
     */
    private final String prefix;
    /**
     * Optional; when non-empty it is inserted with a trailing dash just before the index.
     */
    private final String suffix;

    public KeyedMenuProvider(String prefix)
    {
        this(prefix, "");
    }

    public KeyedMenuProvider(String prefix, String suffix)
    {
        this.prefix = prefix;
        this.suffix = suffix;
    }

    @Override
    public SparseArray<MenuEntry> createItems(Menu menu, AppConfig appConfig, Activity activity, int menuItemIconColor, int numberOfItems)
    {
        // Icons default to a height of 24 density-independent pixels.
        return createItems(menu, appConfig, activity, menuItemIconColor, numberOfItems, 24);
    }

    @Override
    public SparseArray<MenuEntry> createItems(Menu menu, AppConfig appConfig, Activity activity, int menuItemIconColor, int numberOfItems, int iconHeightInDp)
    {
        MenuIconLoader menuIconLoader = new MenuIconLoader(activity.getResources());
        SparseArray<MenuEntry> result = new SparseArray<MenuEntry>();
        // The loop checks numberOfItems + 1 indexes, so numberOfItems 3 tries indexes 1 to 4; each
        // index also serves as the menu item id.
        for (int index = 1; index <= numberOfItems + 1; index++) {
            String menuItemSuffix = TextUtils.isEmpty(suffix) ? "" : String.format("%s-", suffix);
            // For example, prefix "toolbar" with suffix "top" and index 2 gives the key
            // "toolbar-url-top-2", and with an empty suffix it gives "toolbar-url-2".
            String itemPrefix = String.format("%s-url-%s%d", prefix, menuItemSuffix, index);
            String url = appConfig.getValue(itemPrefix);
            itemPrefix = String.format("%s-text-%s%d", prefix, menuItemSuffix, index);
            // When no text is configured, the label falls back to "Menu" plus the index, such as
            // "Menu 2".
            String text = appConfig.getValueOrDefault(itemPrefix, String.format("Menu %d", index));
            // Indexes with no URL add no menu item and no entry, so the ids in the result can have
            // gaps.
            if (!TextUtils.isEmpty(url)) {
                MenuItem menuItem = menu.add(Menu.NONE, index, Menu.NONE, text);
                String iconUrl = "";

                if (url.startsWith("ralsavia://bookmarks")) {
                    try {
                        if (PPApplication.getArchiveType() == ArchiveType.REMOTE_ARCHIVE) {
                            final String issueId = activity.getIntent().getStringExtra("READER_INTENT_ISSUE_ID");
                            final String publicationId = activity.getIntent().getStringExtra("READER_INTENT_PUBLICATION_ID");
                            final PPApplication application = PPApplication.getInstance();
                            final String homeFolder = PPUtilities.getHomeFolderPath();

                            // This placeholder icon is shown until the archive lookup answers.
                            iconUrl = homeFolder + "/assets/not-archived-icon.png";

                            // the icon is replaced once the archive state is known
                            application.getArchive().hasIssue(
                                    publicationId, issueId,
                                    new ArchiveStatusCallback(this, activity, menuItemIconColor, iconHeightInDp, menuIconLoader, result, url, menuItem));

                        } else {
                            String homeFolderPath = PPUtilities.getHomeFolderPath();
                            // Continuing the example, the icon path becomes the home folder
                            // followed by "/assets/toolbar-icon-top-2.png".
                            iconUrl = homeFolderPath + String.format("/assets/%s-icon-%s%d.png", prefix, menuItemSuffix, index);
                        }
                    } catch (BookmarkException ex) {
                        // The exception is only logged. iconUrl keeps whatever it held, possibly
                        // the initial empty string, and addMenuItem below still runs for this
                        // item.
                        ex.printStackTrace();
                    }
                } else {
                    String homeFolderPath = PPUtilities.getHomeFolderPath();
                    iconUrl = homeFolderPath + String.format("/assets/%s-icon-%s%d.png", prefix, menuItemSuffix, index);
                }

                // For remote-archive bookmarks this runs now with the placeholder and again from
                // the callback. Because result.put uses the same item id both times, the later
                // entry replaces the first.
                addMenuItem(menuItemIconColor, iconHeightInDp, menuIconLoader, result, url, menuItem, iconUrl);
            }
        }
        return result;
    }

    /**
     * A null iconUrl records nothing. A path with no file on disk leaves the item without an icon
     * but still records its entry. Both createItems and IconUpdateRunnable call this method.
     */
    final void addMenuItem(int menuItemIconColor, int iconHeightInDp, MenuIconLoader menuIconLoader, SparseArray<MenuEntry> result, String url, MenuItem menuItem, String iconUrl)
    {
        if (null != iconUrl) {
            File icon = new File(iconUrl);
            if (icon.exists()) {
                BitmapDrawable drawable = menuIconLoader.loadTintedDrawable(iconUrl, iconHeightInDp, menuItemIconColor);
                // Once the icon is set, SHOW_AS_ACTION_IF_ROOM lets the item appear in the action
                // bar when there is space.
                menuItem = menuItem.setIcon(drawable);
                MenuItemCompat.setShowAsAction(menuItem, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
            }
            // The MenuEntry receives the URL for both of its arguments and is keyed by the item
            // id, which is the configuration index.
            result.put(menuItem.getItemId(), new MenuEntry(url, url));
        }
    }


}
