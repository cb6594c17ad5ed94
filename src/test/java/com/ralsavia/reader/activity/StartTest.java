package com.ralsavia.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.ralsavia.android.lanuovanz.AppDriver;
import com.ralsavia.android.lanuovanz.AppTest;
import com.ralsavia.android.lanuovanz.R;
import com.ralsavia.reader.util.PPUtilities;

import org.junit.Test;

import java.io.File;

/** Jobs 1 and 4: the splash installs the home package and hands on to the native home. */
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
}
