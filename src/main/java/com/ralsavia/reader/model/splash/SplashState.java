/*
 * Event interface for the splash flow: SplashStateContext forwards each timer, banner, intro,
 * advertising and lifecycle event to its current state, which may replace itself through
 * context.setState.
 */
package com.ralsavia.reader.model.splash;

@SuppressWarnings("unused")
public interface SplashState {

	void onBannerTimeout(SplashStateContext context);
	void onBannerShown(SplashStateContext context);
	void onBannerClosed(SplashStateContext context);
	void onBannerDismissed(SplashStateContext context);
	
	void onIntroTap(SplashStateContext context);
	void onIntroFinished(SplashStateContext context);
	
	void onAdvertisingDone(SplashStateContext context);
	void onAdvertisingTap(SplashStateContext context);
	
	void onSplashEnd(SplashStateContext context);
	void onSplashStart(SplashStateContext context);
}
