/*
 * Splash state entered when the advertising is tapped in AdvertisingShownSplashState. It waits
 * only for the splash end, which moves the context to EndSplashState. Every other event, including
 * repeated taps and timer callbacks, is ignored.
 */
package com.ralsavia.reader.model.splash;

public class IntroSplashState implements SplashState {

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
		context.setState(new EndSplashState());
	}

	@Override
	public void onSplashStart(SplashStateContext context) {
		//ignore
	}

}
