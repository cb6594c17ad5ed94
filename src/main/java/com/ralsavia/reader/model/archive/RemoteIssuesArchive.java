/*
 * Keeps a user's remote archive of issues in step with a server and with a list copy held in
 * shared preferences. Each change goes through sendCommand, which builds a URL through the
 * configured ArchiveBackend and sends it as an HTTP GET when online. When offline and enqueue is
 * set, it queues the change as a PendingCommand instead, and in either case it then mirrors the
 * change in the local copy. Listing runs a SyncTask that first flushes queued commands and only
 * then fetches the server list. The helper task and callback classes call back into the
 * package-private methods here, while downloaded-issue bookkeeping is passed straight to an
 * IssueDatabase.
 */
package com.ralsavia.reader.model.archive;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.fragment.panels.androidnative.archive.ArchiveIssue;
import com.ralsavia.reader.model.AppConfig;
import com.ralsavia.reader.model.Callback;
import com.ralsavia.reader.model.issue.Issue;
import com.ralsavia.reader.util.ActionCallback;
import com.ralsavia.reader.util.DebugLog;
import com.ralsavia.reader.util.IndexedString;
import com.ralsavia.reader.util.PPUtilities;
import com.ralsavia.reader.util.StringListPreference;
import com.ralsavia.reader.util.image.BitmapCache;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;

public class RemoteIssuesArchive implements ArchiveStore {
    Context context;
    IssueDatabase archiveDb;
    ArchiveBackend backend;

    public RemoteIssuesArchive(Context context) {
        this.context = context;
        this.archiveDb = new IssueDatabase(context);

        AppConfig appConfig = AppConfig.getInstance();
        DebugLog.assertNotNull(appConfig);

        String type = appConfig.getString("archive-type");

        // Only the "rcs" archive type assigns a backend; with any other value the backend field
        // stays null.
        if (type.equalsIgnoreCase("rcs")) {
            this.backend = new RemoteArchiveProvider();
        }
    }

    /**
     * Converts between the scale the app uses and the value the command URLs carry, in both
     * directions: 1.4 gives about 0.7142857, and inverting that gives about 1.4 again. A float
     * scale of 0 yields Infinity rather than throwing.
     */
    public static float reciprocal(float scale) {
        return 1 / scale;
    }

    /**
     * Fetches the whole archive. Returns null without calling sendCommand when offline, and never
     * queues, because enqueue is false.
     */
    final IndexedString requestArchive(String publicationId, String issueId, String language, String publicationName, float scale) {
        IndexedString rv = null;
        // Sends command GET to commandArchive URI
        if (isNetworkAvailable()) {
            rv = sendCommand("remote-archive-url-get", publicationId, issueId, language, publicationName, scale, false);
        }

        return rv;
    }

    /**
     * With enqueue true, a DELETE that cannot be sent is kept in the pending queue for
     * flushPendingCommands; the result is null when offline, on an IOException or when the URL is
     * empty.
     */
    IndexedString requestDelete(String publicationId, String issueId, String language, String publicationName, float scale, boolean enqueue) {
        IndexedString rv = null;
        // Sends command DELETE to commandArchive URI
        rv = sendCommand("remote-archive-url-del", publicationId, issueId, language, publicationName, scale, enqueue);

        return rv;
    }

    /**
     * Same as requestDelete but sends the PUT command URL.
     */
    IndexedString requestPut(String publicationId, String issueId, String language, String publicationName, float scale, boolean enqueue) {
        IndexedString rv = null;
        // Sends command PUT to commandArchive URI
        rv = sendCommand("remote-archive-url-put", publicationId, issueId, language, publicationName, scale, enqueue);

        return rv;
    }

    /**
     * Returns the server response with its HTTP status in index, or null when the URL is empty,
     * the device is offline or the request throws. A scale of -1 means none and skips the
     * conversion; any other scale is inverted and rounded, so 1.4 is sent as 0.71429.
     */
    private IndexedString sendCommand(String command, String publicationId, String issueId, String language, String publicationName, float scale, boolean enqueue) {
        IndexedString rv = null;

        AppConfig appConfig = AppConfig.getInstance();
        String baseUrl = appConfig.getString(command);
        DebugLog.assertNotNull(baseUrl, "Command url null in PPRemoteIssuesArchive. Command: " + command);

        if (scale != -1)
            scale = roundToFiveDecimals(reciprocal(scale)); // the backend expects the reciprocal of the scale
        String url = backend.buildCommandUrl(baseUrl, publicationId, issueId, language, publicationName, scale);

        // An empty URL from the backend ends the method with null: nothing is sent, queued or
        // mirrored locally.
        if (!TextUtils.isEmpty(url)) {
            try {
                if (isNetworkAvailable()) {
                    rv = PPUtilities.httpGet(url, (HashMap<String, String>) null);
                    Log.d("Ralsavia", "PPRemoteIssuesArchive, command: " + url);
                    Log.d("Ralsavia", "PPRemoteIssuesArchive, response: " + rv.text);
                } else {
                    Log.d("Ralsavia", "PPRemoteIssuesArchive, response problem");
                    // Being offline is thrown as an IOException so that it takes the same queueing
                    // path as a failed request.
                    throw new IOException("Error trying to get response content from server, connection not ready");
                }
            } catch (IOException e) {
                e.printStackTrace();
                // The queued scale is already the reciprocal; flushPendingCommands turns it back
                // before this method inverts it again.
                if (enqueue) queuePendingCommand(command, publicationId, issueId, language, publicationName, scale);
            }

            // update the local copy for commands that carry a publication and an issue
            if (command != "remote-archive-url-get" || command != "remote-archive-url-getissue") {
                // This is reached whether or not the request succeeded, so the local copy shows
                // the change while a queued command still waits. Both ids are needed to build the
                // entry.
                if (publicationId != null && issueId != null)
                    updateLocalCopy(command, publicationId, issueId, language, publicationName, scale);
            }

        }
        return rv;
    }

    void reportError(IssueEntry entry) {
        // Stores null under the page URL that buildPageUrl yields for this entry and 0x190,
        // replacing whatever the bitmap cache held for that key.
        String cachedImageName = PPUtilities.buildPageUrl(entry, 0x190);
        BitmapCache.getInstance().put(cachedImageName, null);
    }

    private void queuePendingCommand(String command, String publicationId, String issueId, String language, String publicationName, float scale) {

        StringListPreference commands = new StringListPreference("remote_archive_pending_commands", context);

        // a newer command for the same issue replaces the queued one
        if (!commands.isUninitialized() && commands.size() > 0) {
            Gson gson = new Gson();
            Iterator<String> it = commands.iterator();
            while (it.hasNext()) {
                String command_json = it.next();
                PendingCommand pc = gson.fromJson(command_json, PendingCommand.class);
                // PendingCommand keeps the publication id in its issueId field and the issue id in
                // issueEdition, hence the crossed names. For example, a DELETE queued for
                // publication P, issue 7 is dropped when a PUT for p, 7 arrives, leaving only the
                // PUT to replay.
                if (pc.issueEdition.equalsIgnoreCase(issueId) && pc.issueId.equalsIgnoreCase(publicationId)) {
                    commands.removeItem(command_json);
                }
            }
        }

        commands.addItem(new PendingCommand(command, publicationId, issueId, language, publicationName, scale).toJson());
    }

    /**
     * Removes later copies of any element that ArchiveIssue.equals matches to an earlier one,
     * keeping the first occurrence in its place. For [A, B, A, A], the first pass drops index 3
     * and then index 2, leaving [A, B]. Only elements after i are removed, so the loop never skips
     * an entry.
     */
    void removeDuplicates(ArrayList<ArchiveIssue> itemList) {
        if (itemList == null) return;

        for (int i = 0; i < itemList.size(); i++) {
            ArchiveIssue current_val = itemList.get(i);
            int firstIndex = itemList.indexOf(current_val);
            int lastIndex = itemList.lastIndexOf(current_val);
            while (firstIndex != lastIndex) {
                // removes one copy at a time, the others are
                // removed in successive iterations
                itemList.remove(lastIndex);
                // re-search for the last element with the same value
                lastIndex = itemList.lastIndexOf(current_val);
            }
        }
    }

    /**
     * True when no check was ever stored (the default 0) or when the stored time lies at least one
     * day, 86,400,000 ms, before the start of today.
     */
    private boolean isFirstStartToday() {
        SharedPreferences generalPrefs = PPApplication.getInstance().getSharedPreferences("Ralsavia", Context.MODE_PRIVATE);

        long lastStart = generalPrefs.getLong("remote_archive_last_onstart_ms", 0);
        if (lastStart != 0) {
            Calendar now = new GregorianCalendar();
            // reset to the start of the day
            now.set(Calendar.MILLISECOND, 0);
            now.set(Calendar.SECOND, 0);
            now.set(Calendar.MINUTE, 0);
            now.set(Calendar.HOUR_OF_DAY, 0);

            return now.getTimeInMillis() - lastStart >= 86400000;
        }
        return true;
    }

    /**
     * Float.toString gives the shortest decimal form, so BigDecimal rounds that text rather than
     * the float's full binary expansion: 0.71428573 becomes 0.71429, and halves round away from
     * zero.
     */
    private static float roundToFiveDecimals(float d) {
        BigDecimal decimal = new BigDecimal(Float.toString(d));

        BigDecimal rounded = decimal.setScale(5, BigDecimal.ROUND_HALF_UP);
        return rounded.floatValue();
    }

    /**
     * Mirrors a command in the stored list using the scale as sendCommand has already converted
     * it, so an issue put with scale 1.4 is saved with 0.71429.
     */
    private void updateLocalCopy(String command, String publicationId, String issueId, String language, String publicationName, float scale) {
        ArrayList<ArchiveIssue> archiveList = loadLocalCopy();
        if (archiveList == null) {
            // nothing was saved yet: the first command starts the copy
            archiveList = new ArrayList<ArchiveIssue>();
        }

        ArchiveIssue curr = new ArchiveIssue(publicationId, issueId, publicationName, language, scale);

        int index = -1;
        // An entry counts as present when ArchiveIssue.equals matches. A PUT adds only when no
        // entry is present and a DELETE removes only when one is, so repeating either leaves the
        // list as it was; other commands just save the list back.
        if (archiveList != null && archiveList.size() > 0) {
            for (int i = 0; i < archiveList.size(); i++) {
                if (curr.equals(archiveList.get(i))) {
                    index = i;
                    break;
                }
            }
        }

        // PUT
        if (command == "remote-archive-url-put" && index == -1)
            archiveList.add(curr);

            // DEL
        else if (command == "remote-archive-url-del" && index > -1)
            archiveList.remove(curr);

        // persist locally
        saveLocalCopy(archiveList);
    }

    /**
     * Replaces the whole stored list with one Gson JSON string per issue, kept in list order; a
     * null list is saved as an empty one.
     */
    void saveLocalCopy(ArrayList<ArchiveIssue> list) {
        ArrayList<String> encoded = new ArrayList<>();
        if (list != null) {
            Iterator<ArchiveIssue> it = list.iterator();
            while (it.hasNext()) {
                ArchiveIssue current = it.next();
                encoded.add(new Gson().toJson(current));
            }
        }
        StringListPreference.saveList(context, "remote_archive_local_copy", encoded);
    }

    /**
     * Requires an active network that reports itself both connected and available; no active
     * network at all counts as offline.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected() && activeNetworkInfo.isAvailable();
    }

    /**
     * Returns null when the preference was never initialised, which callers treat as having no
     * copy yet. Otherwise it decodes each stored JSON string back into an ArchiveIssue, in stored
     * order.
     */
    final ArrayList<ArchiveIssue> loadLocalCopy() {
        ArrayList<ArchiveIssue> rv = null;
        StringListPreference storedList = new StringListPreference("remote_archive_local_copy", context);
        if (!storedList.isUninitialized()) {
            rv = new ArrayList<ArchiveIssue>();
            for (int i = 0; i < storedList.size(); i++) {
                String json = storedList.getItem(i);
                rv.add(new Gson().fromJson(json, ArchiveIssue.class));
            }
        }

        return rv;
    }

    /**
     * Commands are resent with enqueue false, so a failure leaves the entry in place instead of
     * queueing a second copy, and only an HTTP 200 answer removes it. A queued size of 0.71429 is
     * turned back into about 1.4 here because sendCommand inverts it again before sending; -1
     * passes through unchanged.
     */
    final int flushPendingCommands() {
        // retries the commands that could not be sent before;
        // returns how many of them are still pending
        StringListPreference pendingCommands = new StringListPreference("remote_archive_pending_commands", context);

        if (!pendingCommands.isUninitialized()) {

            Iterator<String> it = pendingCommands.iterator();
            while (it.hasNext()) {
                String command_json = it.next();

                // send pending command
                PendingCommand pc = PendingCommand.fromJson(command_json);
                IndexedString resp = sendCommand(pc.command, pc.issueId, pc.issueEdition, pc.issueLanguage, pc.issueTitle,
                        pc.issueSize != -1 ? reciprocal(pc.issueSize) : -1, false);

                // if successfully sent, remove from pending commands
                if (resp != null && resp.index == HttpURLConnection.HTTP_OK) {
                    pendingCommands.removeItem(command_json);
                }
            }

            // SyncTask asks the server for the list only when this count is 0.
            return pendingCommands.size();
        } else {
            return 0;
        }
    }

    @Override
    public void requestIssueList(final ArchiveCallback callback) {
        // When the backend enables the GET command, the list comes from a SyncTask in the
        // background. Otherwise the callback receives whatever backend.getValue returns for that
        // command name, at once and on the calling thread.
        if (backend.isCommandEnabled("remote-archive-url-get", null))
            new SyncTask(this, callback).execute();
        else if (callback != null) {
            callback.onArchiveLoaded(backend.getValue("remote-archive-url-get"));
        }

    }

    @Override
    public void cleanupIssues(final Callback callback) {
        DebugLog.assertNotNull(AppConfig.getInstance(), "Configuration null on appStart in PPRemoteIssuesArchive");

        // runs at most once a day and only when a connection is available
        if (!isFirstStartToday() || !isNetworkAvailable())
            return;

        // wrap the user callback so that the time of the daily check gets stored
        Callback dailyCheckCb = new DailyCheckCallback(this, callback);

        // StartupTask lists the archive and then calls dailyCheckCb, which stores the check time
        // before passing on to callback; when the check is skipped above, callback is never
        // invoked.
        new StartupTask(this, dailyCheckCb).execute();
    }

    /** The issue's folder, for the files its download will bring. */
    void ensureDirectoriesExist(IssueEntry issue) {
        // mkdirs also creates missing parent folders, and its result is ignored, so a folder that
        // already exists is not treated as an error.
        new File(BitmapCache.getInstance().getIssueDirectory(new Issue(issue.publicationId, issue.issueId))).mkdirs();
    }

    @Override
    public void saveIssue(Issue issue) {
        archiveDb.saveIssue(issue);
    }

    @Override
    public void removeIssue(String publicationId, String issueId) {
        archiveDb.removeIssue(publicationId, issueId);
    }

    @Override
    public void hasIssue(String publicationId, String issueId, Callback<Boolean> callback) {
        // The answer is computed from the archive list, so it may wait for a full SyncTask. The
        // callback gets true when an entry matches both ids ignoring case, and is not called at
        // all when the list is null.
        ContainsIssueCallback requestCb = new ContainsIssueCallback(this, callback, publicationId, issueId);

        requestIssueList(requestCb);
    }

    @Override
    public void deleteIssue(String publicationId, String issueId, ActionCallback callback) {
        // The task looks up the stored scale for the issue, sends a queued DELETE, and calls
        // callback only on a 202 answer.
        EnsureArchiveTask ensureTask = new EnsureArchiveTask(this, publicationId, issueId, callback);
        ensureTask.execute();
    }

    /**
     * Toggles ownership: when hasIssue finds the issue a DELETE is sent, otherwise a PUT, and
     * callback then receives the new state, false after a delete and true after a put.
     */
    @Override
    public void addIssue(String publicationId, String issueId, String language, String publicationName, float scale, Callback<Boolean> callback) {

        // check if user owns the publication(issue) (only local check)
        hasIssue(publicationId, issueId, new ToggleCallback(this, publicationId, issueId, language, publicationName, scale, callback));
    }

    @Override
    public void deleteIssues(ArrayList<IssueEntry> issues, ActionCallback callback) {
        // The deletions run one after another on a single background task; callback fires once all
        // of them have been attempted.
        BulkSyncTask deleteSync = new BulkSyncTask(this, issues, callback);
        deleteSync.execute();
    }

    @Override
    public void requestPublicationList(final ArchiveCallback<ArrayList<ArchiveIssue>> callback) {
        // Same list as requestIssueList, sorted in place by publication id before it reaches
        // callback.
        requestIssueList(new SortedArchiveCallback(this, callback));
    }

    @Override
    public void checkIssueDownloaded(String idPublication, String idIssue, Callback callback) {
        archiveDb.checkIssueDownloaded(idPublication, idIssue, callback);
    }

    @Override
    public boolean isIssueDownloaded(String idPublication, String idIssue) {
        return archiveDb.isIssueDownloaded(idPublication, idIssue);
    }
}
