/*
 * Asks a remote version service whether this build must be updated and, if so, shows a dialog that
 * sends the user to the store listing. The constructor reads an API id from AppConfig and, only
 * when one is present, builds the request URL from it, the version code and an ABI code. check
 * then runs FetchVersionTask, whose result returns to handleResponse on the main thread.
 */
package com.ralsavia.reader.util.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.ralsavia.android.lanuovanz.R;
import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.model.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUpdateChecker implements UpdateCheck {

    /**
     * Tag under which the update dialog is added to the fragment manager.
     */
    private static final String UPDATE_DIALOG_TAG = "AppUpdateCheckerPiriMedia.UPDATE_DIALOG_TAG";
    private static final String UPDATE_SERVER_ENDPOINT = "http://versioncheck.updates.example/";
    /**
     * Numeric codes sent as the last URL segment to name the device's processor family.
     */
    private static final int ABI_ARMEABI = 1;
    private static final int ABI_ARMEABI_V7A = 2;
    private static final int ABI_X86 = 3;

    public Context context;

    /**
     * Both stay null when no API id is configured; packageName identifies the store listing that
     * UpdateDialog opens.
     */
    String updateUrl = null;
    String packageName = null;
    private String apiId = null;

    public AppUpdateChecker(Context context) {
        this.context = context;

        apiId = AppConfig.getInstance().getValue("app-update-checker-api-id");

        if (apiId != null) {
            PackageInfo packageInfo = PPApplication.getInstance().getPackageInfo2();
            packageName = packageInfo.packageName;
            // For API id abc, version code 42 and an armeabi-v7a device, this URL ends in
            // abc/42/2.
            updateUrl = UPDATE_SERVER_ENDPOINT + apiId + "/" + packageInfo.versionCode + "/" + getAbiCode();
        }
    }

    /**
     * Expects JSON of the form {"Data":{"IsUpdateRequired":true}}. Malformed JSON or a missing key
     * is printed and ignored, and null or empty input does nothing.
     */
    final void handleResponse(String result) {
        try {
            if (!TextUtils.isEmpty(result)) {
                JSONObject dataObj = new JSONObject(result);
                JSONObject updateObj = dataObj.getJSONObject("Data");
                boolean updateRequired = updateObj.getBoolean("IsUpdateRequired");
                if (updateRequired) {
                    showUpdateDialog();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showUpdateDialog() {
        final Bundle updateDialogArgs = new Bundle();

        final Resources resources = context.getResources();
        updateDialogArgs.putString("title", resources.getString(R.string.pirimedia_update_dialog_title));
        updateDialogArgs.putString("msg", resources.getString(R.string.pirimedia_update_dialog_msg));

        UpdateDialog updateDialog = new UpdateDialog(this, resources);
        updateDialog.setArguments(updateDialogArgs);
        // The cast fails for any context that is not a FragmentActivity.
        updateDialog.show(((FragmentActivity) context).getSupportFragmentManager(), UPDATE_DIALOG_TAG);
    }

    @Override
    public void check() {
        if (apiId != null) {
            new FetchVersionTask(this).execute();
        }
    }

    @NonNull
    public String getAbiCode() {
        String abi;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            abi = Build.CPU_ABI;
        } else {
            // The first supported ABI is the device's preferred one; a value such as arm64-v8a
            // falls to the default and is reported as armeabi.
            abi = Build.SUPPORTED_ABIS[0];
        }

        String abiCode;
        switch (abi) {
            case "armeabi":
                abiCode = ABI_ARMEABI + "";
                break;
            case "armeabi-v7a":
                abiCode = ABI_ARMEABI_V7A + "";
                break;
            case "x86":
                abiCode = ABI_X86 + "";
                break;
            default:
                abiCode = ABI_ARMEABI + "";
        }
        return abiCode;
    }
}
