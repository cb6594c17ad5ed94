/*
 * Renders PDF pages into ARGB_8888 bitmaps through a MuPDFCore built from the document's full
 * bytes. open reads the stream into memory, creates the core and keeps it only when it reports at
 * least one page; close destroys the core and resets the page count. The render methods take
 * 1-based page numbers and decrement them before calling the core, while getPageBounds passes its
 * index through unchanged. renderPage opens and closes the document itself, whereas renderScaled,
 * renderOpaque and getPageBounds need a successful open first.
 */
package com.ralsavia.pdf;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Log;

import com.artifex.mupdfdemo.MuPDFCore;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MuPdfRenderer extends PdfRenderer {
    private MuPDFCore core;
    private int pageCount = -1;

    // ------------------------------------- private helpers
    private byte[] readBytes(InputStream inputStream) throws IOException {
        // this dynamically extends to take the bytes you read
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        // this is storage overwritten on each iteration with bytes
        int bufferSize = 1024;
        // One 1024-byte chunk is reused on every pass; only the first len bytes of it are copied
        // each time.
        byte[] buffer = new byte[bufferSize];
        // we need to know how may bytes were read to write them to the byteBuffer
        int len;
        BufferedInputStream in = new BufferedInputStream(inputStream);
        BufferedOutputStream out = new BufferedOutputStream(byteBuffer);

        // read returns -1 only at end of stream, so the whole input is consumed before the loop
        // ends.
        while ((len = in.read(buffer, 0, bufferSize)) >= 0) {
            out.write(buffer, 0, len);
        }
        // Flushing first pushes bytes still held in the buffered wrapper into byteBuffer; without
        // it toByteArray could return a short array.
        out.flush();
        byte[] bufferOrig = byteBuffer.toByteArray();
        out.close();
        // and then we can return your byte array.
        return bufferOrig;
    }

    @Override
    public Bitmap renderScaled(float tileWidth, float tileHeight, RectF patchViewRect, int pageIndex, String extraInfo,
                               String callerComponent, double scale) {

        // Turns the 1-based page number into the core's 0-based index.
        pageIndex--;

        // The casts truncate, so a tile width of 255.9 becomes 255.
        int width = (int) tileWidth;
        int height = (int) tileHeight;

        Bitmap bmpOut = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        PointF pageBounds = core.getPageSize(pageIndex);

        // The page size divided by scale is the size of the whole rendered page, and the patch
        // origin divided by scale is the tile's offset in it; for example, a 600x800 page at scale
        // 0.5 renders as 1200x1600, and a patch left of 300 becomes an x offset of 600.
        int width2 = (int) (pageBounds.x / scale);
        int height2 = (int) (pageBounds.y / scale);
        int offx = (int) (patchViewRect.left / scale);
        int offy = (int) (patchViewRect.top / scale);

        MuPDFCore.Cookie coo = core.new Cookie();
        return core.drawOpaquePage(bmpOut, pageIndex, width2, height2, offx, offy, width, height, coo);
    }

    @Override
    public Bitmap renderOpaque(int tileWidth, int tileHeight, int pageIndex, String extraInfo, String callerComponent) {

        Bitmap bmpOut = Bitmap.createBitmap(tileWidth, tileHeight, Bitmap.Config.ARGB_8888);

        pageIndex--;

        MuPDFCore.Cookie coo = core.new Cookie();
        // The whole page is drawn at tile size with no offset, so it is fitted into the tile, and
        // the bitmap the core returns is kept.
        bmpOut = core.drawOpaquePage(bmpOut, pageIndex, tileWidth, tileHeight, 0, 0, tileWidth, tileHeight, coo);

        return bmpOut;
    }

    @Override
    public Bitmap renderPage(String fileName, int imageWidth, boolean mupdf, InputStream inputStream, int pageNum,
                             int arrayPageIndex) {
        Bitmap bmpOut = null;

        pageNum--;

        // When open fails, nothing is drawn and null is returned.
        if (open(inputStream)) {
            PointF pageBounds = core.getPageSize(pageNum);
            // Keeps the page's aspect ratio: a 300x400 page at imageWidth 600 gives 600 / 0.75 =
            // 800.
            int imageHeight = (int) (imageWidth / (pageBounds.x / pageBounds.y));

            bmpOut = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);

            MuPDFCore.Cookie coo = core.new Cookie();
            core.drawPage(bmpOut, pageNum, imageWidth, imageHeight, 0, 0, imageWidth, imageHeight, coo);
            // After the first draw the page is drawn again: opaquely, keeping the returned bitmap,
            // when mupdf is false, otherwise with drawPage into the same bitmap.
            if (!mupdf) {
                bmpOut = core.drawOpaquePage(bmpOut, pageNum, imageWidth, imageHeight, 0, 0, imageWidth, imageHeight,
                        core.new Cookie());
            } else {
                core.drawPage(bmpOut, pageNum, imageWidth, imageHeight, 0, 0, imageWidth, imageHeight,
                        core.new Cookie());
            }

            // The document is closed after each page, so getPageBounds needs another open after
            // this call.
            close();
        }

        return bmpOut;
    }

    @Override
    public RectF getPageBounds(int pageIndex) {
        RectF pageBounds;

        pageBounds = new RectF();
        PointF point = core.getPageSize(pageIndex);
        pageBounds.set(0, 0, point.x, point.y);

        return (pageBounds);
    }

    @Override
    public boolean isOpen() {
        // Open state is defined only by whether a core is held.
        return core != null;
    }

    @Override
    public boolean open(InputStream inputStream) {
        /* open renderer */
        try {
            byte[] bytes = readBytes(inputStream);
            inputStream.close();
            core = new MuPDFCore(bytes);
            pageCount = core.countPages();

            // A document with no pages is closed and reported as a failed open.
            if (pageCount > 0)
                return true;
            else
                close();
        } catch (Exception e) {
            // Both library exceptions and OutOfMemoryError are logged and end in a false return.
            Log.w("Magview.PdfRendering", "MuPDFEngine.setPdfDoc - exception in libmupdf ", e);
        } catch (OutOfMemoryError e) {
            // pdf size is too big
            Log.w("Magview.PdfRendering", "MuPDFEngine.setPdfDoc - the pdf size exceeds the maximum availabe", e);
        }
        return false;
    }

    @Override
    public void close() {
        // close renderer
        core.onDestroy();
        // Requires an open core, because it is dereferenced before being cleared; after this,
        // isOpen is false and pageCount is back to -1.
        core = null;
        pageCount = -1;
    }
}
