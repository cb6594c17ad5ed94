/*
 * A ScrollView with the same touch-owner rule as the folio pager. Gestures that start on a
 * registered view are never intercepted, so a scrolling overlay inside the page keeps its own
 * drags.
 */
package com.ralsavia.reader.view.folio;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * The vertical scroll of a folio page; it leaves alone the touches that start on the overlays
 * registered with it (a scrolling container).
 */
public class PPScrollView extends ScrollView implements TouchOwnerHost {

    private final List<View> touchOwners = new ArrayList<View>();

    public PPScrollView(Context context) {
        super(context);
    }

    @Override
    public List<View> getTouchOwners() {
        // The live list is returned, and overlays add and remove themselves through it.
        return touchOwners;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When startsOnOwner is true, ScrollView's own interception is never even asked, so
        // vertical drags stay with that view.
        return !startsOnOwner(event) && super.onInterceptTouchEvent(event);
    }
}
