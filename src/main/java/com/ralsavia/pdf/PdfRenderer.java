/*
 * Declares the rendering contract for PDF pages, and create always returns a MuPdfRenderer. In
 * that implementation getPageBounds and the tile renders need a successful open first, while
 * renderPage opens and closes its stream by itself.
 */
package com.ralsavia.pdf;

import android.graphics.Bitmap;
import android.graphics.RectF;

import java.io.InputStream;

public abstract class PdfRenderer {
    public static PdfRenderer create() {
        return new MuPdfRenderer();
    }

    // generates the bitmap
    public abstract Bitmap renderScaled(float tileWidth, float tileHeight, RectF patchViewRect, int pageIndex, String caller, String extraInfo, double scale);

    /**
     * In MuPdfRenderer the page number is 1-based and the whole page is fitted into the tile.
     */
    public abstract Bitmap renderOpaque(int tileWidth, int tileHeight, int pageIndex, String caller, String extraInfo);

    public abstract Bitmap renderPage(String extraInfo, int imageWidth, boolean mupdf, InputStream inStream, int pageNum,
                                      int arrayIndex);

    // gets pdf dimensions
    public abstract RectF getPageBounds(int pageIndex);

    // opens and closes the document
    // -----------------------------------------
    public abstract boolean isOpen();

    public abstract boolean open(InputStream stream);

    public abstract void close();
}
