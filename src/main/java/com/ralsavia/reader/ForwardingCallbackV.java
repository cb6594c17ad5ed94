/*
 * Adapts a SocialLoginListener to a JsonResultListener: success data goes to onObject and the
 * error JSON to onFailureObject, both passed on unchanged with nothing added.
 */
package com.ralsavia.reader;

import com.ralsavia.reader.social.SocialLoginListener;
import com.ralsavia.reader.util.JsonResultListener;

import org.json.JSONObject;

final class ForwardingCallbackV implements SocialLoginListener {

  final JsonResultListener callback;

  ForwardingCallbackV(JsonResultListener callback) {
    this.callback = callback;
  }

  @Override
  public void onSuccess(JSONObject profileData) {
    callback.onObject(profileData);
  }

  @Override
  public void onFailure(JSONObject error) {
    callback.onFailureObject(error);
  }
}
