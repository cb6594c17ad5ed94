package com.ralsavia.reader;

import com.ralsavia.reader.social.SocialLoginListener;
import com.ralsavia.reader.util.JsonResultListener;

import org.json.JSONObject;

/**
 * Callback used to forward the success/failure events to a JSON result listener.
 */
final class BillingCallbackForwarder implements SocialLoginListener {

  final JsonResultListener callback;

  /**
   * Default constructor.
   * @param callback the callback to be forwarded
   */
  BillingCallbackForwarder(JsonResultListener callback) {
    this.callback = callback;
  }

  @Override
  public void onSuccess(JSONObject result) {
    // Any non-null result maps to onObject; failures map to onFailureObject.
    callback.onObject(result);
  }

  @Override
  public void onFailure(JSONObject error) {
    callback.onFailureObject(error);
  }
}
