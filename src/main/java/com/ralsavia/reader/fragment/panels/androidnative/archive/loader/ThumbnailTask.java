/*
 * Loads one issue's cover off the UI thread and shows it in a row's view holder. onPreExecute
 * hides the selection overlay, and the background step fetches a file from BitmapCache and decodes
 * it. Back on the UI thread, the bitmap is shown with a fade-in and the issue's current selection
 * is applied again. A cancelled task or a null bitmap leaves the row untouched.
 */
package com.ralsavia.reader.fragment.panels.androidnative.archive.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsavia.android.lanuovanz.R;
import com.ralsavia.reader.fragment.panels.androidnative.archive.ArchiveIssue;
import com.ralsavia.reader.fragment.panels.androidnative.archive.adapter.IssueViewHolder;
import com.ralsavia.reader.util.image.BitmapCache;

import java.io.File;
import java.io.IOException;

public class ThumbnailTask extends AsyncTask<Void, Void, Bitmap> {
	
	private final int width;
    private final String path;
    IssueViewHolder holder;
    private final ArchiveIssue issue;

    public ThumbnailTask(String url, IssueViewHolder holder, int width, ArchiveIssue issue) {
        this.path = url;
        this.width = width;
        this.holder = holder;
        this.issue = issue;
    }
    
    @Override
    protected Bitmap doInBackground(Void... params) {
        return decodeThumbnail(params);
    }

    protected Bitmap decodeThumbnail(Void... params) {
        Bitmap result = null;
        // Cancellation is checked once, before the fetch. A task cancelled after this point still
        // decodes, but its result is not shown.
        if (!isCancelled()) {
			try {
				File file = BitmapCache.getInstance().getFile(path, true);
                String filePath = file.getPath();
				result = BitmapFactory.decodeFile(filePath);

            } catch (IOException e) {
                // An IOException is only printed and result stays null, so the cover stays blank.
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        showBitmap(bitmap);
    }

    @Override
	protected void onPreExecute() {
		// The overlay is hidden while loading, so a recycled row does not show the previous
		// issue's selection.
		holder.setSelectedState(false);
	}

    protected void showBitmap (Bitmap result) {
        if (!isCancelled() && result != null) {
        	ImageView cover = holder.getCover();
        	TextView nameView = holder.getNameView();
        	
            cover.setImageBitmap(result);
            cover.setVisibility(View.VISIBLE);
            nameView.setVisibility(View.VISIBLE);

            Animation anim = AnimationUtils.loadAnimation(cover.getContext(), R.anim.fade_in);
            // The fade runs for 150 ms from offset 0, and FadeInListener sets the cover visible
            // when it ends.
            anim.setDuration(150);
            anim.setStartOffset(0);
            anim.setAnimationListener(new FadeInListener(this, cover));
            cover.startAnimation(anim);
            
            // The issue's selection as it is now: it may have changed while the cover loaded.
            holder.setSelectedState(issue.isSelected());
        }
    }

}
