/*
 * Drives the splash screen's progress bar while configuration content downloads, then starts
 * loading the app configuration. onProgress sizes and fills the bar. onLoaded decides from the
 * network state and the URL scheme whether to go on or show an exit alert. A download error shows
 * the same alert.
 */
package com.ralsavia.reader.util;

import android.util.Log;
import android.widget.ProgressBar;

import com.ralsavia.android.lanuovanz.R;
import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.activity.PPSplashScreenActivity;
import com.ralsavia.reader.model.AppConfig;
import com.ralsavia.reader.model.ItemLoadedListener;
import com.ralsavia.reader.util.image.ImageCallback;

public class ConfigurationLoadingCallback extends ImageCallback {
	private final long startTimeMillis;
	private final ProgressBar progressBar;
	private final PPSplashScreenActivity splashActivity;
	private final ItemLoadedListener listener;
	/**
	 * When true, onLoaded only makes the bar indeterminate again and goes no further.
	 */
	private final boolean finished;

	public ConfigurationLoadingCallback(PPSplashScreenActivity activity, ProgressBar progressBar, boolean finished, ItemLoadedListener listener ) {
		this.splashActivity = activity;
		this.progressBar = progressBar;
		this.startTimeMillis = System.currentTimeMillis();
		this.finished = finished;
		this.listener = listener;
	}
	@Override
	public void onProgress(int downloaded, int length) {
		DebugLog.debugLog("Ralsavia", String.format("PPConfigurationLoadingCallback.onProgress - downloading zip: %d of %d",downloaded,length));
		// The bar only updates mid-download: 200 of 500 sets max 500 and progress 200, while 0 of
		// 500 or 500 of 500 are skipped.
		if((downloaded > 0) && (length > downloaded)) {
			progressBar.setMax(length);
			progressBar.setProgress(downloaded);
			// During the first four seconds after construction the bar stays indeterminate, even
			// though its values are already set.
			if(System.currentTimeMillis() > startTimeMillis + 4000) {
				progressBar.setIndeterminate(false);
			}
		}
	}
	@Override
	public void onError(Exception e) {
		PPUtilities.showAlert(splashActivity, R.string.htmlCacheErrorMessage, R.string.exitButtonText);
	}
	
	@Override
	public void onLoaded(String url) {
		progressBar.setIndeterminate(true);
		
		Log.d("Ralsavia", "PPSplashScreenActivity.onCreate - html5 updated, homeUrl: " + url);
		if(!finished) {
			// Goes on when online, or when offline with a local file URL; offline with a remote
			// URL shows the exit alert instead.
			if( PPApplication.getInstance().isNetworkAvailable() || url.startsWith("file:") ){
				// Offline with a local file still goes on, but the offline toast is posted first.
				if( !PPApplication.getInstance().isNetworkAvailable() ) {
					PPConnectionChangeReceiver.showOfflineError();
				}
				splashActivity.setAdUrl(url);
				AppConfig config = AppConfig.getInstance();
				config.load(listener);
				// If the configuration is already loaded, the listener is called here directly
				// with it.
				if(config.isLoaded()) {
					listener.onLoaded(config);
				}
			} else {
				PPUtilities.showAlert(splashActivity, R.string.htmlCacheErrorMessage, R.string.exitButtonText);
			}
		}
	}
}
