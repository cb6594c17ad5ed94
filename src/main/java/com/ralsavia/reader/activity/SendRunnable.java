/*
 * Builds a mail send intent carrying the support message and the sender's address, offers it
 * through a chooser, then closes the support screen. The three fields are set once, in the
 * constructor, and are only read afterwards.
 */
package com.ralsavia.reader.activity;

import android.content.Intent;

import com.ralsavia.reader.util.PPUtilities;

/**
 * Hands the support message to a mail app, addressed to the configuration's support-email, with
 * the device's id in the subject and the sender's email under the text.
 */
class SendRunnable implements Runnable {

    final PPSupportActivity activity;
    final String email;
    final String message;

    SendRunnable(PPSupportActivity activity, String email, String message) {
        this.activity = activity;
        this.email = email;
        this.message = message;
    }

    @Override
    public void run() {
        Intent mail = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type limits the chooser to apps that declare they handle mail.
        mail.setType("message/rfc822");
        mail.putExtra(Intent.EXTRA_EMAIL, new String[] {PPUtilities.getTestConfigurationUrl()});
        mail.putExtra(Intent.EXTRA_SUBJECT, "Support " + PPUtilities.getDeviceId2());
        mail.putExtra(Intent.EXTRA_TEXT, message + "\n\n" + email);
        activity.startActivity(Intent.createChooser(mail, null));
        // The support screen finishes right after the chooser starts, so leaving the mail app does
        // not bring the user back to it.
        activity.finish();
    }
}
