/*
 * First splash state, set by startSplash and by the config-based constructor. On splash start it
 * asks the context to show the splash view. A shown banner leads to BannerSplashState, while a
 * banner timeout or close before the banner shows goes straight to BannerShownSplashState.
 * Dismissal, intro, advertising and end events are ignored.
 */
package com.ralsavia.reader.model.splash;

@SuppressWarnings("unused")
public class InitialSplashState implements SplashState {

	@Override
	public void onBannerTimeout(SplashStateContext context) {
		context.setState(new BannerShownSplashState());
	}

	@Override
	public void onBannerShown(SplashStateContext context) {
		context.setState(new BannerSplashState());
	}

	@Override
	public void onBannerClosed(SplashStateContext context) {
		context.setState(new BannerShownSplashState());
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
		//ignore
	}

	@Override
	public void onSplashStart(SplashStateContext context) {
		context.showSplashView();
	}

}
