/*
 * Parses the login JSON once in the constructor, which throws JSONException for text that is not
 * an object, and reads fields from it on each call.
 */
package com.ralsavia.reader.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The logged-in user, kept as the JSON object the login gave ("userId", "userEmail").
 */
public class ArchiveSource {

    private final JSONObject data;

    public ArchiveSource(String json) throws JSONException {
        this.data = new JSONObject(json);
    }

    public String getUserId() {
        // A missing key gives null, not an empty string.
        return data.optString("userId", null);
    }

    public String getUserEmail() {
        return data.optString("userEmail", null);
    }

    /** The user's id on the subscription server. */
    public String getId() {
        return getUserId();
    }

    @Override
    public String toString() {
        // Gives back JSON text that the constructor can parse again.
        return data.toString();
    }
}
