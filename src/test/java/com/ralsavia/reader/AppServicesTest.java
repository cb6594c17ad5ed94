/*
 * Tests three app services on an installed app: the support form's send button, the settings
 * screen reached through the system's app-preferences intent, and the connectivity receiver. Each
 * test acts through the real activity or receiver. It then checks what the app leaves behind: a
 * started chooser, a stored preference or a listener call.
 */
package com.ralsavia.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.preference.CheckBoxPreference;
import android.widget.EditText;

import com.ralsavia.android.lanuovanz.AppDriver;
import com.ralsavia.android.lanuovanz.AppTest;
import com.ralsavia.android.lanuovanz.R;
import com.ralsavia.reader.activity.PPPreferenceActivity;
import com.ralsavia.reader.activity.PPSupportActivity;
import com.ralsavia.reader.util.PPConnectionChangeReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** The support form, the settings and the connectivity watch. */
public class AppServicesTest extends AppTest {

    @Test
    public void supportFormMailsTheSupportAddress() throws Exception {
        // Built directly with Robolectric, so AppDriver does not track it, and its started intents
        // are read from its own shadow.
        PPSupportActivity support = Robolectric.buildActivity(PPSupportActivity.class).setup().get();
        ((EditText) support.findViewById(R.id.support_email)).setText("lettore@localhost");
        ((EditText) support.findViewById(R.id.support_message)).setText("La pagina 3 non si apre");

        support.findViewById(R.id.support_ok).performClick();

        Intent[] chooser = new Intent[1];
        // The looper is turned for up to five seconds until a chooser appears; the mail intent
        // sits inside it as EXTRA_INTENT.
        assertTrue(AppDriver.runUntil(() -> (chooser[0] = shadowOf(support).getNextStartedActivity()) != null, 5000));
        Intent mail = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("support@localhost", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("La pagina 3 non si apre"));
    }

    @Test
    public void systemSettingsOpenTheSettingsThatKeepOfflineAndLeadToSupport() throws Exception {
        Intent intent = new Intent(Intent.ACTION_APPLICATION_PREFERENCES).setPackage(app.getPackageName());
        // The activity is resolved from the manifest's intent filters, so the test fails if no
        // activity declares ACTION_APPLICATION_PREFERENCES.
        ActivityInfo found = app.getPackageManager().resolveActivity(intent, 0).activityInfo;
        PPPreferenceActivity settings = (PPPreferenceActivity) AppDriver.start(intent.setClassName(found.packageName, found.name));
        CheckBoxPreference offline = (CheckBoxPreference) settings.findPreference("offlinePreference");
        offline.setChecked(true);

        // setChecked alone does not run the click listener, so it is called by hand; the assertion
        // then reads the value the app saved.
        offline.getOnPreferenceClickListener().onPreferenceClick(offline);

        assertTrue(app.getSharedPreferences("Ralsavia", Context.MODE_PRIVATE).getBoolean("offlinePreference", false));
        assertEquals(PPSupportActivity.class, AppDriver.start(settings.findPreference("supportPreference").getIntent()).getClass());
    }

    @Test
    public void connectivityChangeTellsTheStateListeners() {
        List<String> connections = new ArrayList<>();
        PPApplication.getInstance().addStateListener(connections::add);

        // The receiver is called directly rather than through a broadcast. The first value the
        // listener received must equal the connection type the application reports.
        new PPConnectionChangeReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

        assertEquals(PPApplication.getInstance().getConnectionType(), connections.get(0));
    }
}
