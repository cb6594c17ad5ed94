/*
 * Runs on the UI thread and calls KeyedMenuProvider.addMenuItem again for the captured menu item,
 * using the icon path chosen by ArchiveStatusCallback and every other argument from that
 * callback's fields.
 */
package com.ralsavia.reader.util.imaging;

class IconUpdateRunnable implements Runnable
{
    final ArchiveStatusCallback callback;
    final String iconPath;

    IconUpdateRunnable(ArchiveStatusCallback callback, String iconPath)
    {
        this.callback = callback;
        this.iconPath = iconPath;
    }



    @Override
    public void run()
    {
        callback.provider.addMenuItem(
                callback.iconColor,
                callback.iconHeight,
                callback.loader,
                callback.items,
                callback.url,
                callback.item,
                iconPath);
    }


}
