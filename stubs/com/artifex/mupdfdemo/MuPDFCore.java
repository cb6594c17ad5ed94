/* Stand-in for MuPDF's native renderer, which no registry serves: it reads the page count and
   each page's MediaBox from the PDF's text, and draws a page as a white sheet with a thin frame
   (no text or images are rendered). */
package com.artifex.mupdfdemo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MuPDFCore {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?!s)");
    private static final Pattern MEDIA_BOX = Pattern.compile(
            "/MediaBox\\s*\\[\\s*([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s*\\]");
    private final List<PointF> pageSizes = new ArrayList<PointF>();

    public class Cookie {
        /**
         * Does nothing here, whereas MuPDF's abort stops a render that is in progress.
         */
        public void abort() {
        }
    }

    public MuPDFCore(byte[] buffer) throws Exception {
        String text = new String(buffer, "ISO-8859-1");
        if (!text.startsWith("%PDF")) {
            throw new Exception("not a PDF document");
        }
        PointF defaultSize = new PointF(612, 792);
        Matcher box = MEDIA_BOX.matcher(text);
        if (box.find()) {
            defaultSize = size(box);
        }
        Matcher page = PAGE.matcher(text);
        // Only page objects written as plain text are counted. MuPDF also reads pages held in
        // compressed object streams, which this scan misses, so such a file gets fewer pages here,
        // or none.
        while (page.find()) {
            int end = text.indexOf("endobj", page.end());
            Matcher own = MEDIA_BOX.matcher(text.substring(page.end(), end < 0 ? text.length() : end));
            pageSizes.add(own.find() ? size(own) : defaultSize);
        }
    }

    private static PointF size(Matcher m) {
        return new PointF(Float.parseFloat(m.group(3)) - Float.parseFloat(m.group(1)),
                Float.parseFloat(m.group(4)) - Float.parseFloat(m.group(2)));
    }

    public int countPages() {
        return pageSizes.size();
    }

    public PointF getPageSize(int page) {
        return pageSizes.get(page);
    }

    public void drawPage(Bitmap bitmap, int page, int pageW, int pageH, int patchX, int patchY,
            int patchW, int patchH, Cookie cookie) {
        drawOpaquePage(bitmap, page, pageW, pageH, patchX, patchY, patchW, patchH, cookie);
    }

    public Bitmap drawOpaquePage(Bitmap bitmap, int page, int pageW, int pageH, int patchX, int patchY,
            int patchW, int patchH, Cookie cookie) {
        getPageSize(page);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint frame = new Paint();
        frame.setStyle(Paint.Style.STROKE);
        frame.setColor(Color.GRAY);
        canvas.drawRect(-patchX, -patchY, pageW - patchX - 1, pageH - patchY - 1, frame);
        return bitmap;
    }

    public void onDestroy() {
        pageSizes.clear();
    }
}
