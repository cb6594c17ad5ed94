/*
 * Image callback that performs the file side of a single-issue delete once Issue.load hands over
 * the loaded issue, reading owner, context and callback from its DeleteIssueTask.
 */
package com.ralsavia.reader.model.archive;

import com.ralsavia.reader.model.issue.Issue;
import com.ralsavia.reader.util.FileHelper;
import com.ralsavia.reader.util.image.BitmapCache;
import com.ralsavia.reader.util.image.ImageCallback;

class IssueDeleteHandler extends ImageCallback {
    final DeleteIssueTask task;
    IssueDeleteHandler(final DeleteIssueTask task) {
        super();
        this.task = task;
    }

    @Override
    public void onLoaded(final Issue issue) {
        FileHelper fileHelper = new FileHelper(task.owner.context);
        BitmapCache sdCardCache = BitmapCache.getInstance();


        // Exactly one storage layout is cleared: HTML first, then a content folder, otherwise page
        // images and PDFs. Thumbnails and covers are removed afterwards in every case.
        if (issue.isHtml()) {
            task.owner.deleteIssueHtml(issue, sdCardCache, fileHelper);
        } else if (issue.hasContentFolder()) {
            // delete physical content
            task.owner.clearIssueDirectory(issue, fileHelper);
        } else {
            task.owner.deleteIssueFiles(issue, sdCardCache);
        }
        // delete thumbnails
        fileHelper.deleteRecursively(sdCardCache.getThumbnailsPath(issue));
        //delete covers
        fileHelper.deleteRecursively(sdCardCache.getCoversPath(issue));
        // The task's callback is signalled only after every delete above has run.
        task.callback.onComplete();
    }
}
