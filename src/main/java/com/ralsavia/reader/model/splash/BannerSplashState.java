/*
 * Splash state while the banner ad is on screen, set by InitialSplashState when showBanner reports
 * the banner as shown. Closing the banner by hand and the close timeout's dismissal both lead to
 * BannerShownSplashState. Every other event, including the banner timeout, is ignored here.
 */
package com.ralsavia.reader.model.splash;

public class BannerSplashState implements SplashState {

	@Override
	public void onBannerTimeout(SplashStateContext context) {
		//ignore
	}

	@Override
	public void onBannerShown(SplashStateContext context) {
		//ignore
	}

	@Override
	public void onBannerClosed(SplashStateContext context) {
		context.setState(new BannerShownSplashState());
	}

	@Override
	public void onBannerDismissed(SplashStateContext context) {
		context.setState(new BannerShownSplashState());
	}

	@Override
	public void onIntroTap(SplashStateContext context) {
		//ignore
	}

	@Override
	public void onIntroFinished(SplashStateContext context) {
		//ignore
	}

	@Override
	public void onAdvertisingDone(SplashStateContext context) {
		//ignore
	}

	@Override
	public void onAdvertisingTap(SplashStateContext context) {
		//ignore
	}

	@Override
	public void onSplashEnd(SplashStateContext context) {
		//ignore
	}

	@Override
	public void onSplashStart(SplashStateContext context) {
		//ignore
	}

}
