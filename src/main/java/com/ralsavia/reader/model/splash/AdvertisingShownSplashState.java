/*
 * Splash state reached after advertising is done or the intro is finished. Only two events move it
 * on: an advertising tap switches the context to IntroSplashState and a splash end to
 * EndSplashState. Every other callback is a no-op, so late timer or banner events cannot pull the
 * flow back.
 */
package com.ralsavia.reader.model.splash;

public class AdvertisingShownSplashState implements SplashState {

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
		context.setState(new IntroSplashState());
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
