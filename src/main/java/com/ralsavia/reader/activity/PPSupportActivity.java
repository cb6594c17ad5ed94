/*
 * Collects a support e-mail and message and sends them on a background thread. The toggle, OK and
 * Cancel buttons get listeners that receive this activity. sendSupportMessage reads both fields,
 * checks them and hands them to SendRunnable. The warning view first shows the device id and then
 * the send status.
 */
package com.ralsavia.reader.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ralsavia.android.lanuovanz.R;
import com.ralsavia.reader.util.PPUtilities;

public class PPSupportActivity extends Activity {

    /**
     * Sent as the message text when anonymous is on.
     */
    private final String defaultSender = PPUtilities.getTestConfigurationUrl();
    String pendingEmail = "";
    String pendingMessage = "";
    EditText emailField;
    EditText messageField;
    TextView warningView;
    private ToggleButton anonymousToggle;
    boolean anonymous = false;

    final CompoundButton.OnCheckedChangeListener toggleListener = new CheckedChangeListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.support_screen);

        emailField = (EditText) findViewById(R.id.support_email);
        messageField = (EditText) findViewById(R.id.support_message);
        warningView = (TextView) findViewById(R.id.support_warning);
        warningView.setText(PPUtilities.getDeviceId2());

        anonymousToggle = (ToggleButton) findViewById(R.id.support_toggle_button);
        anonymousToggle.setOnCheckedChangeListener(toggleListener);

        Button okButton = (Button) findViewById(R.id.support_ok);
        okButton.setOnClickListener(new OkClickListener(this, this));

        Button cancelButton = (Button) findViewById(R.id.support_cancel);
        cancelButton.setOnClickListener(new CancelClickListener(this, this));
    }

    final void sendSupportMessage() {
        String finalEmail = emailField.getText().toString();
        final String finalMessage;

        if (anonymous) {
            finalMessage = defaultSender;
        } else {
            finalMessage = messageField.getText().toString();
        }
        // Anonymous mode skips the e-mail check. Otherwise the e-mail must contain "@", so "abc"
        // shows "please type message" and nothing is sent.
        if ((finalEmail != null && finalEmail.contains("@") && finalMessage != null) || anonymous) {
            warningView.setText("sending...");
            Runnable emailSenderRunnable = new SendRunnable(this, finalEmail, finalMessage);
            // Sending runs on a new thread, so the UI thread is not blocked while the message goes
            // out.
            new Thread(emailSenderRunnable).start();
        } else {
            warningView.setText("please type message");
        }

    }

}
