/*
 * Base class for app tests under Robolectric. Before each test it starts a fresh ContentServer,
 * installs the app against it through AppDriver and keeps the application. After each test it
 * stops the server.
 */
package com.ralsavia.android.lanuovanz;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ContentServer;

/** A test of the app as installed: it talks to its own content stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected ContentServer server;
    protected Application app;

    @Before
    public void installApp() throws Exception {
        server = ContentServer.start();
        AppDriver.install(server);
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Starts the launcher: the screen its splash hands on to (the home). */
    protected Activity startApp() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        AppDriver.start(launch);
        // The launch intent only brings up the splash. next waits up to 15 seconds for the
        // activity the splash starts and returns it, or null if none appears.
        return AppDriver.next(15000);
    }
}
