package com.ralsavia.reader.util.home.sidebar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ralsavia.android.lanuovanz.AppDriver;
import com.ralsavia.android.lanuovanz.AppTest;
import com.ralsavia.android.lanuovanz.R;
import com.ralsavia.reader.activity.PPHomeActivity;

import org.junit.Test;

/** Job 7: with a live event on, the live button shows, and it opens the live panel. */
public class LiveEventsTest extends AppTest {

    @Test
    public void liveEventShowsTheButtonThatOpensItsPanel() throws Exception {
        Activity home = startApp();
        View live = home.findViewById(R.id.live_button);

        assertTrue(AppDriver.runUntil(() -> live.getVisibility() == View.VISIBLE, 5000));
        live.performClick();

        Intent panel = shadowOf(home).getNextStartedActivity();
        assertEquals(PPHomeActivity.class.getName(), panel.getComponent().getClassName());
        assertEquals(2, panel.getIntExtra("PANEL_INDEX", -1));
    }
}
