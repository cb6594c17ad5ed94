/*
 * Downloads an issue's multimedia files in the background through the owning PdfCache's file
 * store. ZIP files are unpacked into their multimedia directory, or into the issue's thumbs folder
 * when the thumbnails archive is at position 0. After each URL, whether it succeeded or failed,
 * the task publishes progress. onProgressUpdate then runs on the UI thread and asks the owner to
 * recompute progress.
 */
package com.ralsavia.reader.util.pdfcache;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.ralsavia.reader.model.issue.Issue;

import java.io.File;
import java.io.IOException;

class MultimediaLoadTask extends AsyncTask<String, Void, Void>
{
    final PdfCache owner;
    final Issue issue;
    final String thumbnailsUrl;

    MultimediaLoadTask(PdfCache owner, Issue issue, String thumbnailsUrl)
    {
        this.owner = owner;
        this.issue = issue;
        this.thumbnailsUrl = thumbnailsUrl;
    }



    @Override
    protected Void doInBackground(String... parts)
    {
        for (int i = 0; i < parts.length; i++) {
            String url = parts[i];
            try {
                // Once cancelled, downloading stops for the remaining URLs, but progress is still
                // published for each of them.
                if (!isCancelled()) {

                    final File file = owner.fileStore.loadMultimedia(url, true);
                    // Files that are not ZIPs are only downloaded, not extracted.
                    if (url.endsWith(".zip")) {
                        if (file != null && file.exists()) {

                            final String dir = owner.fileStore.getMultimediaDirectory(issue, url);
                            // An empty value means the archive goes into the URL's multimedia
                            // directory, not the thumbs folder.
                            String thumbsFolder = "";
                            if (i == 0 && !TextUtils.isEmpty(thumbnailsUrl)) { // thumbnails are in first position
                                thumbsFolder = owner.fileStore.getIssueDirectory(issue) + "thumbs";
                            }
                            owner.zipExtractor.copyRecursively(file, (TextUtils.isEmpty(thumbsFolder) ? new File(dir) : new File(thumbsFolder)));
                        }
                    }
                }
            }
            catch (IOException e) {
                // A failed download or extraction is logged, and the loop moves on to the next
                // URL.
                Log.e("Reader", "PPPdfCache.startLoadingMultimediaFiles - " + e);
            }
            publishProgress();
        }

        return null;
    }

    protected void refreshProgress(Void... progress)
    {
        // This reaches the owner on the UI thread, because onProgressUpdate calls it.
        owner.updateProgress();
    }


    @Override
    protected void onProgressUpdate(Void[] values)
    {
        refreshProgress(values);
    }
}
