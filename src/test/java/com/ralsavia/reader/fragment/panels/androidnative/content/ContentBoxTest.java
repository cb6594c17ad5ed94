/*
 * Starts the home, waits until its first dashboard element and a content box title both exist,
 * then taps the element's first child with a hand-built touch. The next activity must be the
 * in-app browser, opened on the paywall url for the pdf1 issue.
 */
package com.ralsavia.reader.fragment.panels.androidnative.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ralsavia.android.lanuovanz.AppDriver;
import com.ralsavia.android.lanuovanz.AppTest;
import com.ralsavia.android.lanuovanz.R;
import com.ralsavia.reader.activity.PPBrowserActivity;

import org.junit.Test;

/** A tap on a content box of the home opens what the box links to (here, an issue behind its paywall). */
public class ContentBoxTest extends AppTest {

    @Test
    public void tapOnABoxOpensItsLink() throws Exception {
        Activity home = startApp();
        // A one-element array lets the lambda pass the found view out, because a lambda can only
        // capture locals that are effectively final.
        View[] box = new View[1];
        assertTrue(AppDriver.runUntil(() -> (box[0] = home.findViewById(R.id.panel_dashboard_element_1)) != null
                && home.findViewById(R.id.content_box_title) != null, 10000));
        View content = ((android.view.ViewGroup) box[0]).getChildAt(0);

        long now = SystemClock.uptimeMillis();
        // The events go straight to the child, not through performClick, so the box's touch
        // handling gets a real down and up at (10, 10), 50 ms apart.
        content.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        content.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));

        Activity opened = AppDriver.next(10000);
        assertEquals(PPBrowserActivity.class, opened.getClass());
        assertTrue(opened.getIntent().getDataString().contains("/billing/paywall?publicationId=lanuova&issueId=pdf1"));
    }
}
