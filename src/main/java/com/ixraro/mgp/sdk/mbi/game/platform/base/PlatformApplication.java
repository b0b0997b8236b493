/*
 * Application subclass that, once the base onCreate has run, hands itself to PlatformGame's game
 * handle for initialization.
 */
package com.ixraro.mgp.sdk.mbi.game.platform.base;

import android.app.Application;

import com.ixraro.mgp.sdk.mbi.game.platform.PlatformGame;

/**
 * 将初始化转到Application
 */
public class PlatformApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		 PlatformGame.getGameHandle().initInApplication(this);
	}
}
