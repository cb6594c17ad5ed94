package com.ralsavia.reader.activity;

import android.app.Activity;
import android.view.View;

/**
 * A tap on the dimmed space around a side page closes it.
 */
class DismissClickListener implements View.OnClickListener {

    final Activity activity;

    DismissClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
