/*
 * Splash state once the banner is done, whether it timed out, was closed or was dismissed. A tap
 * on the intro leads to AdvertisingSplashState, and onAdvertisingDone leads straight to
 * AdvertisingShownSplashState. All other events are ignored.
 */
package com.ralsavia.reader.model.splash;

public class BannerShownSplashState implements SplashState {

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
		//ignore
	}

	@Override
	public void onBannerDismissed(SplashStateContext context) {
		//ignore
	}

	@Override
	public void onIntroTap(SplashStateContext context) {
		context.setState(new AdvertisingSplashState());
	}

	@Override
	public void onIntroFinished(SplashStateContext context) {
		//ignore
	}

	@Override
	public void onAdvertisingDone(SplashStateContext context) {
		// Reached when the intro timeout fires without an intro tap, skipping
		// AdvertisingSplashState.
		context.setState(new AdvertisingShownSplashState());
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
