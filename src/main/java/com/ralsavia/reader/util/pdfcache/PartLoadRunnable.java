/*
 * Posted to the main thread after a part has been downloaded and extracted, so that the
 * PartRequest can report that it is loaded.
 */
package com.ralsavia.reader.util.pdfcache;

class PartLoadRunnable implements Runnable
{
    final PdfCache owner;
    final PartRequest part;

    PartLoadRunnable(PdfCache owner, PartRequest part)
    {
        this.part = part;
        this.owner = owner;
    }


    @Override
    public void run()
    {
        part.notifyLoaded();
    }
}
