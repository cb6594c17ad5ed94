/*
 * Adapts a SocialLoginListener to a JsonResultListener: the success JSON goes to onObject and the
 * failure JSON to onFailureObject, both passed on unchanged with nothing added.
 */
package com.ralsavia.reader;

import com.ralsavia.reader.social.SocialLoginListener;
import com.ralsavia.reader.util.JsonResultListener;

import org.json.JSONObject;

final class ForwardingCallback implements SocialLoginListener {

  final JsonResultListener callback;

  ForwardingCallback(JsonResultListener callback) {
    this.callback = callback;
  }

  @Override
  public void onSuccess(JSONObject jsonResult) {
    callback.onObject(jsonResult);
  }

  @Override
  public void onFailure(JSONObject jsonError) {
    callback.onFailureObject(jsonError);
  }
}
