/*
 * Contract for turning app configuration into menu items, returned as MenuEntry objects keyed by
 * item id; the second overload adds the icon height, which KeyedMenuProvider treats as dp and
 * defaults to 24.
 */
package com.ralsavia.reader.util.imaging;

import android.app.Activity;
import android.util.SparseArray;
import android.view.Menu;

import com.ralsavia.reader.model.AppConfig;
import com.ralsavia.reader.util.MenuEntry;

public interface MenuItemProvider
{
    SparseArray<MenuEntry> createItems(Menu menu, AppConfig appConfig, Activity activity, int menuItemIconColor, int numberOfItems);

    SparseArray<MenuEntry> createItems(Menu menu, AppConfig appConfig, Activity activity, int menuItemIconColor, int numberOfItems, int height);
}
