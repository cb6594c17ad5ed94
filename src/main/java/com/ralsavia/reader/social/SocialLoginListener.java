/*
 * From SocialProvider, each call ends in exactly one of the two; a failure carries result "error"
 * and an error message.
 */
package com.ralsavia.reader.social;

import org.json.JSONObject;

/**
 * Told the outcome of a social call that answers with data: the profile after a login or status
 * check, the result of an invite.
 */
public interface SocialLoginListener {

    void onSuccess(JSONObject result);

    void onFailure(JSONObject error);
}
