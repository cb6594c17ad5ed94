/*
 * Answers a login-prompt request by handing the callback a JSON object holding the platform and a
 * result of success, without showing any prompt.
 */
package com.ralsavia.reader;

import com.ralsavia.reader.social.SocialProfileListener;
import com.ralsavia.reader.util.JsonResultListener;

import org.json.JSONException;
import org.json.JSONObject;

final class PlatformCallback implements SocialProfileListener {

  final String platform;
  final JsonResultListener callback;

  PlatformCallback(String platform, JsonResultListener callback) {
    this.platform = platform;
    this.callback = callback;
  }

  @Override
  public void showLoginPrompt() {
    JSONObject json = new JSONObject();
    try {
      // String.valueOf stores a null platform as the text null instead of leaving the key out.
      json.put("platform", String.valueOf(platform));
      json.put("result", "success");
    } catch (JSONException e1) { /* ignore */}
    callback.onObject(json);
  }
}
