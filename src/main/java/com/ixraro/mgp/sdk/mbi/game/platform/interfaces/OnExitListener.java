/*
 * PlatformGame.exit calls onNoExitDialog at once; onExitSuccess comes later, through
 * PlatformCallbackHandle.callBackExit.
 */
package com.ixraro.mgp.sdk.mbi.game.platform.interfaces;

/**
 * Told how an exit request ends: the channel's own exit screen confirmed it, or the channel has no
 * exit screen and the game must ask the player itself.
 */
public interface OnExitListener {

    void onExitSuccess();

    void onNoExitDialog();
}
