/*
 * Shows one page of a PDF file, rendered to a bitmap at the view's size. setDocument opens the
 * file through a PdfRenderer. If the file cannot be opened yet, a refresher runnable is posted on
 * the main looper, and it is removed as soon as an open succeeds or close is called. Layout
 * changes and showPage call refresh(false), which draws the current page again. refresh(true)
 * reopens the file first. The page index is zero-based here and one-based for the renderer.
 */
package com.ralsavia.reader.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.ralsavia.pdf.PdfRenderer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Map;

/**
 * The PDF reader's page: the document's current page drawn at the view's size, drawn again when
 * the layout changes and, while the document is still downloading, every second. Its tools
 * (draw, write, erase, ...) are named by ToolIconMap.
 */
public class PPReaderView extends FrameLayout {

    /**
     * Bound to the main looper, so the refresher always runs on the UI thread.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    final Map<String, Integer> toolIcons = new ToolIconMap(this);
    private final PPPageView pageView;
    /**
     * Posted one second after setDocument while no renderer is open. It is removed when a document
     * opens and in close.
     */
    private final Runnable refresher = new RepeatingTaskRunnable(this);
    private PdfRenderer renderer;
    private File document;
    /**
     * Zero-based; refresh passes page + 1 to the renderer.
     */
    private int page = 0;

    public PPReaderView(Context context) {
        this(context, null);
    }

    public PPReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pageView = new PPPageView(context);
        addView(pageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The layout listener is given this view's tree observer, so it is registered at
        // construction and sees every layout pass.
        getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this, getViewTreeObserver()));
    }

    /** Opens the PDF file (one already shown stays as it is); until it opens, the view retries every second. */
    public void setDocument(File pdf) {
        // The argument must not be null, because equals is called on it. Passing the file already
        // set does nothing, so an open renderer is not reopened.
        if (pdf.equals(document)) {
            return;
        }
        document = pdf;
        // Closing first drops the old renderer and any pending retry before the new file is tried.
        close();
        refresh(true);
        // Still null when the file does not exist yet or could not be opened, so a retry is
        // scheduled.
        if (renderer == null) {
            handler.postDelayed(refresher, 1000L);
        }
    }

    public int getPage() {
        return page;
    }

    public void showPage(int index) {
        // Negative indices are clamped to 0. Indices past the end are not checked here, because
        // rendering them is caught in refresh.
        page = Math.max(0, index);
        refresh(false);
    }

    /** Draws the current page at the view's size. */
    void applyLayout() {
        refresh(false);
    }

    /** Draws the current page again; when reopening is asked, the document is opened first. */
    void refresh(boolean reopen) {
        // Opens only when there is no renderer or reopening was asked, and only for a file that
        // exists.
        if ((renderer == null || reopen) && document != null && document.exists()) {
            PdfRenderer opened = PdfRenderer.create();
            try {
                // Only a successful open replaces the current renderer. A failed open leaves the
                // previous one drawing.
                if (opened.open(new FileInputStream(document))) {
                    if (renderer != null) {
                        renderer.close();
                    }
                    renderer = opened;
                    // The document is open now, so the pending retry is no longer needed.
                    handler.removeCallbacks(refresher);
                }
            } catch (IOException e) {
                // A file that cannot be read ends the refresh without drawing.
                return;
            }
        }
        // Before the first layout the size is zero and nothing is drawn. The layout listener calls
        // applyLayout afterwards.
        if (renderer != null && getWidth() > 0 && getHeight() > 0) {
            try {
                // For example, page 0 asks the renderer for page 1 at the view's current width and
                // height.
                Bitmap bitmap = renderer.renderOpaque(getWidth(), getHeight(), page + 1, "PPReaderView", "");
                pageView.showBitmap(bitmap);
            } catch (IndexOutOfBoundsException e) {
                // A page past the document's end draws nothing.
            }
        }
    }

    public void close() {
        handler.removeCallbacks(refresher);
        if (renderer != null) {
            renderer.close();
            renderer = null;
        }
    }
}
