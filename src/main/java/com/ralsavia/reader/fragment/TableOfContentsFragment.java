/*
 * Shows the issue's table of contents as a list in a side panel that slides in from and out to the
 * left over 250 ms. onCreateView themes the panel, builds a FolioPageView adapter from the reader
 * activity's article index and sends item clicks to PageThumbClickListener. hide hands rootView to
 * TocAnimationListener, which sets it GONE at the end of the slide-out. show, hide and isShowing
 * need onCreateView to have run, while refresh does nothing before it.
 */
package com.ralsavia.reader.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ralsavia.android.lanuovanz.R;
import com.ralsavia.reader.activity.PPReaderActivity;
import com.ralsavia.reader.activity.folioreader.adapters.FolioPageView;
import com.ralsavia.reader.activity.folioreader.listeners.PageThumbClickListener;
import com.ralsavia.reader.navigation.ArticleIndex;
import com.ralsavia.reader.navigation.NavigationFragment;
import com.ralsavia.reader.util.ThemeColors;

/**
 * Fragment that loads the toc views and handles panel animations
 * Uses native list view
 *
 */
public class TableOfContentsFragment extends Fragment {

	private final ThemeColors styler;
	private LinearLayout rootView;
	private FolioPageView tocAdapter;
	private NavigationFragment actionHandler;
	private ListView tocList;
	
	public TableOfContentsFragment() {
		this.styler = new ThemeColors();
	}
	
	/**
	 * Animates out the table of contents
	 */
	public void hide() {
		// Only the list slides; the dimming root stays until TocAnimationListener sets it GONE. No
		// visibility check is made, so a hidden panel still plays the animation.
		final View view = rootView;
		Animation slideOutToTheLeft = AnimationUtils.loadAnimation(this
				.getActivity(), R.anim.slide_out_to_left);
		slideOutToTheLeft.setDuration(250);
		slideOutToTheLeft.setAnimationListener(new TocAnimationListener(this, view));
		tocList.startAnimation(slideOutToTheLeft);
	}

	/**
	 * Animates in the table of contents
	 */
	public void show() {
		Animation slideInFromTheLeft = AnimationUtils.loadAnimation(this
				.getActivity(), R.anim.slide_in_from_left);
		slideInFromTheLeft.setDuration(250);
		// Made visible before starting, otherwise the slide-in would not be seen.
		rootView.setVisibility(View.VISIBLE);
		tocList.startAnimation(slideInFromTheLeft);
	}

	/**
	 * Checks if the table of content is already showing
	 * @return true if the table of contents is already shown
	 */
	public boolean isShowing() {
		// Stays true while the slide-out plays, because the root only becomes GONE when the
		// animation ends.
		return rootView.getVisibility() == View.VISIBLE;
	}
	
	/**
	 * Updates the table of content if the adapter is already set
	 */
	public void refresh() {
		if(tocAdapter != null) {
			tocAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			Bundle savedInstanceState) {
		rootView = (LinearLayout) inflater.inflate(R.layout.native_table_of_contents,
				container, false);
		
		final PPReaderActivity readerActivity = (PPReaderActivity) getActivity();
		actionHandler = readerActivity.getNavigationFragment();
		ArticleIndex readerData = readerActivity.getArticleIndex();
		
		styler.applyBackgroundColor(getResources(),
				"ui-panels-darkening-layer",
				R.color.panels_darkening_layer,
				rootView);
		tocList = (ListView) rootView.findViewById(R.id.reader_toc);
		int cacheColor = styler.applyBackgroundColor(getResources(), "ui-panels-background", R.color.panels_background,
				tocList);
		// Matching the hint to the list background keeps scrolling rows drawn on the same color.
		tocList.setCacheColorHint(cacheColor);
		
		tocAdapter = new FolioPageView(getActivity(), readerData);
		tocList.setAdapter(tocAdapter);
		// The click listener gets the same adapter the list uses, together with the activity,
		// handler and index.
		tocList.setOnItemClickListener(new PageThumbClickListener(
				readerActivity, actionHandler,
				readerData, tocAdapter));
		
		return rootView;
	}
	
}
