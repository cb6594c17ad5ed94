/*
 * Shows and removes dialog fragments on whatever activity PPApplication reports as current,
 * addressing them by tag. showDialog creates a WaitingDialog or an OkDialog from the DialogType,
 * showOfflineError prepares the title and message arguments for the OK case, and removeDialog2
 * dismisses the fragment registered under a tag.
 */
package com.ralsavia.reader.fragment.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.ralsavia.android.lanuovanz.R;
import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.util.DebugLog;

public class DialogUtils {

    private static final String LOG_TAG = "DialogUtils";

    /**
     * The arguments use the "title" and "msg" keys that ArgsMessageDialog reads.
     */
    public static void showOfflineError(final Context ctx, final String dialogTag) {

        String title = ctx.getResources().getString(R.string.error_generic);
        String message = ctx.getResources().getString(R.string.reader_loadingErrorWhileOffline);

        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("msg", message);

        showDialog(DialogType.SIMPLE_OK, dialogTag, args);
    }

    /**
     * Nothing is shown or logged when there is no current activity or it is not a
     * FragmentActivity, since only a FragmentActivity provides the support fragment manager.
     */
    public static void showDialog(final DialogType type, final String dialogTag, Bundle args) {

        Activity activity = PPApplication.getCurrentActivity();
        if(activity != null && activity instanceof FragmentActivity) {

            DialogFragment dialog = null;
            switch(type) {

                case WAITING_DIALOG:
                    // The waiting dialog gets the activity directly; args are not used for this
                    // type.
                    dialog = new WaitingDialog(activity);
                    break;
                case SIMPLE_OK:
                    dialog = new OkDialog();
                    dialog.setArguments(args);
                    break;
                default:
                    break;
            }

            dialog.show(((FragmentActivity) activity).getSupportFragmentManager(), dialogTag);
            DebugLog.debugLog(LOG_TAG, String.format("showWaitingDialog() - Showing a %s dialog with tag %s", type.toString(), dialogTag));
        }
    }

    /**
     * A null or empty tag only logs. Otherwise the fragment under the tag is dismissed when it is
     * a DialogFragment, and the removal is logged even when no activity or matching fragment was
     * found.
     */
    public static void removeDialog2(final String dialogTag) {
        if (TextUtils.isEmpty(dialogTag)) {
            DebugLog.debugLog(LOG_TAG, "removeDialog() - Impossible to retrieve a dialog without a tag");
        } else {

            Activity activity = PPApplication.getCurrentActivity();
            if (activity != null && activity instanceof FragmentActivity) {

                Fragment frg = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(dialogTag);
                if (frg != null && frg instanceof DialogFragment) {
                    ((DialogFragment) frg).dismiss();
                }
            }
            DebugLog.debugLog(LOG_TAG, String.format("removeDialog() - Removing dialog with tag %s", dialogTag));
        }
    }
}
