/*
 * Drives the reader's lower thumbnail gallery bar. onCreateView inflates and themes it and reads
 * the article index from the PPReaderActivity. setupGallery then attaches a GalleryAdapter and the
 * listeners, so it must follow onCreateView. show and hide slide the gallery panel in from and out
 * to the bottom over 150 ms, and ScrubberAnimationListener completes hiding through the
 * package-private view fields.
 */
package com.ralsavia.reader.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.LinearLayout;

import com.ralsavia.android.lanuovanz.R;
import com.ralsavia.reader.activity.PPReaderActivity;
import com.ralsavia.reader.activity.folioreader.adapters.GalleryAdapter;
import com.ralsavia.reader.activity.folioreader.listeners.IndexItemClickListener;
import com.ralsavia.reader.activity.folioreader.listeners.PageSwitchController;
import com.ralsavia.reader.navigation.ArticleIndex;
import com.ralsavia.reader.navigation.NavigationFragment;
import com.ralsavia.reader.util.ThemeColors;

public class ScrubberFragment extends Fragment {
	
	private final ThemeColors styler;
	/**
	 * Package-private so ScrubberAnimationListener can set these views GONE.
	 */
	LinearLayout rootView;
	FrameLayout galleryPanel;
	private GalleryAdapter adapter;
	private NavigationFragment actionHandler;
	
	private ArticleIndex readerData;
	
	public ScrubberFragment() {
		this.styler = new ThemeColors();
	}

	/**
	 * Hides the {@link Gallery} panel
	 */
	public void hide() {

		// Only a visible panel is animated out, so calling hide while hidden does nothing.
		if (galleryPanel.getVisibility() == View.VISIBLE) {
			Animation slideOutToBottom = AnimationUtils.loadAnimation(
					getActivity(), R.anim.slide_out_to_bottom);
			slideOutToBottom.setDuration(150);
			slideOutToBottom.setAnimationListener(new ScrubberAnimationListener(
					this));
			galleryPanel.startAnimation(slideOutToBottom);
		}
	}

	/**
	 * Shows the {@link Gallery} panel
	 * 
	 * @param articleId
	 *            the initial selected article
	 */
	public void show(int articleId) {
		rootView.setVisibility(View.VISIBLE);
		// articleId is used directly as the gallery position, and it is selected before the
		// slide-in starts.
		getGallery().setSelection(articleId);
		Animation slideInFromBottom = AnimationUtils.loadAnimation(getActivity(),
				R.anim.slide_in_from_bottom_and_fade_in);
		slideInFromBottom.setDuration(150);
		// Set VISIBLE here because the hide listener leaves the panel GONE.
		galleryPanel.setVisibility(View.VISIBLE);
		galleryPanel.startAnimation(slideInFromBottom);
	}

	/**
	 * Updates the gallery data and sets the adapter, the listener and the
	 * {@link PageSwitchController listener}
	 */
	public void setupGallery(PageSwitchController switchController, NavigationFragment listener) {
		Gallery gallery = getGallery();
		// One PageSwitchController takes both touches and selection changes from the gallery.
		gallery.setOnItemClickListener(new IndexItemClickListener(listener));
		// Each call builds a new adapter from readerData; refresh works only after this has run.
		adapter = new GalleryAdapter(getActivity(), readerData);
		gallery.setAdapter(adapter);
		gallery.setOnTouchListener(switchController);
		gallery.setOnItemSelectedListener(switchController);
	}

	/**
	 * Returns whether the {@link Gallery} panel is visible
	 */
	public boolean isShowing() {
		return galleryPanel.getVisibility() == View.VISIBLE;
	}

	/**
	 * Notifies the adapter that its data changed
	 */
	public void refresh() {
		// Before setupGallery there is no adapter and this does nothing.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Convenience method to retrieve the {@link Gallery view}
	 */
	private Gallery getGallery() {
		// Looks the gallery up on each call, so rootView from onCreateView is needed.
		return (Gallery) rootView.findViewById(R.id.reader_scrubber_gallery);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			Bundle savedInstanceState) {

		rootView = (LinearLayout) inflater.inflate(
				R.layout.folio_scrubber_lower_bar, container, false);
		
		final PPReaderActivity readerActivity = (PPReaderActivity) getActivity();
		actionHandler = readerActivity.getNavigationFragment();
		readerData = readerActivity.getArticleIndex();
		
		styler.applyBackgroundColor(getResources(),
				"ui-panels-darkening-layer",
				R.color.panels_darkening_layer,
				rootView);
		
		// The dimming root, the gallery panel and the separator line are themed separately, each
		// with its own key and color resource.
		galleryPanel = (FrameLayout) rootView.findViewById(R.id.reader_scrubber_gallery_panel);
		styler.applyBackgroundColor(getResources(), 
				"ui-panels-secondary-background",
				R.color.panels_secondary_background,
				galleryPanel);
		View separationLine = rootView.findViewById(R.id.reader_scrubber_gallery_separation_line);
		styler.applyBackgroundColor(getResources(), "ui-panels-background", R.color.panels_background, separationLine);
		
		return rootView;
	}
}
