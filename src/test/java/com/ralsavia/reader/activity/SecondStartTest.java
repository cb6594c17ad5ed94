/*
 * Sets up a start that finds the home package already installed. InstalledApp is the test's
 * application and runs before the real onCreate: it starts a ContentServer, stores the server's
 * url in the preferences, and unzips the server's home package into the home folder under the
 * files dir. The test then launches the app's launcher intent and expects the native home within
 * fifteen seconds. The server sits in a static field so that stopServer can stop it after the
 * test.
 */
package com.ralsavia.reader.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.ralsavia.android.lanuovanz.AppDriver;
import com.ralsavia.reader.PPApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import standin.ContentServer;

/** A later start, in a fresh process that finds the home package installed, reaches the home. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SecondStartTest.InstalledApp.class)
public class SecondStartTest {

    /** The app as a later start finds it: an earlier start installed the home package. */
    public static class InstalledApp extends PPApplication {
        static ContentServer server;

        @Override
        public void onCreate() {
            try {
                server = ContentServer.start();
                // commit writes synchronously, so the url is stored before super.onCreate runs.
                getSharedPreferences("Ralsavia", Context.MODE_PRIVATE).edit().putString("content-server", server.url()).commit();
                try (ZipInputStream zip = new ZipInputStream(new URL(server.url() + "/home.zip").openStream())) {
                    for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                        // Each entry name becomes a path relative to home, and mkdirs creates its
                        // folders first, so an entry inside a folder can be written even with no
                        // directory entry before it.
                        File file = new File(getFilesDir(), "home/" + entry.getName());
                        file.getParentFile().mkdirs();
                        try (OutputStream out = new FileOutputStream(file)) {
                            zip.transferTo(out);
                        }
                    }
                }
            } catch (IOException e) {
                // A failed download or write stops the application from being created, so the test
                // fails at start instead of running with a partly installed package.
                throw new IllegalStateException(e);
            }
            super.onCreate();
        }
    }

    @After
    public void stopServer() {
        InstalledApp.server.stop();
    }

    @Test
    public void laterStartOpensTheHomeFromTheInstalledPackage() throws Exception {
        AppDriver.asInstalled();
        Application app = RuntimeEnvironment.getApplication();
        AppDriver.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));

        assertEquals(PPHomeActivity.class, AppDriver.next(15000).getClass());
    }
}
