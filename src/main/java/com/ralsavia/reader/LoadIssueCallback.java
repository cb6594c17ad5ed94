package com.ralsavia.reader;

import android.content.Context;

import com.ralsavia.android.lanuovanz.R;
import com.ralsavia.reader.model.issue.Issue;
import com.ralsavia.reader.util.PPUtilities;
import com.ralsavia.reader.util.image.ImageCallback;

/**
 * Callback that opens an issue once it has been loaded.
 */
final class LoadIssueCallback extends ImageCallback {

  final Context context;
  final String publicationId;
  final String issueId;
  final int pageNumber;
  final boolean online;

  /**
   * Default constructor.
   * @param context the application context
   * @param publicationId the id of the parent publication
   * @param issueId the id of the issue to be loaded
   * @param pageNumber the current page
   * @param online true if the application is online
   */
  LoadIssueCallback(Context context, String publicationId, String issueId, int pageNumber,
                    boolean online) {
    super();
    this.context = context;
    this.publicationId = publicationId;
    this.issueId = issueId;
    this.pageNumber = pageNumber;
    this.online = online;
  }

  @Override
  public void onProgress(int totalBytes, int downloadedBytes) {
    // progress is not tracked
  }

  @Override
  public void onLoaded(Issue issue) {
    // Cleared first so that both outcomes end the pending link state.
    PPApplication.openingFromLink = false;
    PPApplication.getInstance().setCurrentPublication(issue);
    if (issue.isHtml()) {
      PPApplication.openHtmlIssue(context, issue.getHtmlUrl());
    } else if (issue.isFolio()) {
      boolean isOpened = PPApplication.startFolioReader(context,
          publicationId,
          issueId,
          Integer.valueOf(pageNumber),
          issue.getFolioPath(),
          issue.getFolioName());
      // If the folio or PDF reader cannot open the issue, the generic reader activity is used as a
      // fallback.
      if (!isOpened) {
        PPApplication.startReaderActivity(PPApplication.getCurrentActivity(), publicationId, issueId, Integer.valueOf(pageNumber));
      }
    } else {
      boolean isOpened = PPApplication.startPdfReader(context, publicationId, issueId, Integer.valueOf(pageNumber));
      if (!isOpened) {
        PPApplication.startReaderActivity(PPApplication.getCurrentActivity(), publicationId, issueId, Integer.valueOf(pageNumber));
      }
    }
    // Cleared after launching, so a second open cannot start while this one is in progress.
    PPApplication.readerOpening = false;
  }

  @Override
  public void onError(Issue issue, Exception e) {
    // The link and opening flags are reset on failure too, so later opens are not blocked.
    PPApplication.openingFromLink = false;

    // Close loader dialog
    PPApplication.instance.closeLoadingDialog();

    // Show error message
    int messageResId = online ? R.string.reader_loadingError : R.string.reader_loadingErrorWhileOffline;
    PPUtilities.showAlertIfActive(PPApplication.currentActivity, messageResId, android.R.string.ok);

    PPApplication.readerOpening = false;
  }
}
