/*
 * Terminal splash state, reached through onSplashEnd from IntroSplashState or
 * AdvertisingShownSplashState. Every callback is a no-op, so late timer tasks or taps cannot
 * change the state. Only startSplash, which sets a new InitialSplashState, leaves it.
 */
package com.ralsavia.reader.model.splash;

public class EndSplashState implements SplashState {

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
		//ignore
	}

	@Override
	public void onSplashStart(SplashStateContext context) {
		//ignore
	}

}
