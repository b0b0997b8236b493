/*
 * The contract a channel meets. PlatformGame creates ChannelAccessImpl in initInApplication and
 * forwards each game call and Activity event to it with the same arguments, except that pay gets a
 * new order id and exit is called only when api 1 is available.
 */
package com.ixraro.mgp.sdk.mbi.channel.platform.interfaces;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ixraro.mgp.sdk.mbi.channel.platform.bean.GameInfo;
import com.ixraro.mgp.sdk.mbi.channel.platform.bean.Goods;
import com.ixraro.mgp.sdk.mbi.channel.platform.core.PlatformConfig;

/**
 * What a channel does for the platform. Results go back through PlatformCallbackHandle.
 */
public abstract class ChannelAccessible {

    /**
     * config is null when common.properties could not be read, and this is still called then.
     */
    public abstract void initInApplication(Application application, PlatformConfig config);

    /**
     * gameInfo is PlatformChannel's shared object, refilled in place by setGameInfo later.
     */
    public abstract void initInActivity(Activity activity, GameInfo gameInfo);

    /**
     * PlatformGame asks about api 1 before each exit to learn whether the channel shows its own
     * exit screen.
     */
    public abstract boolean apiAvailable(int api);

    public abstract void login(Activity activity);

    public abstract void logout(Activity activity);

    public abstract void switchUser(Activity activity);

    public abstract void exit(Activity activity);

    /**
     * orderId is a fresh 32-character hex string from PlatformGame; callBackPay reports it back
     * together with goods.
     */
    public abstract void pay(Activity activity, String orderId, Goods goods);

    public abstract void gameStarted(Activity activity);

    public abstract void userCenter(Activity activity);

    public abstract void serviceCenter(Activity activity);

    public abstract void floatWindow(Activity activity, boolean open);

    /**
     * extra carries common_api_code, which PlatformGame keeps for the answer sent through
     * callbackExtendAPI.
     */
    public abstract void extCommonAPI(Activity activity, Bundle extra);

    public abstract void onStart(Activity activity);

    public abstract void onRestart(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onStop(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void onNewIntent(Activity activity, Intent intent);

    public abstract void onSaveInstanceState(Activity activity, Bundle savedInstanceState);

    public abstract void onRestoreInstanceState(Activity activity, Bundle savedInstanceState);

    public abstract void onConfigurationChanged(Activity activity, Configuration newConfig);

    /**
     * The role data reaches the channel through GameInfo; a channel whose SDK wants these events
     * overrides them.
     */
    public void loginSuccess(Activity activity) {
    }

    public void roleCreate(Activity activity) {
    }

    public void roleUpgrade(Activity activity) {
    }

    public void payHistoryActivity(Activity activity) {
    }
}
