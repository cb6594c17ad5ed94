/*
 * Two-button dialog shown when an update is required. Its labels come from the checker's
 * resources. Accepting opens the app's store listing through the checker's context and package
 * name, and postponing keeps the base dialog behaviour.
 */
package com.ralsavia.reader.util.update;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;

import com.ralsavia.android.lanuovanz.R;
import com.ralsavia.reader.fragment.dialog.YesNoDialog;

public class UpdateDialog extends YesNoDialog {
    final AppUpdateChecker checker;
    final Resources resources;

    UpdateDialog(AppUpdateChecker checker, Resources resources) {
        super();
        this.checker = checker;
        this.resources = resources;
    }

    @Override
    protected String getPositiveLabel() {
        return resources.getString(R.string.pirimedia_update_dialog_ok);
    }

    @Override
    protected String getNegativeLabel() {
        return resources.getString(R.string.pirimedia_update_dialog_postpone);
    }

    @Override
    protected void onPositiveClicked() {
        try {
            // The market scheme opens the store app; when no activity handles it, the catch
            // retries with the store's https web page.
            String uri = "market://details?id=" + checker.packageName;
            checker.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        } catch (ActivityNotFoundException anfe) {
            String uri = "https://play.google.com/store/apps/details?id=" + checker.packageName;
            checker.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        }
        // This runs after either route succeeds; if the fallback also finds no activity, the
        // exception propagates and this line is skipped.
        super.onPositiveClicked();
    }
}
