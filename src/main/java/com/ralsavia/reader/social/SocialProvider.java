/*
 * The base of every network. The signed-in profile is cached as JSON in the app's shared
 * preferences under a key built from the network name. While a profile is stored, authenticate is
 * skipped until logout removes it. login goes through signIn, which authenticates only when
 * nothing is stored, saves a successful result and tracks the attempt. Status checks and profile
 * fetches only read the stored value, and all listeners are called synchronously.
 */
package com.ralsavia.reader.social;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.analytics.AnalyticsManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A network the user can sign in to, share to and invite friends from. The signed-in profile
 * ("name", "profileImageUrl") is kept in the preferences until logout; how a network signs the
 * user in is its own (authenticate).
 */
public abstract class SocialProvider {

    /**
     * Used as part of the preference key, as the analytics label and as the chooser title of
     * invites.
     */
    final String name;

    protected SocialProvider(String name) {
        this.name = name;
    }

    /** Signs the user in and returns the profile; null when the network did not sign them in. */
    protected abstract JSONObject authenticate(Context context);

    /** Why authenticate gave no profile. */
    protected abstract String getFailureReason();

    private SharedPreferences preferences() {
        // All networks share one preferences file; the key built from the name keeps them apart.
        return PPApplication.getInstance().getSharedPreferences("Ralsavia", Context.MODE_PRIVATE);
    }

    JSONObject getProfile() {
        // A missing profile and one that cannot be parsed both read as signed out.
        String stored = preferences().getString("social-" + name + "-profile", null);
        try {
            return stored != null ? new JSONObject(stored) : null;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Builds the failure object passed to listeners: result "error" plus the message.
     */
    static JSONObject error(String message) {
        JSONObject error = new JSONObject();
        try {
            error.put("result", "error");
            error.put("error", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return error;
    }

    private JSONObject signIn(Context context) {
        JSONObject profile = getProfile();
        // Only when nothing is stored; a stored profile is returned as it is, with no network call
        // and no tracking.
        if (profile == null) {
            profile = authenticate(context);
            if (profile != null) {
                // commit writes synchronously, so the next getProfile already sees the new
                // profile.
                preferences().edit().putString("social-" + name + "-profile", profile.toString()).commit();
            }
            // Each attempt is tracked with the profile's name and "success", or with "" and
            // "error" when no profile came back.
            AnalyticsManager.getInstance().trackTripleAlt(name, profile != null ? profile.optString("name") : "", profile != null ? "success" : "error");
        }
        return profile;
    }

    public void login(Context context, SocialLoginListener listener) {
        JSONObject profile = signIn(context);
        if (profile != null) {
            listener.onSuccess(profile);
        } else {
            listener.onFailure(error(getFailureReason()));
        }
    }

    /**
     * The profile row's login once a profile shows (its tap, or the sidebar's log-out row): the
     * user is signed out and the row prompts to log in again.
     */
    public void login(Context context, SocialProfileListener listener) {
        logout(context, listener);
    }

    public void logout(Context context, SocialProfileListener listener) {
        // Removes only this network's profile key; other networks stay signed in.
        preferences().edit().remove("social-" + name + "-profile").commit();
        listener.showLoginPrompt();
    }

    /** Answers the signed-in profile, or an error when nobody is signed in. */
    public void checkLoginStatus(Context context, SocialLoginListener listener) {
        // Never authenticates, so without a stored profile this reports an error even if the
        // network still has a session.
        JSONObject profile = getProfile();
        if (profile != null) {
            listener.onSuccess(profile);
        } else {
            listener.onFailure(error("not logged in"));
        }
    }

    public void fetchProfile(Context context, SocialLoginListener listener) {
        // Same as checkLoginStatus; no fresh profile is fetched.
        checkLoginStatus(context, listener);
    }

    /** Offers an invitation to the app through the system's share sheet. */
    public void invite(Context context, SocialLoginListener listener) {
        PPApplication app = PPApplication.getInstance();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The text is the app label followed by the store page for the app's package.
        intent.putExtra(Intent.EXTRA_TEXT, app.getAppLabel() + " - https://play.google.com/store/apps/details?id=" + app.getAppPackageName());
        context.startActivity(Intent.createChooser(intent, name));
        AnalyticsManager.getInstance().trackPairFourth(name, app.getAppPackageName());
        JSONObject result = new JSONObject();
        try {
            result.put("result", "success");
            result.put("platform", name);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        // Reported as success once the chooser has started; whether anything was sent is not known
        // here.
        listener.onSuccess(result);
    }
}
