/*
 * Makes the Play services package appear installed and starts push registration. It waits for the
 * events request, which must carry the saved registration id prefixed with android-, and for an
 * analytics record of type pushtoken with the same value. Then it runs the message service on an
 * intent whose payload JSON has a title and a message. The first posted notification must show
 * both.
 */
package com.ralsavia.reader.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.ralsavia.android.lanuovanz.AppDriver;
import com.ralsavia.android.lanuovanz.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The device registers for push (its id goes to the events url and to analytics as the
 * push token), and a message shows as a notification.
 */
public class PushTest extends AppTest {

    @Test
    public void deviceRegistersAndMessagesShowAsNotifications() throws Exception {
        // A bare package info under the Play services name is installed in the shadow package
        // manager, so the device appears to have that package.
        PackageInfo services = new PackageInfo();
        services.packageName = "com.google.android.gms";
        shadowOf(app.getPackageManager()).installPackage(services);

        PPPushHelperReceiver.startRegistration();
        assertTrue(AppDriver.runUntil(() -> !server.requests("/events").isEmpty(), 5000));
        String id = app.getSharedPreferences("Ralsavia", Context.MODE_PRIVATE).getString("registrationId", "");
        assertFalse(id.isEmpty());
        assertTrue(server.requests("/events").get(0).uri.contains("android-" + id));
        assertTrue(AppDriver.runUntil(() -> server.requests("/record/analytics").stream()
                .anyMatch(r -> r.body.contains("\"type\":\"pushtoken\"") && r.body.contains("android-" + id)), 5000));

        Intent message = new Intent().putExtra("payload", "{\"title\":\"Nuovo numero\",\"message\":\"In edicola\"}");
        GcmIntentService service = Robolectric.buildIntentService(GcmIntentService.class, message).create().get();
        // onHandleIntent is called directly, so the message is handled on this thread and the
        // notification can be checked straight away.
        service.onHandleIntent(message);

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Nuovo numero", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("In edicola", shown.extras.getString(Notification.EXTRA_TEXT));
    }
}
