/*
 * Drains the owner's pendingParts on its own thread, removing from index 0 so parts moved to the
 * front by renderPart are fetched first. It calls processPart for each part until the list is
 * empty or null. It then clears the processing flag so PdfQueueStarter can start a worker again.
 */
package com.ralsavia.reader.util.pdfcache;

class PdfPartQueueWorker implements Runnable
{

    final PdfCache owner;

    PdfPartQueueWorker(PdfCache owner)
    {
        this.owner = owner;
    }


    @Override
    public void run()
    {
        synchronized (this) {
            // owner.pendingParts is re-read on every pass, so a list replaced by setIssue or
            // emptied by stop is seen here.
            while (owner.pendingParts != null && owner.pendingParts.size() > 0) {

                if (owner.pendingParts != null && owner.pendingParts.size() > 0) {

                    owner.processing = true;
                    PartRequest pr = owner.pendingParts.remove(0);
                    if (pr != null) {

                        owner.processPart(pr);
                    }
                }
            }
            owner.processing = false;
        }
    }


}
