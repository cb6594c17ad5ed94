/*
 * Splash state entered when the intro is tapped after the banner phase. It waits for the intro to
 * finish and then hands over to AdvertisingShownSplashState. All other events, including further
 * taps or a splash end, leave it unchanged.
 */
package com.ralsavia.reader.model.splash;

public class AdvertisingSplashState implements SplashState {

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
		//ignore
	}

	@Override
	public void onIntroFinished(SplashStateContext context) {
		// States hold no fields, so a fresh object per transition carries nothing over.
		context.setState(new AdvertisingShownSplashState());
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
