/*
 * Shows a preview of the selected page at once (image, section title, subtitle and upper-cased
 * author footer) and defers the real page load until the selection settles. Each selection that is
 * not ignored schedules a DelayedPageLoad 500 ms later, and a newer selection or a finger lift
 * cancels it and schedules a new one. While a finger is down, no load is scheduled; lifting it
 * schedules one for the last selected position. ignoreNextSelection suppresses the load and the
 * first-select callback for exactly one selection.
 */
package com.ralsavia.reader.activity.folioreader.listeners;

import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageSwitcher;
import android.widget.TextView;

import com.ralsavia.android.lanuovanz.R;
import com.ralsavia.reader.activity.PPReaderActivity;
import com.ralsavia.reader.view.ImageViewFactory;
import com.ralsavia.reader.navigation.ArticleIndex;
import com.ralsavia.reader.navigation.NavigationFragment;

import java.util.Timer;

public class PageSwitchController implements android.view.View.OnTouchListener, AdapterView.OnItemSelectedListener {

	final PPReaderActivity activity;
	private final NavigationFragment readerController;
	private final ArticleIndex pageInfo;
	private final ImageSwitcher switcher;
	private Timer timer = new Timer();
	private final TextView titleView;
	private final TextView subtitleView;
	private final TextView footerView;
	private boolean touching;
	private int selectedPosition;
	boolean started;

	/**
	 * Set by ignoreNextSelection and cleared at the end of every onItemSelected call, so it only
	 * ever affects the next selection.
	 */
	private boolean ignoreSelection;

	public PageSwitchController(
		PPReaderActivity activity, 
		NavigationFragment controller, 
		ArticleIndex source,
		ImageSwitcher switcher,
		TextView title, 
		TextView subtitle, 
		TextView footer) {
			this.activity = activity;
			this.switcher = switcher;
			this.pageInfo = source;
			this.readerController = controller;
			this.titleView = title;
			this.subtitleView = subtitle;
			this.footerView = footer;
			setupSwitcher();
	}
	
	private void showPage(int position) {
		Uri uri = pageInfo.getVisibleImageUri(position);
		String title = "";
		String subtitle = "";
		String footer = "";
		
		// An empty URI clears the image so the previous page's picture does not stay on screen.
		if (uri != Uri.EMPTY) {
			switcher.setImageURI(uri);
		} else {
			switcher.setImageDrawable(null);
		}
		
		try {
			title = pageInfo.getSectionTitleAt(position);
			subtitle = pageInfo.getSectionSubtitleAt(position);
			footer = pageInfo.getPageAuthor(position);
			if (footer != null) {
				footer = footer.toUpperCase();
			}
			else {
				footer = "";
			}

		} catch (Exception e) {
			// Any failure while reading the texts blanks only the footer; title and subtitle keep
			// whatever was read before the failure.
			footer = "";
		}
		
		if (title!=null) {
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(title);
		} else {
			titleView.setVisibility(View.GONE);
		}
		subtitleView.setText(subtitle);
		footerView.setText(footer);

	}

	/**
	 * Setup ImageSwitcher (flipper between images)
	 */
	private void setupSwitcher() {
		switcher.removeAllViews();
		ImageViewFactory factory = new ImageViewFactory(activity);
		switcher.setFactory(factory);
		
		// Set flipper animation
		Animation animIn = AnimationUtils.loadAnimation(activity, R.anim.fade_in);
		Animation animOut = AnimationUtils.loadAnimation(activity, R.anim.fade_out);
		animIn.setDuration(100);
		animIn.setStartOffset(0);
		animOut.setDuration(150);
		switcher.setInAnimation(animIn);
		switcher.setOutAnimation(animOut);
	}
	
	private void scheduleLoad(final int position) {
		// Cancelling drops any pending load so only the latest position is loaded; a cancelled
		// Timer cannot schedule again, hence the new instance.
		timer.cancel();
		timer = new Timer();
		timer.schedule(new DelayedPageLoad(this, position), 500);
	}
	

	public void ignoreNextSelection() {
		this.ignoreSelection = true;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
		showPage(position);
		if (!ignoreSelection) {
			selectedPosition = position;
			if (!touching) {
				scheduleLoad(selectedPosition);
			}
			
			if (!started) {
				started = true;
				// The navigation fragment hears about the first selection only once, and only for
				// a selection that was not ignored.
				activity.getNavigationFragment().onFirstSelect();
			}
		}
		ignoreSelection = false;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		final int action = event.getAction() & MotionEvent.ACTION_MASK;
		if (action == MotionEvent.ACTION_DOWN) {
			touching = true;
	    } else if (action == MotionEvent.ACTION_UP) {
			touching = false;
			scheduleLoad(selectedPosition);
	    }

	    // Returning false leaves the touch unconsumed so the view still scrolls normally.
	    return false;
	}
	
}
