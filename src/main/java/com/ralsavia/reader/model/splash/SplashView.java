/*
 * The display side of the splash state machine: each method is one step that the sequence asks to
 * show or to end.
 */
package com.ralsavia.reader.model.splash;

/**
 * What shows the splash sequence's steps; the timeouts call it from their timer threads.
 */
public interface SplashView {

	void showSplash();

	void showBannerAd();

	void hideBannerAd();

	void closeBanner();

	void showIntro();

	void hideIntro();

	void showAdvertising();

	void dismissSplash();
}
