/*
 * Groups pages into lists keyed by int, creating a key's list the first time a page is added under
 * that key.
 */
package com.ralsavia.reader.model;

import android.util.SparseArray;

import com.ralsavia.reader.model.page.PageInfo;

import java.util.ArrayList;
import java.util.List;

public class KeyedPanelLists {

    private final SparseArray<List<PageInfo>> panelsByKey = new SparseArray<>();


    /**
     * Scans keys in ascending order, since SparseArray keeps them sorted, and stops at the first
     * list that contains the page; the result is -1 only when no lists exist.
     */
    public int findKeyOf(PageInfo page) {

        int key = -1;
        for (int i = 0; i < panelsByKey.size(); i++) {

            key = panelsByKey.keyAt(i);
            List<PageInfo> list = panelsByKey.get(key);
            if (list.contains(page)) {
                break;
            }
        }
        return key;
    }

    public List<PageInfo> getList(final int key) {

        return panelsByKey.get(key);
    }


    public void addToList(final PageInfo page, final int key) {

        List<PageInfo> list = panelsByKey.get(key);
        if (list == null) {
            list = new ArrayList<>();
            panelsByKey.put(key, list);
        }
        list.add(page);

    }

    /**
     * Returns false both for an unknown key and for an empty list.
     */
    public boolean hasItems(final int key) {
        final List<PageInfo> list = getList(key);
        return list != null && !list.isEmpty();
    }
}
