/*
 * Runs part downloads one at a time. download builds a PartDownloadTask, registers the caller and
 * this queue as listeners, and enqueues it. startNext executes the head task only while nothing is
 * running, and onDownloadFinished clears current and starts the next. A request equal to a queued
 * task, meaning one with the same remote URI, is merged: its caller's listeners move onto the
 * queued task, which is returned.
 */
package com.ralsavia.reader.model;

import android.net.Uri;

import com.ralsavia.reader.util.DoneListener;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadQueue implements DownloadListener {

    private PartDownloadTask current;

    private DoneListener callback;

    private void startNext() {

        if (queue.size() > 0 && current == null) {
            current = queue.remove(0);
            current.execute();
        }
    }

    private final List<PartDownloadTask> queue = new CopyOnWriteArrayList<>();

    private PartDownloadTask enqueue(PartDownloadTask request) {

        if (!queue.contains(request)) {
            queue.add(request);

        }
        else {

            final int i = queue.indexOf(request);
            PartDownloadTask task = queue.get(i);
            request.removeListener(this);
            task.addListeners(request.getListeners());
            request = task;
        }
        startNext();
        return request;
    }

    public PartDownloadTask download(Uri remoteUri, Uri localUri, String filePath, final DownloadListener listener) {

        PartDownloadTask request = new PartDownloadTask(remoteUri, localUri, filePath);
        request.addListener(listener);
        request.addListener(this);
        return enqueue(request);

    }

    public void clearQueue() {
        queue.clear();
    }

    /** Drops the task from the queue, unless it is already running. */
    public void cancel(PartDownloadTask task) {
        queue.remove(task);
    }

    @Override
    public void onProgress(int downloaded, int total) {

        // nothing implemented yet
    }

    /**
     * Moves a task beyond the first three slots to the front, moves its follower to slot 1 and, if
     * its predecessor is also beyond slot 2, moves that to slot 2. For i = 5 in a queue of seven,
     * it swaps 0/5, then 1/6, then 2/4. Tasks already in slots 0–2, or absent, stay where they
     * are.
     */
    public void prioritize(final PartDownloadTask requestTask) {

        int i = queue.indexOf(requestTask);
        if (i > 2) {
            Collections.swap(queue, 0, i);

            if (i + 1 < queue.size()) {
                Collections.swap(queue, 1, i + 1);
            }

            if (i - 1 > 2) {
                Collections.swap(queue, 2, i - 1);
            }
        }
    }

    /**
     * Drops every queued task first; the callback fires once, on the next download to finish,
     * including one that is already running.
     */
    public void setCallback(DoneListener doneListener) {
        clearQueue();
        this.callback = doneListener;
    }

    @Override
    public void onDownloadFinished(PartDownloadTask task) {
        current = null;
        task.removeListener(this);
        if (callback != null) {
            callback.onDone();
            callback = null;
        }
        startNext();
    }
}
