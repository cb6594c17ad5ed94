package com.ralsavia.android.lanuovanz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.ralsavia.reader.ads.caching.ADVCacheManager;
import com.ralsavia.reader.model.AppConfig;
import com.ralsavia.reader.service.DebugOverlayService;

import java.time.Duration;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.ContentServer;

/** Runs the app as a device would: the main looper turns, and started activities come up. */
public final class AppDriver {

    /** The running activities, the last started on top. */
    private static final Map<Activity, ActivityController<? extends Activity>> controllers = new LinkedHashMap<>();

    private AppDriver() {
    }

    /** Points the app at the content stand-in, as installed. */
    public static void install(ContentServer server) {
        RuntimeEnvironment.getApplication().getSharedPreferences("Ralsavia", Context.MODE_PRIVATE).edit()
                .putString("content-server", server.url()).commit();
        AppConfig.getInstance().reload();
        asInstalled();
    }

    /**
     * Gives the app's package the signing certificate an installed app has (the splash logs its
     * hash), and has the services the app binds created as the system would.
     */
    public static void asInstalled() {
        Application app = RuntimeEnvironment.getApplication();
        for (Class<? extends Service> bound : Arrays.asList(ADVCacheManager.class, DebugOverlayService.class)) {
            Intent intent = new Intent(app, bound);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(),
                    Robolectric.setupService(bound).onBind(intent));
        }
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.signatures = new Signature[] {new Signature(new byte[] {0x30, 0x03, 0x02, 0x01, 0x01})};
    }

    /**
     * Turns the main looper, its clock going with the real one, until the condition holds or the
     * time (ms) is up.
     */
    public static boolean runUntil(java.util.function.BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** The activity the app starts next (within the time), created and resumed; null for none. */
    public static Activity next(long millis) throws Exception {
        Intent[] started = new Intent[1];
        runUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, millis);
        return started[0] == null ? null : start(started[0]);
    }

    /**
     * Starts the activity the intent names as the system does: a single-top activity that is on
     * top (or under the top, with FLAG_ACTIVITY_CLEAR_TOP, the ones above it then closed) gets the
     * intent through onNewIntent; any other is created and resumed. The activities that finished
     * are then destroyed.
     */
    public static Activity start(Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        boolean singleTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0
                || app.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TOP;
        boolean clearTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
        List<Activity> running = new ArrayList<>();
        for (Activity activity : controllers.keySet()) {
            if (!activity.isFinishing()) {
                running.add(activity);
            }
        }
        Activity started = null;
        for (int i = running.size() - 1; i >= 0 && started == null && singleTop; i--) {
            if (running.get(i).getComponentName().equals(intent.getComponent())) {
                started = running.get(i);
                controllers.get(started).pause().newIntent(intent).resume();
            } else if (!clearTop) {
                break;
            }
        }
        for (int i = running.size() - 1; started != null && running.get(i) != started; i--) {
            running.get(i).finish();
        }
        if (started == null) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            controllers.put(controller.get(), controller);
            started = controller.get();
        }
        for (Activity activity : new ArrayList<>(controllers.keySet())) {
            if (activity.isFinishing()) {
                close(activity);
            }
        }
        return started;
    }

    /** The user leaves the app from the activity for a while (ms), then comes back to it. */
    public static void sendToBackground(Activity activity, long millis) throws InterruptedException {
        controllers.get(activity).pause().stop();
        runUntil(() -> false, millis);
        controllers.get(activity).restart().start().resume();
    }

    /** The device turns: the activity is destroyed and made again from its saved state; the new one. */
    public static Activity rotate(Activity activity) {
        ActivityController<? extends Activity> controller = controllers.remove(activity).recreate();
        controllers.put(controller.get(), controller);
        return controller.get();
    }

    /** The user leaves the activity (with back, or by its own finish): it is destroyed. */
    public static void close(Activity activity) {
        activity.finish();
        controllers.remove(activity).pause().stop().destroy();
    }
}
