/*
 * Covers the two ways a first start can end, as seen from the splash. If the server's home package
 * unzips, the start ends on the native home. The configuration file is then installed, the package
 * has been fetched exactly once, and the first content box and action bar titles are filled. If
 * the server sends text that is not a zip, nothing is installed and an alert appears. Its positive
 * button then finishes the splash without starting any other activity.
 */
package com.ralsavia.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.TextView;

import com.ralsavia.android.lanuovanz.AppDriver;
import com.ralsavia.android.lanuovanz.AppTest;
import com.ralsavia.android.lanuovanz.R;
import com.ralsavia.reader.util.PPUtilities;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

/**
 * The splash installs the home package and hands on to the native home, or ends in
 * its alert when the package can't be read.
 */
public class StartTest extends AppTest {

    @Test
    public void splashInstallsTheHomePackageAndOpensTheNativeHome() throws Exception {
        Activity home = startApp();

        assertEquals(PPHomeActivity.class, home.getClass());
        assertTrue(new File(PPUtilities.getHomeFolderPath(), "configuration.plist").exists());
        assertEquals(1, server.requests("/home.zip").size());
        assertTrue(AppDriver.runUntil(() -> home.findViewById(R.id.content_box_title) != null, 10000));
        assertEquals("PDF issue", ((TextView) home.findViewById(R.id.content_box_title)).getText().toString());
        assertEquals("Home", ((TextView) home.findViewById(R.id.actionbar_custom_layout_title)).getText().toString());
    }

    @Test
    public void unreadableHomePackageEndsInTheAlertWhoseExitClosesTheSplash() throws Exception {
        server.serve("/home.zip", "not a zip");
        // The launcher intent is started directly, so the splash activity itself is kept and can
        // be checked for finishing.
        Activity splash = AppDriver.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));

        assertTrue(AppDriver.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000));
        assertFalse(new File(PPUtilities.getHomeFolderPath(), "configuration.plist").exists());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppDriver.runUntil(splash::isFinishing, 2000));
        assertNull(AppDriver.next(1000));
    }
}
