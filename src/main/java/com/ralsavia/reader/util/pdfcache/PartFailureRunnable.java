/*
 * Posted to the main thread when a part can't be downloaded or extracted; it reports the failure
 * to the part's loader with a null argument.
 */
package com.ralsavia.reader.util.pdfcache;

class PartFailureRunnable implements Runnable
{
    final PdfCache owner;
    final PartRequest part;


    PartFailureRunnable(PdfCache owner, PartRequest part)
    {
        this.owner = owner;
        this.part = part;
    }


    @Override
    public void run()
    {
        part.getLoader().onError(null);
    }
}
