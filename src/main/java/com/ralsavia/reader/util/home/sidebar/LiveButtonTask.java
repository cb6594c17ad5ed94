/*
 * Decides whether the live button in the left panel is shown by counting live events in a JSON
 * feed. onPreExecute finds the button on the main thread and cancels the task if the button is
 * missing. doInBackground fetches and parses the feed at the address passed to execute.
 * onPostExecute shows the button, with its icon and click listener, when the count is above zero,
 * and hides it otherwise. A cancelled task skips onPostExecute, so the button is left untouched.
 */
package com.ralsavia.reader.util.home.sidebar;

import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.ralsavia.android.lanuovanz.R;
import com.ralsavia.reader.util.PPUtilities;
import com.ralsavia.reader.util.imaging.MenuIconLoader;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This task counts the live events found at the given address and shows the Live button
 * contained in the left side panel if there are any, otherwise it hides it.
 */
@SuppressWarnings("deprecation")
class LiveButtonTask extends AsyncTask<String, Void, Void> {
    final SidebarHost sidebar;
    private ImageView liveButton;
    /**
     * Written on the background thread and read in onPostExecute; AsyncTask runs those two calls
     * one after the other.
     */
    private int liveEventCount = 0;

    LiveButtonTask(SidebarHost sidebarHost) {
        sidebar = sidebarHost;
    }

    private void showLiveButton() {
        MenuIconLoader iconLoader = new MenuIconLoader(sidebar.activity2.getResources());
        // The custom icon is optional: when the file is missing, the button keeps its current
        // image but still gets the listener and is made visible.
        final String drawablePath = PPUtilities.getHomeFolderPath()
                + "/assets/newsstand-toolbar-live-icon.png";
        File drawableFile = new File(drawablePath);
        if (drawableFile.exists()) {
            BitmapDrawable liveDrawable = iconLoader.loadDrawable(drawablePath, 24);
            liveButton.setImageDrawable(liveDrawable);
        }
        liveButton.setOnClickListener(new LiveButtonClickListener(this));
        liveButton.setVisibility(View.VISIBLE);
    }

    private void countLiveEvents(String address) {
        try {
            final String newsContent = PPUtilities.fetchUrl(address);
            final JSONObject jsonLiveEvents = new JSONObject(newsContent);
            // Expected shape: an object with a "competizione" array, where each entry holds an
            // "eventi" array of objects that each have a "status" string.
            final JSONArray competizioni = jsonLiveEvents.getJSONArray("competizione");
            for (int competizione = 0; competizione < competizioni.length(); competizione++) {
                final JSONObject currentCompetition = competizioni.getJSONObject(competizione);
                final JSONArray eventiCompetizione = currentCompetition.getJSONArray("eventi");
                for (int evento = 0; evento < eventiCompetizione.length(); evento++) {
                    final JSONObject currentEvent = eventiCompetizione.getJSONObject(evento);
                    final String eventStatus = currentEvent.getString("status");
                    // Counts an event whose status is live, half-time or half time, ignoring case;
                    // for example, statuses "LIVE", "final" and "Half Time" give a count of 2.
                    if (eventStatus != null
                            && (eventStatus.equalsIgnoreCase("live")
                            || eventStatus.equalsIgnoreCase("half-time")
                            || eventStatus.equalsIgnoreCase("half time"))) {
                        liveEventCount++;
                    }
                }
            }
        } catch (Exception e) {
            Log.d("NewsReader", "PPSidebarNavigationHelper - Exception in setupLiveButton ",
                    e);
        }
    }

    private void hideLiveButton() {
        liveButton.setVisibility(View.GONE);
    }

    @Override
    protected Void doInBackground(String... params) {
        // params[0] must be the feed address; the check skips the network work if cancel already
        // ran in onPreExecute.
        if (!isCancelled())
            countLiveEvents(params[0]);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        if (liveEventCount > 0) {
            showLiveButton();
        } else {
            hideLiveButton();
        }
    }

    @Override
    protected void onPreExecute() {
        // This runs on the main thread, so the view lookup is done here rather than in
        // doInBackground.
        liveButton = (ImageView) sidebar.activity2.findViewById(R.id.live_button);
        // cancel(true) makes AsyncTask skip onPostExecute, so the null button is never used.
        if (liveButton == null) {
            //we can't manage the live button - user can't push it!
            cancel(true);
        }
    }

}
