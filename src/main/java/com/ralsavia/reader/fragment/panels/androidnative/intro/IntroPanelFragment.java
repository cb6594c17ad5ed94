/*
 * Panel that plays the opening intro and closes the activity when the intro is done, times out or
 * fails to load. onAttach listens for the timeout broadcast and onResume starts loading.
 * onContentLoaded reads opening.xml, sets the logo and close images, and builds an ImageSwitcher
 * and IntroAnimator, or hands the new content to an animator that is still playing. onPause and
 * onResume pause and resume the animator, and an analytics session runs from onCreateView to
 * onDestroy.
 */
package com.ralsavia.reader.fragment.panels.androidnative.intro;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

import com.ralsavia.android.lanuovanz.R;
import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.analytics.AnalyticsManager;
import com.ralsavia.reader.fragment.panels.androidnative.BasePanelFragment;
import com.ralsavia.reader.model.IssueFeed;
import com.ralsavia.reader.model.content.IssueSourceList;
import com.ralsavia.reader.util.PPUtilities;
import com.ralsavia.reader.view.ImageViewFactory;
import com.ralsavia.reader.view.IntroView;

import java.io.File;

public class IntroPanelFragment extends BasePanelFragment {

	private LocalBroadcastManager broadcastManager;

	/**
	 * The receiver is created with the fragment, so the same instance can be registered in
	 * onAttach and unregistered later.
	 */
	private final BroadcastReceiver timeoutReceiver = new IntroFinishReceiver(this);
	private IntroAnimator introAnimator;
	private IntroView introView;

	public static IntroPanelFragment newInstance(IssueFeed issue, int panelIndex, boolean withMenu) {
		IntroPanelFragment fragment = new IntroPanelFragment();
		putPanelArguments(issue, panelIndex, withMenu, fragment);
		return fragment;
	}

    /**
     * Unregistering is skipped once the fragment is detached from its activity, and an
     * IllegalArgumentException from the manager is ignored.
     */
    private void unregisterSafely(BroadcastReceiver receiver) {
        if (getActivity() != null) {
            try {
                broadcastManager.unregisterReceiver(receiver);
            } catch(IllegalArgumentException e) {
                // swallow
            }
        }
    }

	@Override
	protected void onLoadError() {
		FragmentActivity activity = getActivity();
		// The activity is finished only while the fragment is still attached.
		if (isAdded() && !isDetached() && activity != null) {
			activity.finish();
		}
	}

	@Override
	protected void onNoContent() {
		// play nothing
	}

	@Override
	protected int getBackgroundColor2() {
		return 0;
	}

	@Override
	protected void onContentLoaded(File panelRootDir) {
		// Timeout listening ends as soon as content arrives, so a later timeout broadcast cannot
		// close a playing intro.
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(timeoutReceiver);
        File xmlFile = new File(panelRootDir, "opening.xml");
        // Without opening.xml the panel shows nothing and sends no intro-loaded broadcast.
        if (xmlFile.exists()) {
            IssueSourceList _o = IssueSourceList.parse(xmlFile);

            DisplayMetrics metrics = new DisplayMetrics();
			
			ViewGroup view = (ViewGroup) getView();
			if (view != null) {
				FrameLayout introLayout = (FrameLayout) view.findViewById(R.id.panel_intro_layout);
				final Activity activity = getActivity();
				// Display metrics are filled only on this path, where the layout has to be
				// inflated. The layout is inflated without being attached to the view and gets the
				// tap-to-close listener.
				if (introLayout == null) {
					activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
					LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					introLayout = (FrameLayout) inflater.inflate(R.layout.panel_intro_layout, view, false);
					introLayout.setOnClickListener(new CloseClickListener(this, activity));
				}
				ImageView introLogo = (ImageView) introLayout.findViewById(R.id.panel_intro_layout_logo);
				introLogo.setImageURI(Uri.parse("file://" + PPUtilities.getHomeFolderPath() + "/assets/intro-logo.png"));
				ImageView closeButton = (ImageView) introLayout.findViewById(R.id.panel_intro_layout_close_button);
				Uri closeImageUri = Uri.parse("file://" + PPUtilities.getHomeFolderPath() + "/assets/intro-close-button.png");
				closeButton.setImageURI(closeImageUri);
				
				// An animator that is still playing just switches to the new folder and frame
				// list, so the running cycle and its switcher are kept.
				if (introAnimator != null && introAnimator.isPlaying()) {
					introAnimator.updateContent(panelRootDir, _o);
				}else{
					ImageSwitcher switcher = new ImageSwitcher(activity);

					switcher.setFactory(
							new ImageViewFactory(activity));
					
					// Incoming frames fade in over 500 ms while the outgoing frame fades out over
					// 1000 ms, so the two overlap.
					Animation in = new AlphaAnimation(0.0f, 1.0f);
					in.setDuration(500);
					
					Animation out = new AlphaAnimation(1.0f, 0.0f);
					out.setDuration(1000);
					
					switcher.setInAnimation(in);
					switcher.setOutAnimation(out);
				
					switcher.setLayoutParams( new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
							FrameLayout.LayoutParams.MATCH_PARENT));
					
					switcher.setClipChildren(false);
					
					FrameLayout c = (FrameLayout) introLayout.findViewById(R.id.panel_intro_layout_image_switcher_container);
					c.addView(switcher);
					
					((PPApplication) getActivity().getApplication()).sendFirstContentBroadcast();

					introAnimator = new IntroAnimator(panelRootDir, switcher, introLayout, view, metrics.density, _o, activity.getResources(), introView);
	
					// Posting the animator runs its first step on the UI thread.
					view.post(introAnimator);
				}
	
				// This is sent on both paths once the view exists, telling listeners that the
				// intro has loaded.
				broadcastManager.sendBroadcast(new Intent("com.ralsavia.reader.app.PPSplashStateContextWrapper.introLoaded"));
			}
        }
	}

	@Override
	public void onPanelVisible() {
		// nothing to do
	}

	@Override
	public void onPanelHidden() {
		// nothing to do
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		broadcastManager = LocalBroadcastManager.getInstance(activity);
		// The timeout receiver is registered on every attach; onContentLoaded and onDestroy remove
		// it.
		broadcastManager.registerReceiver(timeoutReceiver, new IntentFilter("com.ralsavia.reader.app.PPSplashStateContextWrapper.introTimeout"));
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (introView != null) {
			if (introView.getParent() != null) {
				introView.refresh();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		AnalyticsManager.getInstance().startSession();
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroy() {
		unregisterSafely(timeoutReceiver);
		AnalyticsManager.getInstance().endSession();
		super.onDestroy();
	}

	@Override
	public void onPause() {

		if (introAnimator!=null) {
			// Pausing before super stops the animator from rescheduling itself while the fragment
			// is paused.
			introAnimator.pause();
		}

		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (introAnimator!=null) {
			introAnimator.resume();
		}else{
			// Loading starts only while no animator exists; after that, resuming just restarts the
			// frame cycle.
			startLoading();
		}
	}
}
