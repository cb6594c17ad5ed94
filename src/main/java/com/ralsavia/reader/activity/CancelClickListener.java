package com.ralsavia.reader.activity;

import android.content.Context;
import android.view.View;

/**
 * Leaves the support screen without sending.
 */
class CancelClickListener implements View.OnClickListener {

    final PPSupportActivity activity;
    final Context context;

    CancelClickListener(PPSupportActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
