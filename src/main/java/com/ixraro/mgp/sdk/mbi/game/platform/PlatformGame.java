/*
 * One object serves as both the game's handle and its life-cycle target, and nearly every method
 * forwards to the ChannelAccessible built in initInApplication. That method must run first, from
 * the Application: it reads common.properties, calls Bugly.init and sets up MbiCenter when the
 * read succeeds, and makes the channel either way. initInActivity then registers the game callback
 * with PlatformCallbackHandle, through which the channel's results return. Only extendAPI, exit,
 * pay and goodsData do more than forward.
 */
package com.ixraro.mgp.sdk.mbi.game.platform;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ixraro.mgp.sdk.cmbi.core.MbiConfig;
import com.ixraro.mgp.sdk.cmbi.interfaces.MbiCenter;
import com.ixraro.mgp.sdk.mbi.channel.platform.PlatformChannel;
import com.ixraro.mgp.sdk.mbi.channel.platform.core.PlatformConfig;
import com.ixraro.mgp.sdk.mbi.channel.platform.crash.Bugly;
import com.ixraro.mgp.sdk.mbi.channel.platform.interfaces.ChannelAccessible;
import com.ixraro.mgp.sdk.mbi.channel.platform.interfaces.PlatformCallbackHandle;
import com.ixraro.mgp.sdk.mbi.game.platform.bean.GameInfo;
import com.ixraro.mgp.sdk.mbi.game.platform.bean.Goods;
import com.ixraro.mgp.sdk.mbi.game.platform.interfaces.OnExitListener;
import com.ixraro.mgp.sdk.mbi.game.platform.interfaces.PlatformConfigAble;
import com.ixraro.mgp.sdk.mbi.game.platform.interfaces.callback.OnGameHandleCallback;
import com.ixraro.mgp.sdk.mbi.platform.impl.ChannelAccessImpl;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

/**
 * The game's entry to the platform: its handle, its life cycle and its game info. Each call goes
 * on to the channel, whose results come back through PlatformCallbackHandle.
 */
public class PlatformGame {

    /**
     * Created eagerly; getGameHandle and getGameLifeCycle both return this same object.
     */
    private static final PlatformGame platformGame = new PlatformGame();

    /**
     * Null when common.properties could not be read.
     */
    private static PlatformConfig platformConfig;

    /**
     * Null until initInApplication, so any channel call made before it throws.
     */
    private ChannelAccessible channel;

    public static PlatformGame getGameHandle() {
        return platformGame;
    }

    public static PlatformGame getGameLifeCycle() {
        return platformGame;
    }

    public static GameInfo getGameInfo() {
        return GameInfo.getInstance();
    }

    public static PlatformConfigAble getConfigAble() {
        return platformConfig;
    }

    public void initInApplication(Application application) {
        platformConfig = PlatformConfig.build(application);
        if (platformConfig != null) {
            // Bugly and MbiCenter are set up only when there is a config, so MbiCenter.getDeviceId
            // cannot be used without one.
            Bugly.init(application, platformConfig);
            MbiCenter.getInstance().init(new MbiConfig(application, platformConfig.getCmbiChannelId(),
                    platformConfig.getCmbiAppKey(), platformConfig.getAppVersionName(),
                    platformConfig.getSdkVersionName()));
        }
        channel = new ChannelAccessImpl();
        // The channel is made and initialised even when there is no config, and then it receives
        // null.
        channel.initInApplication(application, platformConfig);
    }

    public void initInActivity(Activity activity, OnGameHandleCallback callback) {
        // The callback is stored before the channel initialises, so any result sent during that
        // init already has a receiver.
        PlatformCallbackHandle.setGameHandleCallback(callback);
        // The channel gets PlatformChannel's live GameInfo, so later setGameInfo calls reach it.
        channel.initInActivity(activity, PlatformChannel.getGameInfo());
    }

    public boolean apiAvailable(int api) {
        return channel.apiAvailable(api);
    }

    public void login(Activity activity) {
        channel.login(activity);
    }

    public void logout(Activity activity) {
        channel.logout(activity);
    }

    public void switchUser(Activity activity) {
        channel.switchUser(activity);
    }

    public void userCenter(Activity activity) {
        channel.userCenter(activity);
    }

    public void serviceCenter(Activity activity) {
        channel.serviceCenter(activity);
    }

    public void floatWindow(Activity activity, boolean open) {
        channel.floatWindow(activity, open);
    }

    public void gameStarted(Activity activity) {
        channel.gameStarted(activity);
    }

    public void loginSuccess(Activity activity) {
        // loginSuccess, roleCreate, roleUpgrade and payHistoryActivity do nothing unless the
        // channel overrides them.
        channel.loginSuccess(activity);
    }

    public void roleCreate(Activity activity) {
        channel.roleCreate(activity);
    }

    public void roleUpgrade(Activity activity) {
        channel.roleUpgrade(activity);
    }

    public void payHistoryActivity(Activity activity) {
        channel.payHistoryActivity(activity);
    }

    /**
     * The answer comes back through OnGameHandleCallback.onExtendAPICallBack under the
     * common_api_code of this request.
     */
    public void extendAPI(Activity activity, Bundle extra) {
        // The code is stored before the request, so an answer that comes back inside the call
        // still goes out under it. extra must not be null.
        PlatformCallbackHandle.setExtendApiCode(extra.getInt("common_api_code"));
        channel.extCommonAPI(activity, extra);
    }

    /**
     * With the channel's own exit screen (api 1) the listener waits for that screen's answer;
     * otherwise the game is told at once to ask the player itself.
     */
    public void exit(Activity activity, OnExitListener listener) {
        // listener must not be null on either path.
        if (channel.apiAvailable(1)) {
            // Any listener left over from an earlier unanswered exit is replaced here.
            PlatformCallbackHandle.setExitListener(listener);
            channel.exit(activity);
        } else {
            listener.onNoExitDialog();
        }
    }

    public void pay(Activity activity, Goods goods) {
        // A random UUID without its hyphens, 32 hex characters, new for each payment and not kept
        // here.
        String orderId = UUID.randomUUID().toString().replace("-", "");
        channel.pay(activity, orderId, goods);
    }

    /**
     * The goods list of assets/goods.json, in snake_case, goes to the game as state_code 800.
     */
    public void goodsData(Activity activity) {
        try {
            InputStream in = activity.getAssets().open("goods.json");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies in 4096-byte chunks until read returns -1, so the whole file is read whatever
            // its size.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            // Decoded as UTF-8 and parsed as a JSON array. A missing file or text that is not an
            // array sends an empty array instead, so the game always gets state 800.
            PlatformCallbackHandle.callBackGoods(new JSONArray(out.toString("UTF-8")));
        } catch (IOException | JSONException e) {
            PlatformCallbackHandle.callBackGoods(new JSONArray());
        }
    }

    public void onStart(Activity activity) {
        // Each life-cycle call from here on goes to the channel with the same arguments.
        channel.onStart(activity);
    }

    public void onRestart(Activity activity) {
        channel.onRestart(activity);
    }

    public void onResume(Activity activity) {
        channel.onResume(activity);
    }

    public void onPause(Activity activity) {
        channel.onPause(activity);
    }

    public void onStop(Activity activity) {
        channel.onStop(activity);
    }

    public void onDestroy(Activity activity) {
        channel.onDestroy(activity);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        channel.onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        channel.onNewIntent(activity, intent);
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
        channel.onSaveInstanceState(activity, outState);
    }

    public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
        channel.onRestoreInstanceState(activity, savedInstanceState);
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        channel.onConfigurationChanged(activity, newConfig);
    }
}
