/*
 * Gives the update checker two server answers in turn on a bare FragmentActivity. With
 * IsUpdateRequired false, no fragment may be found under the update dialog tag; with true, one
 * must be.
 */
package com.ralsavia.reader.util.update;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.support.v4.app.FragmentActivity;

import com.ralsavia.android.lanuovanz.AppDriver;
import com.ralsavia.android.lanuovanz.AppTest;
import com.ralsavia.reader.PPApplication;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The update check asks the user to update only when the server requires it. */
public class UpdateCheckTest extends AppTest {

    @Test
    public void updateDialogShowsOnlyWhenRequired() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The cast relies on the checker that createUpdateChecker builds for this key being an
        // AppUpdateChecker.
        AppUpdateChecker checker = (AppUpdateChecker) PPApplication.getInstance().createUpdateChecker("PIRI_MEDIA", activity);

        checker.handleResponse("{\"Data\":{\"IsUpdateRequired\":false}}");
        // The short pause gives a dialog fragment time to be committed before the fragment manager
        // is asked for it.
        AppDriver.runUntil(() -> false, 100);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("AppUpdateCheckerPiriMedia.UPDATE_DIALOG_TAG"));

        checker.handleResponse("{\"Data\":{\"IsUpdateRequired\":true}}");
        AppDriver.runUntil(() -> false, 100);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("AppUpdateCheckerPiriMedia.UPDATE_DIALOG_TAG"));
    }
}
