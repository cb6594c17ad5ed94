/*
 * Orders PageInfo objects by ascending getIndex; as a raw Comparator it casts both arguments, so
 * any other type throws ClassCastException.
 */
package com.ralsavia.reader.view;

import com.ralsavia.reader.model.page.PageInfo;

import java.util.Comparator;

public class PageComparator
    implements Comparator {

    final PPPageView pageView;

    public PageComparator(PPPageView pageView) {
        this.pageView = pageView;
    }

    public int comparePages(PageInfo page1, PageInfo page2) {
        return page1.getIndex() - page2.getIndex();
    }

    @Override
    public int compare(Object arg0, Object arg1) {
        return comparePages((PageInfo) arg0, (PageInfo) arg1);
    }

}
