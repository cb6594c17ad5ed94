/*
 * An AsyncTask that makes one part available at localPath. On the worker thread, an existing file
 * is only marked cached; otherwise a pre-installed directory resolved from sourceUri is moved, or
 * remoteUri is fetched through BitmapCache and copied. Fetch progress is published and reaches
 * listeners on the UI thread, and onPostExecute tells every listener that the task finished.
 * Failures are stored rather than thrown. Tasks are equal when their remoteUri matches.
 */
package com.ralsavia.reader.model;

import android.net.Uri;
import android.os.AsyncTask;

import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.util.FileHelper;
import com.ralsavia.reader.util.LoaderRegistry;
import com.ralsavia.reader.util.image.BitmapCache;
import com.ralsavia.reader.util.image.ImageCallback;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PartDownloadTask extends AsyncTask<Void, Integer, Void> {

    private final Uri sourceUri;
    private final Uri remoteUri;
    private final String localPath;
    /**
     * Set only on IOException; filePath then stays null.
     */
    private Exception error;
    private String filePath;

    /**
     * Copy-on-write lets a listener remove itself inside onDownloadFinished, as DownloadQueue
     * does, while notifyFinished is still iterating.
     */
    private final List<DownloadListener> listeners = new CopyOnWriteArrayList<>();

    private boolean wasCached = false;

    public PartDownloadTask(Uri sourceUri, Uri remoteUri, String localPath) {
        this.sourceUri = sourceUri;
        this.remoteUri = remoteUri;
        this.localPath = localPath;
    }

    private synchronized void notifyProgress(int read, int total) {
        for (DownloadListener p : listeners) {
            p.onProgress(read, total);
        }
    }

    public Exception getError() {
        return error;
    }

    final ImageCallback progressListener = new TaskProgressListener(this);

    protected Void downloadPart(Void... params) {

        FileHelper fh = new FileHelper(PPApplication.getInstance());
        try {
            final File destFile = new File(localPath);
            if (!destFile.exists()) {

                File preInstalledFile = new File(LoaderRegistry.resolvePath(sourceUri.toString()));
                // The network is used unless the resolved pre-installed path exists and is a
                // directory.
                if (!preInstalledFile.exists() || !preInstalledFile.isDirectory()) {

                    // download from network
                    File file = BitmapCache.getInstance().fetchFile(remoteUri.toString(), Integer.MAX_VALUE, true, progressListener, true, true);
                    // A failed fetch becomes an IOException, which is stored in error.
                    if (file == null) {
                        throw new IOException("Error downloading part");
                    }
                    fh.copyRecursively(file, destFile);

                }
                else {
                    // moveFile is given destFile's parent as its target.
                    fh.moveFile(preInstalledFile, destFile.getParentFile());
                }

            }
            else {
                wasCached = true;
            }
            // Reached for both cached and newly obtained files, but never after an IOException.
            filePath = destFile.getAbsolutePath();
        }
        catch (IOException e) {
            error = e;
        }

        return null;
    }

    // Lets the progress callback publish from the download thread.
    void publishDownloadProgress(Integer... values) {
        publishProgress(values);
    }

    public synchronized void addListener(DownloadListener downloadListener) {
        listeners.add(downloadListener);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        notifyFinished();
    }

    public void addListeners(List<DownloadListener> listeners) {
        this.listeners.addAll(listeners);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // values[0] is the percentage and values[1] the bytes read, as TaskProgressListener
        // publishes them; listeners get them as onProgress's two arguments in that order.
        notifyProgress(values[0], values[1]);
    }

    public String getFilePath() {
        return filePath;
    }

    public synchronized void removeListener(DownloadListener downloadRequestTask) {
        this.listeners.remove(downloadRequestTask);
    }

    public synchronized void notifyFinished() {

        for (DownloadListener p : listeners) {
            p.onDownloadFinished(this);
        }
    }

    public boolean isWasCached() {
        return wasCached;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return downloadPart(params);
    }

    public String getRemoteUrl (){
        return remoteUri.toString();
    }

    /**
     * Only remoteUri decides equality; DownloadQueue's contains and indexOf depend on this.
     */
    @Override
    public boolean equals(final Object o) {
        return remoteUri.equals(((PartDownloadTask) o).remoteUri);
    }

    /**
     * Returns the live list, whose entries DownloadQueue adds to a merged task.
     */
    public List<DownloadListener> getListeners() {
        return listeners;
    }
}
