/*
 * Shows a PDF given by url in a PPReaderView that fills the activity. launch puts the url in the
 * intent's data, onCreate asks BitmapCache to load it, and PdfCallback then either shows the file
 * or finishes the activity when the load reports an error. The callback may arrive after the
 * activity is gone, so show returns early once the activity is destroyed.
 */
package com.ralsavia.simplepdfrendering;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.ralsavia.reader.util.image.BitmapCache;
import com.ralsavia.reader.view.PPReaderView;

import java.io.File;

/**
 * Shows a PDF that a page links to: the file is fetched into the cache and its first page shown.
 */
public class PPSimplePDFActivity extends Activity {

    private PPReaderView readerView;

    public static void launch(Context context, String url) {
        Intent intent = new Intent(context, PPSimplePDFActivity.class);
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readerView = new PPReaderView(this);
        setContentView(readerView);
        Uri data = getIntent().getData();
        if (data != null) {
            // Without a data uri nothing is loaded and the reader view stays empty.
            BitmapCache.getInstance().load(data.toString(), Integer.MAX_VALUE, new PdfCallback(this));
        }
    }

    void show(File pdf) {
        // A callback arriving after onDestroy would otherwise reach a reader view that onDestroy
        // has already closed.
        if (isDestroyed()) {
            return;
        }
        readerView.setDocument(pdf);
        // Pages count from zero, so this shows the first page.
        readerView.showPage(0);
    }

    @Override
    protected void onDestroy() {
        readerView.close();
        super.onDestroy();
    }

    /** Shows the fetched file, or closes when it can't be had. */
    static class PdfCallback extends com.ralsavia.reader.util.image.ImageCallback {
        final PPSimplePDFActivity activity;

        PdfCallback(PPSimplePDFActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onFileLoaded(String url, File file) {
            activity.show(file);
        }

        @Override
        public void onError(String url, Exception error) {
            Log.w("Ralsavia", "PPSimplePDFActivity - " + url, error);
            activity.finish();
        }
    }
}
