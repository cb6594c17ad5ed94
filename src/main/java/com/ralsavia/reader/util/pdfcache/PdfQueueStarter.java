/*
 * Starts a PdfPartQueueWorker thread unless the owner's processing flag shows one is running, and
 * sets the flag first so later starters skip.
 */
package com.ralsavia.reader.util.pdfcache;

class PdfQueueStarter implements Runnable
{
    final PdfCache owner;

    PdfQueueStarter(PdfCache owner)
    {
        this.owner = owner;
    }



    @Override
    public void run()
    {
        synchronized (this) {
            if (!owner.processing) {
                owner.processing = true;
                owner.startWorker();
            }
        }
    }


}
