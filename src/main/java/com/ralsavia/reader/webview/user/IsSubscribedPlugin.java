/*
 * Answers the page with the flag from RcsBilling.hasRcsSubscription, turned into the text true or
 * false by String.valueOf. The call passes false, and the page's arguments are never read.
 */
package com.ralsavia.reader.webview.user;

import android.content.Context;
import com.ralsavia.reader.billing.rcs.RcsBilling;

import com.ralsavia.reader.util.JsonResultListener;
import com.ralsavia.reader.webview.GapCommand;

import org.json.JSONArray;

/**
 * Answers whether the user has a subscription, as last stored ("true" or "false").
 */
public class IsSubscribedPlugin implements GapCommand {

    @Override
    public void execute(Context context, JSONArray arguments, JsonResultListener listener) {
        listener.onText(String.valueOf(RcsBilling.hasRcsSubscription(false)));
    }
}
