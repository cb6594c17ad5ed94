/*
 * Tells every panel fragment of the activity that the ad is ready, then replies to the page.
 */
package com.ralsavia.reader.webview.adv;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import com.ralsavia.reader.fragment.panels.PanelFragment;

import com.ralsavia.reader.util.JsonResultListener;
import com.ralsavia.reader.webview.GapCommand;

import org.json.JSONArray;

/**
 * The ad of the screen is ready: its panels are told.
 */
public class AdvReadyPlugin implements GapCommand {

    @Override
    public void execute(Context context, JSONArray arguments, JsonResultListener listener) {
        // Nothing is told when the context is not a FragmentActivity, or when its manager has no
        // fragment list. Only the manager's top-level fragments are visited.
        if (context instanceof FragmentActivity && ((FragmentActivity) context).getSupportFragmentManager().getFragments() != null) {
            for (Fragment fragment : ((FragmentActivity) context).getSupportFragmentManager().getFragments()) {
                if (fragment instanceof PanelFragment) {
                    ((PanelFragment) fragment).notifyAdvReady();
                }
            }
        }
        // The reply is sent in every case, including when no panel was found.
        listener.onText("");
    }
}
