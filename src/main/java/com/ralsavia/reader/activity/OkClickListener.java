package com.ralsavia.reader.activity;

import android.content.Context;
import android.view.View;

/**
 * Sends the support message.
 */
class OkClickListener implements View.OnClickListener {

    final PPSupportActivity activity;
    final Context context;

    OkClickListener(PPSupportActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        activity.sendSupportMessage();
    }
}
