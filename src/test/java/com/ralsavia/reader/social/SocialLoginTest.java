/*
 * Sends the Twitter verifier to the app first, then asks for a Twitter login and waits for the
 * listener's JSON answer carrying the handle. A click on the sidebar's profile row signs in with
 * Facebook, and the user's name appears. Opening the drawer and clicking its last menu row signs
 * out, which must bring back the log-in message. Two socialLogin analytics events must follow.
 */
package com.ralsavia.reader.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsavia.android.lanuovanz.AppDriver;
import com.ralsavia.android.lanuovanz.AppTest;
import com.ralsavia.android.lanuovanz.R;
import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.util.NoOpJsonListener;

import org.json.JSONObject;
import org.junit.Test;

/**
 * Twitter signs in once the app is sent back with its verifier; Facebook signs in from the
 * sidebar's profile row, which shows the user and signs them out from the sidebar; each login is
 * recorded as its own analytics event.
 */
public class SocialLoginTest extends AppTest {

    @Test
    public void twitterAndFacebookSignTheUserIn() throws Exception {
        Activity home = startApp();
        // The verifier url is opened before the login request is made.
        PPApplication.openUrl(home, "ralsavia://androidOAuth?oauth_verifier=lettore");
        JSONObject[] answer = new JSONObject[1];
        PPApplication.openUrl(home, "ralsavia://login/twitter", new NoOpJsonListener() {
            @Override
            public void onObject(JSONObject object) {
                answer[0] = object;
            }
        });
        assertTrue(AppDriver.runUntil(() -> answer[0] != null, 2000));
        assertEquals("@lettore", answer[0].getString("name"));

        TextView name = (TextView) home.findViewById(R.id.social_profile_name);
        ((View) name.getParent()).performClick();
        assertTrue(AppDriver.runUntil(() -> "Facebook user".equals(name.getText().toString()), 2000));
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(home.findViewById(R.id.drawer_container), false);
        ListView menu = (ListView) home.findViewById(R.id.drawer_menu);
        // The rows are read only once the list has laid out every adapter item. The last item is
        // taken as the sign-out row, so it must be among the children.
        assertTrue(AppDriver.runUntil(() -> menu.getChildCount() == menu.getAdapter().getCount(), 2000));
        int logout = menu.getAdapter().getCount() - 1;
        menu.performItemClick(menu.getChildAt(logout), logout, logout);
        // Checked without waiting, so the sign-out has to change the name text synchronously.
        assertEquals(home.getString(R.string.fb_log_in_message), name.getText().toString());

        assertTrue(AppDriver.runUntil(() -> server.requests("/record/analytics").stream()
                .filter(r -> r.body.contains("\"type\":\"socialLogin\"")).count() == 2, 5000));
    }
}
