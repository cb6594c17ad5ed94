/*
 * Interface for the home pager, horizontal or vertical. Callers set its adapter, the current page
 * and the flags for swipe paging, and register a page-change listener of the matching kind.
 */
package com.ralsavia.reader.view;

import android.support.v4.view.ViewPager;

import com.ralsavia.reader.util.home.HomeItemProvider;
import com.ralsavia.reader.view.verticalviewpager.VerticalPageChangeListener;

/**
 * The home pager, horizontal or vertical, whose pages change by the app's own swipe rules.
 */
public interface SwipePager {

    void setAdapter(HomeItemProvider itemProvider);

    int getCurrentItem();

    void setCurrentItem(int item);

    void setCurrentItem(int item, boolean smoothScroll);

    /** Moves to the page after a swipe, when the swipe rules allow it. */
    void setCurrentItemOnSwipe(int item);

    void setEnableGoNativeNext(boolean enable);

    void setEnableGoNativePrev(boolean enable);

    void setEnablePageChangeOnFling(boolean enable);

    void setEnableSwipeBetweenSections(boolean enable);

    void setOnPageChangeListener(VerticalPageChangeListener listener);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    void resetSwipe();

    /** Called before a page is put in; a pager that holds no swipe state does nothing. */
    default void prepareForInsertion() {
        // The default implementation calls resetSwipe, so what is cleared depends on each
        // implementation's resetSwipe.
        resetSwipe();
    }
}
