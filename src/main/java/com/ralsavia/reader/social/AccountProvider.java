/*
 * Builds a profile for the app's own account from the current user. With no user signed in,
 * authenticate returns null and login fails with a fixed reason.
 */
package com.ralsavia.reader.social;

import android.content.Context;

import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.model.ArchiveSource;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's own account ("mail"): the user signed in to the publisher's site, as the web pages set
 * it.
 */
class AccountProvider extends SocialProvider {

    AccountProvider(String name) {
        super(name);
    }

    @Override
    protected JSONObject authenticate(Context context) {
        ArchiveSource user = PPApplication.getInstance().getCurrentUser();
        if (user == null) {
            return null;
        }
        JSONObject profile = new JSONObject();
        try {
            // The email names the user when it is set; otherwise the user id does.
            profile.put("name", user.getUserEmail() != null ? user.getUserEmail() : user.getUserId());
            // No picture is known for this account, so the image url is empty.
            profile.put("profileImageUrl", "");
        } catch (JSONException e) {
            // Unreachable with these fixed keys and string values, so the exception is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
        return profile;
    }

    @Override
    protected String getFailureReason() {
        return "no user signed in";
    }
}
