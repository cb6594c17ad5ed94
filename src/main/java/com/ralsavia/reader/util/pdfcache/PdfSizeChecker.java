/*
 * Estimates, off the main thread, how much of an issue is still to download. When the device is
 * online but not on Wi-Fi and the estimate exceeds 20 after dividing by 1000, it posts a warning
 * dialog on the main thread with that number in the text. Only parts with no file on disk count,
 * because createPart returns non-null just for those.
 */
package com.ralsavia.reader.util.pdfcache;

import android.util.Log;

import com.ralsavia.android.lanuovanz.R;
import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.model.IssueFile;
import com.ralsavia.reader.model.issue.Issue;

class PdfSizeChecker implements Runnable
{
    final PdfCache owner;
    final Issue issue;

    PdfSizeChecker(PdfCache owner, Issue issue)
    {
        this.owner = owner;
        this.issue = issue;
    }



    @Override
    public void run()
    {

        try {
            if (PPApplication.getInstance().isNetworkAvailable()) {
                boolean isWifiConnected =
                        (PPApplication.getInstance().getConnectionType().compareTo("wifi")
                                == 0);
                // On Wi-Fi nothing is summed and no dialog appears; the connection type must equal
                // "wifi" exactly.
                if (!isWifiConnected) {  // no dialog popup on issue download when we're on wi-fi
                    int result = 0;
                    // As in setIssue, an issue with no parts list entries is measured by its main
                    // part alone.
                    if (this.issue.getParts().size() == 0) {

                        IssueFile pdfPart = this.issue.getMainPart();

                        if (this.owner.createPart(pdfPart.getUrl()) != null) { // only parts that aren't cached yet
                            result += pdfPart.getSize();
                        }
                    }
                    else {
                        IssueFile pdfPart;
                        for (int i = 0; i < this.issue.getParts().size(); i++) {
                            pdfPart = this.issue.getPart(i);
                            if (this.owner.createPart(pdfPart.getUrl()) != null) {
                                result += pdfPart.getSize();
                            }
                        }
                    }

                    PPApplication app = PPApplication.getInstance();
                    // For example, uncached parts of 15000 and 9000 sum to 24000, giving 24, which
                    // exceeds 20, so the dialog shows "24"; 20 or less shows nothing.
                    final int mb = result / 1000;
                    if (mb > 20) {
                        String value = "" + mb;
                        String dialogText =
                                app.getString(R.string.issue_download_message).replace("%d",
                                        value);
                        PPApplication.runOnMainThread(new DownloadWarningRunnable(this, app, dialogText));
                    }
                }
            }
        }
        catch (Exception e) {
            // Any exception is logged, and no dialog is shown.
            Log.e("Reader", "PPPdfCache.checkPdfPartsSize - Exception", e);
        }
    }
}
