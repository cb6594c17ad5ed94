/*
 * Holds the scrubber preview panel, with a thumbnail switcher and kicker, title and author texts,
 * and animates it in and out from the bottom. onCreateView stores the navigation handler and
 * article index from the PPReaderActivity. createPageSwitchController passes these and the preview
 * views to a new PageSwitchController, so it must run after onCreateView.
 * ScrubberPanelAnimationListener finishes hiding by setting the root view to GONE.
 */
package com.ralsavia.reader.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageSwitcher;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsavia.android.lanuovanz.R;
import com.ralsavia.reader.activity.PPReaderActivity;
import com.ralsavia.reader.activity.folioreader.listeners.PageSwitchController;
import com.ralsavia.reader.navigation.ArticleIndex;
import com.ralsavia.reader.navigation.NavigationFragment;
import com.ralsavia.reader.util.ThemeColors;

public class ScrubberPanelFragment extends Fragment {
	
	/**
	 * Package-private so ScrubberPanelAnimationListener can hide it.
	 */
	RelativeLayout rootView;
	private LinearLayout panel;
	private final ThemeColors styler;
	private ArticleIndex readerData;
	
	private NavigationFragment actionHandler;
	
	public ScrubberPanelFragment() {
		this.styler = new ThemeColors();
	}
	
	/**
	 * Returns the initialized {@link PageSwitchController}
	 */
	public PageSwitchController createPageSwitchController() {
		 
		// Each call builds a new controller bound to the current views, using readerData and
		// actionHandler from onCreateView.
		return new PageSwitchController(
				(PPReaderActivity) getActivity(),
				actionHandler,
				readerData,
				(ImageSwitcher) rootView.findViewById(R.id.folio_scrubber_thumb),
				(TextView) rootView.findViewById(R.id.folio_scrubber_kicker),
				(TextView) rootView.findViewById(R.id.folio_scrubber_title),
				(TextView) rootView.findViewById(R.id.folio_scrubber_author));
	}
	
	/**
	 * Shows the panel
	 */
	public void show() {
		// The root is shown before the panel animates, otherwise the slide-in would not be seen.
		rootView.setVisibility(View.VISIBLE);
		Animation slideInFromBottom = AnimationUtils.loadAnimation(this
				.getActivity(), R.anim.scrubber_panel_in);
		panel.startAnimation(slideInFromBottom);
	}
	
	/**
	 * Hides the panel
	 */
	public void hide() {
		
		// Unlike the other panels, this plays whatever the current visibility is.
		Animation slideOutToBottom = AnimationUtils.loadAnimation(this.getActivity(),
				R.anim.scrubber_panel_out); 
		slideOutToBottom.setAnimationListener(new ScrubberPanelAnimationListener(this));
		panel.startAnimation(slideOutToBottom);
	}

	/**
	 * Returns the layout for this fragment
	 */
	@Override
	public View onCreateView (final LayoutInflater inflater, final ViewGroup container,
			Bundle savedInstanceState) {
		
		rootView = (RelativeLayout) inflater.inflate(
				R.layout.folio_scrubber_panel, container, false);
		
		final PPReaderActivity readerActivity = (PPReaderActivity) getActivity();
		actionHandler = readerActivity.getNavigationFragment();
		readerData = readerActivity.getArticleIndex();
		
		panel = (LinearLayout) rootView.findViewById(R.id.folio_scrubber_panel);
		styler.applyBackgroundColor(getResources(), 
				"ui-panels-background",
				R.color.panels_background,
				panel);
		
		return rootView;
	}
}
