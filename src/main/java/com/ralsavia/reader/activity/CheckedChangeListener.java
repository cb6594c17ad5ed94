package com.ralsavia.reader.activity;

import android.widget.CompoundButton;

/**
 * The anonymous toggle of the support screen: an anonymous message needs no email.
 */
class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    final PPSupportActivity activity;

    CheckedChangeListener(PPSupportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        activity.anonymous = isChecked;
        activity.emailField.setEnabled(!isChecked);
    }
}
