/*
 * Starts push registration for the device and replies at once.
 */
package com.ralsavia.reader.webview.push;

import android.content.Context;
import com.ralsavia.reader.push.PPPushHelperReceiver;

import com.ralsavia.reader.util.JsonResultListener;
import com.ralsavia.reader.webview.GapCommand;

import org.json.JSONArray;

/**
 * Registers the device for push notifications.
 */
public class RegisterPushPlugin implements GapCommand {

    @Override
    public void execute(Context context, JSONArray arguments, JsonResultListener listener) {
        PPPushHelperReceiver.startRegistration();
        // The reply carries no id and doesn't wait for registration to finish.
        listener.onText("");
    }
}
