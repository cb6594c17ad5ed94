/*
 * Runs as a standalone program instead of a test. main hands its arguments to a JUnit run of the
 * single test method, which drives the app through AppDriver. show follows the chain of started
 * activities to the last one, printing each. dump walks the visible views depth first, and the
 * final screen is drawn into a bitmap and saved.
 */
package com.ralsavia.android.lanuovanz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import com.ralsavia.reader.PPApplication;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import standin.ContentServer;

/**
 * Not a surefire test (name does not match *Test): run with `mvn -q test-compile exec:exec@start`.
 * Starts the content stand-in and points the app at it, starts the manifest's launcher activity
 * under Robolectric and follows each activity the app starts, printing what each shows. The
 * arguments are urls handed in turn to the app's router (PPApplication.openUrl), each followed the
 * same way ({contentServer} in one stands for the stand-in). A picture of the last screen goes to
 * target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    public static void main(String[] args) {
        // The test runs in Robolectric's own class loader: the urls go there as a property.
        System.setProperty("start.urls", String.join(" ", args).trim());
        // The exit code is 0 when the test passed and 1 otherwise, after each failure's stack
        // trace is printed.
        Result result = new JUnitCore().run(StartApp.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // getLaunchIntentForPackage returns null when the manifest declares no launcher activity,
        // so the run stops here with a clear message.
        if (launch == null) {
            throw new IllegalStateException("no launcher activity in the manifest");
        }
        System.out.println("application: " + app.getClass().getName());
        System.out.println("launcher activity: " + launch.getComponent().getClassName());
        ContentServer server = ContentServer.start();
        AppDriver.install(server);
        Activity activity = show(AppDriver.start(launch));
        // The urls are joined with spaces in main and split on whitespace here, so a url cannot
        // contain a space. An empty property yields one empty string, which the check below skips.
        for (String url : System.getProperty("start.urls", "").split("\\s+")) {
            if (url.isEmpty()) {
                continue;
            }
            System.out.println("open: " + url);
            // Each url is opened from the last screen shown, and show then follows wherever that
            // leads.
            PPApplication.openUrl(activity, url.replace("{contentServer}", server.url()));
            activity = show(activity);
        }
        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; a zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File("target/start.png");
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("screenshot: " + out.getAbsolutePath() + " (" + decor.getWidth() + "x" + decor.getHeight() + ")");
    }

    /** Prints the screen, then each one the app starts after it; the last one is handed back. */
    private static Activity show(Activity activity) throws Exception {
        Activity next = activity;
        // The do-while prints the given screen even if it starts nothing. Each next activity gets
        // up to 10 seconds to appear, and the walk ends at the first wait that finds none.
        do {
            activity = next;
            System.out.println("screen: " + activity.getClass().getName() + " \"" + activity.getTitle() + "\"");
            dump(activity.getWindow().getDecorView(), "  ");
        } while ((next = AppDriver.next(10000)) != null);
        return activity;
    }

    private static void dump(View v, String indent) {
        // A hidden or gone view is skipped together with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = v.getId() != View.NO_ID ? " #" + safeName(v) : "";
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), indent + "  ");
            }
        }
    }

    private static String safeName(View v) {
        try {
            // getResourceEntryName throws for an id with no resource entry, so such an id is
            // printed in hex.
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return Integer.toHexString(v.getId());
        }
    }
}
