/*
 * Fetches the checker's update URL off the main thread and passes the body, or null after an
 * IOException, back to handleResponse. handleResponse ignores null or empty input.
 */
package com.ralsavia.reader.util.update;

import android.os.AsyncTask;

import com.ralsavia.reader.util.PPUtilities;

import java.io.IOException;

public class FetchVersionTask extends AsyncTask<Void, Void, String> {
    final AppUpdateChecker checker;

    public FetchVersionTask(AppUpdateChecker checker) {
        super();
        this.checker = checker;
    }

    @Override
    protected String doInBackground(Void... voids) {
        String result = null;

        try {
            result = PPUtilities.fetchUrl(checker.updateUrl);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    protected void onPostExecute(String s) {
        checker.handleResponse(s);
    }
}
