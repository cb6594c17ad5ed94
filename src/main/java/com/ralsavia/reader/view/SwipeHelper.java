/*
 * Decides when a horizontal swipe on the home pager turns into a page change. It records x on
 * ACTION_DOWN and measures the distance on ACTION_UP. A move of at least 50 dp goes to the next
 * page (finger moving left) or the previous page (finger moving right). That happens only if both
 * free-swipe flags are on, or if the go-native flag for that side was set by the panel. At most
 * one page change happens per gesture, and the go-native flags are cleared after each attempt.
 */
package com.ralsavia.reader.view;

import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

import com.ralsavia.reader.PPApplication;

/**
 * The swipe rules of the home pager: a swipe of at least 50dp moves one page when page changes
 * by swipe (and between sections) are on, or when the panel allows leaving it on that side
 * (go-native next or previous).
 */
public class SwipeHelper {

    private float downX;
    private boolean tracking;
    private boolean goNativeNext;
    private boolean goNativePrev;
    /**
     * Free swiping needs both this flag and swipeBetweenSections to be true.
     */
    private boolean pageChangeOnFling = true;
    private boolean swipeBetweenSections = true;
    private boolean touchEnabled = true;
    /**
     * Set after a page change, so that any later moveToItem call in the same gesture does nothing.
     */
    private boolean moved;

    public void resetSwipe() {
        tracking = false;
        goNativeNext = false;
        goNativePrev = false;
    }

    /** Follows a touch on the pager; the position is the touch's x. */
    public void interceptTouch(ViewPager pager, MotionEvent event, float x, int scrollX) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Reset before the touchEnabled check, so each new gesture can move a page again even
            // while touch handling is off.
            moved = false;
        }
        if (!touchEnabled) {
            return;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                tracking = true;
                break;
            case MotionEvent.ACTION_UP:
                if (tracking) {
                    // Negative when the finger moved left. For example, down at 300 and up at 180
                    // gives -120. If 50 dp is 100 px, that passes the threshold and moves to the
                    // next page.
                    float distance = x - downX;
                    // Both flags must be on for free swiping. If either is off, only a side the
                    // panel allowed through a go-native flag can change the page.
                    boolean byFling = pageChangeOnFling && swipeBetweenSections;
                    if (Math.abs(distance) >= PPApplication.dpToPx(50)) {
                        if (distance < 0 && (byFling || goNativeNext)) {
                            moveToItem(pager, pager.getCurrentItem() + 1);
                        } else if (distance > 0 && (byFling || goNativePrev)) {
                            moveToItem(pager, pager.getCurrentItem() - 1);
                        }
                    }
                }
                tracking = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture never changes the page.
                tracking = false;
                break;
            default:
                break;
        }
    }

    /** Moves to the page, if the pager has it; a touch moves one page (the pager's or its panel's). */
    public void moveToItem(ViewPager pager, int item) {
        // The target must be inside the adapter's range. For example, moving past the last page,
        // or moving when there is no adapter, is ignored.
        if (!moved && pager.getAdapter() != null && item >= 0 && item < pager.getAdapter().getCount()) {
            pager.setCurrentItem(item, true);
            moved = true;
        }
        // The go-native permissions last for one attempt, whether or not the page changed.
        goNativeNext = false;
        goNativePrev = false;
    }

    public void setGoNativeNext(boolean enable) {
        goNativeNext = enable;
    }

    public void setGoNativePrev(boolean enable) {
        goNativePrev = enable;
    }

    public void setPageChangeOnFling(boolean enable) {
        pageChangeOnFling = enable;
    }

    public void setSwipeBetweenSections(boolean enable) {
        swipeBetweenSections = enable;
    }

    public void setTouchEnabled(boolean enable) {
        touchEnabled = enable;
    }
}
