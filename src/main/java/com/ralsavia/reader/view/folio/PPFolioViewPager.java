/*
 * A ViewPager that holds a list of touch-owner views and skips intercepting a gesture when
 * startsOnOwner says it starts on one of them. Those overlays then keep their own horizontal
 * drags.
 */
package com.ralsavia.reader.view.folio;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The folio reader's pager of sections; it leaves alone the horizontal touches that start on the
 * overlays registered with it.
 */
public class PPFolioViewPager extends ViewPager implements TouchOwnerHost {

    private final List<View> touchOwners = new ArrayList<View>();

    public PPFolioViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public List<View> getTouchOwners() {
        // The live list is returned, not a copy, so overlays register and unregister by changing
        // it directly.
        return touchOwners;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When startsOnOwner is true, the pager never intercepts and the gesture stays with the
        // child. Otherwise the normal ViewPager rules apply.
        return !startsOnOwner(event) && super.onInterceptTouchEvent(event);
    }
}
