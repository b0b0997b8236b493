/*
 * Set by PlatformGame.initInActivity and called by PlatformCallbackHandle; the state codes sent
 * include 100, 101, 300, 301, 500 and 800.
 */
package com.ixraro.mgp.sdk.mbi.game.platform.interfaces.callback;

import android.os.Bundle;

/**
 * Receives the platform's results: extend API answers, and every other result as JSON with a
 * state_code.
 */
public interface OnGameHandleCallback {

    void onExtendAPICallBack(int apiCode, Bundle result);

    void onCommonResult(String result);
}
