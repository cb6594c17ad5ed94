/* Stand-in for the ACRA crash reporter: init installs a handler for uncaught exceptions that posts
   a JSON report (the exception and its stack trace) to the configured URL, then hands the crash on
   to the handler that was there before. */
package org.acra;

import android.app.Application;
import android.util.Log;

import org.acra.annotation.ReportsCrashes;
import org.acra.sender.HttpSender;
import org.json.JSONObject;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class ACRA {
    private static ACRAConfiguration config;

    private ACRA() {
    }

    public static ACRAConfiguration getNewDefaultConfig(Application app) {
        ACRAConfiguration result = new ACRAConfiguration();
        ReportsCrashes annotation = app.getClass().getAnnotation(ReportsCrashes.class);
        if (annotation != null) {
            result.reportType = annotation.reportType();
            result.formUri = annotation.j();
        }
        return result;
    }

    public static void setConfig(ACRAConfiguration configuration) {
        config = configuration;
    }

    public static void init(final Application app) {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable error) {
                send(app, error);
                if (previous != null) {
                    previous.uncaughtException(thread, error);
                }
            }
        });
    }

    static void send(Application app, Throwable error) {
        try {
            StringWriter trace = new StringWriter();
            error.printStackTrace(new PrintWriter(trace));
            JSONObject report = new JSONObject();
            report.put("PACKAGE_NAME", app.getPackageName());
            report.put("EXCEPTION", error.toString());
            report.put("STACK_TRACE", trace.toString());
            // Uses only the configuration given to setConfig. With none set, config is null, so
            // the send fails and is only logged, whereas the real ACRA.init reads the
            // application's @ReportsCrashes itself.
            new HttpSender(config.reportType, config.formUri).send(report.toString());
        } catch (Exception e) {
            Log.w("ACRA", "crash report not sent", e);
        }
    }
}
