/*
 * Shows a native panel while its content is fetched through the shared bitmap cache. It shows a
 * centred spinner, schedules wait messages that grow more insistent on a handler, and asks the
 * cache for the content under the current content name. A PanelLoadCallback receives the result,
 * removes the loading views and then asks again through loadIssue with a PanelRefreshCallback,
 * which passes on a folder only when it has changed. Subclasses receive the outcome through
 * onNoContent, onContentLoaded and onLoadError, and they supply the background colour, which also
 * decides the message text colour.
 */
package com.ralsavia.reader.fragment.panels.androidnative;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.GestureDetectorCompat;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralsavia.android.lanuovanz.R;
import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.fragment.panels.HorizontalSwipeListener;
import com.ralsavia.reader.fragment.panels.PanelFragment;
import com.ralsavia.reader.fragment.panels.VerticalSwipeListener;
import com.ralsavia.reader.util.image.BitmapCache;

import java.io.File;

public abstract class BasePanelFragment extends PanelFragment {

	
	protected abstract int getBackgroundColor2();

	protected abstract void onNoContent();

	protected abstract void onContentLoaded(File panelFile);

	protected abstract void onLoadError();

	
	/**
	 * Times after startLoading at which the three wait messages appear. WaitMessageRunnable posts
	 * the differences, so 6000, 10000 and 30000 give gaps of 6 s, 4 s and 20 s.
	 */
	static final long[] WAIT_DELAYS_MS = { 6000, 10000, 30000 };

	private BitmapCache issueLoader;

	/**
	 * Key passed to the cache. It is set to the content URL on attach and can be replaced through
	 * resolveTrackId.
	 */
	private String contentName;

	private TextView messageView;

	/**
	 * Absolute path of the last folder delivered. PanelLoadCallback and PanelRefreshCallback
	 * compare incoming folders against it to detect new content.
	 */
	String extractedPath;

	private ProgressBar loadingSpinner;

	/**
	 * Created in startLoading on the calling thread's looper. It is only dereferenced when
	 * waitRunnable is non-null, because both are set together.
	 */
	Handler handler;

	WaitMessageRunnable waitRunnable;

	View rootView;

	/**
	 * Repeats the cache request with a PanelRefreshCallback, which acts only when a folder other
	 * than extractedPath comes back. It does nothing before onAttach has fetched the cache.
	 */
	void loadIssue() {
		if (issueLoader != null) {
			issueLoader.load(contentName, 0, new PanelRefreshCallback(this));
		}
	}

	private void showSpinner() {
		// Created once and reused: a 50 dp square centred in the content frame.
		if (loadingSpinner == null) {
			loadingSpinner = new ProgressBar(getActivity(), null,
					android.R.attr.progressBarStyle);
			int size = PPApplication.dpToPx(50);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
			params.gravity = Gravity.CENTER;
			loadingSpinner.setLayoutParams(params);
		}
		loadingSpinner.setIndeterminate(true);
		// A view can have only one parent, so the spinner is added only when it is not already
		// attached; addView would throw otherwise.
		if (loadingSpinner.getParent() == null) {
			((FrameLayout) getView().findViewById(R.id.panel_fragment_content_layout))
					.addView(loadingSpinner);
		}
	}

	void clearLoadingViews() {
		// Clears every pending callback on the handler, which stops further wait messages. A
		// non-null waitRunnable means the handler was created with it.
		if (waitRunnable != null) {
			handler.removeCallbacksAndMessages(null);
		}

		// getView can be null once the view is destroyed; the remove helpers then skip their work.
		View v = getView();
		removeSpinner(v);
		removeMessage(v);
	}

	private void removeSpinner(View v) {
		if (loadingSpinner != null && v != null) {
			((FrameLayout) v.findViewById(R.id.panel_fragment_content_layout))
					.removeView(loadingSpinner);
		}
	}

	private void removeMessage(View v) {
		if (messageView != null && v != null) {
			((FrameLayout) v.findViewById(R.id.panel_fragment_content_layout))
					.removeView(messageView);
		}
	}

	/**
	 * Adds a centred text message to the content frame, creating the view on first use. The
	 * fragment's view must already exist.
	 */
	final void showMessage(String msg) {
		if (messageView == null) {
			messageView = new TextView(getActivity());
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER;
			int margin = PPApplication.dpToPx(30);
			params.setMargins(margin, margin, margin, margin);
			messageView.setLayoutParams(params);
			messageView.setGravity(Gravity.CENTER);
			// Keeps the text readable: white on a black background, black on any other colour.
			if (getBackgroundColor2() == Color.BLACK) {
				messageView.setTextColor(Color.WHITE);
			} else {
				messageView.setTextColor(Color.BLACK);
			}
		}
		// The view is reused across calls, so a later wait message replaces the text in the same
		// view instead of stacking a new one.
		if (messageView.getParent() == null) {
			((FrameLayout) getView().findViewById(R.id.panel_fragment_content_layout))
					.addView(messageView);
		}
		messageView.setText(msg);
		// The size is in scaled pixels, the default unit of setTextSize(float).
		messageView.setTextSize(28);
	}

	/**
	 * Call only after onCreateView, since showSpinner reads getView. The spinner and the first
	 * wait message are set up before the load starts, so a result that arrives during the load
	 * finds them in place to clear.
	 */
	protected void startLoading() {
		showSpinner();

		handler = new Handler();
		waitRunnable = new WaitMessageRunnable(this);
		handler.postDelayed(waitRunnable,
				WAIT_DELAYS_MS[0]);

		if (issueLoader != null) {
			issueLoader.load(contentName, Integer.MAX_VALUE,
					new PanelLoadCallback(this));
		}
	}

	@Override
	public void onReady() {
	}

	@Override
	public void onDownloadUpdate(int percent, float receivedBytes,
			float totalBytes) {
	}

	@Override
	public void onLifecycleEvent(String event) {
		// Only onCreate and onStart are forwarded, as created and started; any other event is
		// ignored.
		if (event.equals("onCreate")) {
			sendPanelEvent("created");
		} else if (event.equals("onStart")) {
			sendPanelEvent("started");
		}
	}

	@Override
	public void onVisibilityChanged(boolean visible) {
		// non implementato nel layout nativo
	}

	public void resolveTrackId(String trackId) {
		contentName = trackId;
	}

	@Override
	public void notifyAdvReady() {
		// non implementato nel layout nativo
	}

	@Override
	public void resumeWebPage() {
		// non implementato nel layout nativo
	}

	@Override
	public void pauseWebPage() {
		// non implementato nel layout nativo
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		issueLoader = BitmapCache.getInstance();
		// The content URL is the first cache key; UriPanelFragment replaces it in onResume with
		// the URL's path parameter.
		contentName = getContentUrl();
		sendPanelEvent("initialized");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.panel_fragment_content, container,
				false);
		rootView.setBackgroundColor(getBackgroundColor2());

		// create the gesture detector
		String orientation = settings
				.getProperty("newsstand-panels-orientation");
		GestureDetector.SimpleOnGestureListener listener = null;
		// Only the value vertical, in any letter case, selects vertical swipes. A missing or
		// different value falls back to horizontal.
		if (!TextUtils.isEmpty(orientation)
				&& orientation.equalsIgnoreCase("vertical")) {
			listener = new VerticalSwipeListener(this);
		} else {
			listener = new HorizontalSwipeListener(this);
		}
		GestureDetectorCompat gest = new GestureDetectorCompat(getActivity(),
				listener);
		// The swipe listener stays on the root view until PanelLoadCallback removes it once new
		// content is shown.
		rootView.setOnTouchListener(new PanelGestureTouchListener(this, gest));

		return rootView;
	}

	@Override
	public void onRefresh() {
		// non implementato nel layout nativo
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Stops pending wait messages so none of them runs against a detached fragment.
		if (waitRunnable != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}

}
