/*
 * Small translucent notice shown at the top right of the screen that closes itself after a delay.
 * onCreateDialog builds the window, positions it from the "top_position" and "right_position"
 * arguments and prepares the handler and dismiss task that onStart posts. onCreateView fills the
 * layout with the "msg" text and an optional check icon. A tap on the notice, a touch outside it
 * or the timer dismisses it.
 */
package com.ralsavia.reader.fragment.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsavia.android.lanuovanz.R;
import com.ralsavia.reader.util.PPUtilities;
import com.ralsavia.reader.util.imaging.MenuIconLoader;

import java.io.File;

public class RemoteArchiveDialog extends DialogFragment {
    /**
     * Read from "millisecs_to_dismiss", defaulting to 5000 ms.
     */
    private int dismissDelayMillis;
    /**
     * Created in onCreateDialog, which the fragment framework calls before onStart uses it.
     */
    private Handler handler;
    private Runnable dismissTask;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        Window window = dialog.getWindow();
        // Touching outside the window dismisses the notice, in addition to the tap handler set in
        // onCreateView.
        dialog.setCanceledOnTouchOutside(true);
        // hide the title
        dialog.setTitle(null);

        // Set the background.
        Drawable layoutBackground = getActivity().getResources().getDrawable(R.drawable.remote_archive_notify);
        dialog.getWindow().setBackgroundDrawable(layoutBackground);

        // Position the dialog.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // place at the top right
        params.gravity = Gravity.TOP | Gravity.RIGHT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // Defaults of 125 and 55 pixels apply when there are no arguments or a key is missing.
        int topPosition = 125;
        int rightPosition = 55;
        Bundle args = getArguments();
        if (args != null) {
            topPosition = args.getInt("top_position", 125);
            rightPosition = args.getInt("right_position", 55);
        }
        // With RIGHT gravity x is measured from the right edge of the screen, so rightPosition is
        // the gap to that edge; y is the gap below the top.
        params.x = rightPosition;
        params.y = topPosition;

        window.setAttributes(params);

        // Apply the settings
        handler = new Handler();
        dismissTask = new DismissRunnable(this);
        dismissDelayMillis = getArguments().getInt("millisecs_to_dismiss", 5000);

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.remote_archive_dialog, container);

        // make it dismiss with a click
        view.setOnClickListener(new DismissClickListener(this));

        // Set the check icon.
        String iconPath = PPUtilities.getHomeFolderPath() + "/assets/notify-check.png";
        // Without the icon file in the home folder the image view keeps whatever the layout gives
        // it.
        if (new File(iconPath).exists()) {
            MenuIconLoader loader = new MenuIconLoader(getResources());
            BitmapDrawable drawable = loader.loadDrawable(iconPath, 32);
            ImageView checkIcon = (ImageView) view.findViewById(R.id.iv_ar_dialog_notify_check);
            checkIcon.setImageDrawable(drawable);
        }

        // Set the message.
        TextView message = (TextView) view.findViewById(R.id.tv_ar_dialog_notify_message);
        message.setText(getArguments().getString("msg"));

        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (handler != null && dismissTask != null) {
            // Removing the pending task stops the timer from calling dismiss again after the
            // dialog is already gone.
            handler.removeCallbacks(dismissTask);
        }

        super.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        // The timer starts on every onStart, and onStop and onDismiss cancel it.
        handler.postDelayed(dismissTask, dismissDelayMillis);

        super.onStart();
    }

    @Override
    public void onStop() {
        if (handler != null && dismissTask != null) {
            // When the dialog comes back, the countdown restarts from the full delay rather than
            // resuming where it stopped.
            handler.removeCallbacks(dismissTask);
        }

        super.onStop();
    }
}
