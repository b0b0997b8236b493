/*
 * Keeps the game's callback, a pending exit listener and the last extend API code in static
 * fields, and turns each channel result into a call on them. Everything except exit listeners and
 * extend answers goes through commonResult, which wraps a state code, a message and optional data
 * into one JSON string. The callback must be set by PlatformGame.initInActivity before any channel
 * result arrives, or these calls throw.
 */
package com.ixraro.mgp.sdk.mbi.channel.platform.interfaces;

import android.os.Bundle;

import com.ixraro.mgp.sdk.mbi.channel.platform.bean.Goods;
import com.ixraro.mgp.sdk.mbi.channel.platform.core.result.Result;
import com.ixraro.mgp.sdk.mbi.channel.platform.tools.PlatformLog;
import com.ixraro.mgp.sdk.mbi.game.platform.interfaces.OnExitListener;
import com.ixraro.mgp.sdk.mbi.game.platform.interfaces.callback.OnGameHandleCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the channel's results into what the game receives: JSON with a state_code for
 * OnGameHandleCallback.onCommonResult, the pending OnExitListener, or an extend API answer.
 */
public class PlatformCallbackHandle {

    private static OnGameHandleCallback gameHandleCallback;
    private static OnExitListener exitListener;
    /**
     * Only the latest request's code is kept, so if two extend requests are open at once, both
     * answer under the second code.
     */
    private static int extendApiCode;

    public static void setGameHandleCallback(OnGameHandleCallback callback) {
        gameHandleCallback = callback;
    }

    public static void setExitListener(OnExitListener listener) {
        exitListener = listener;
    }

    public static void setExtendApiCode(int apiCode) {
        extendApiCode = apiCode;
    }

    public static void callBackInit(Result result) {
        // Init results go only to the debug log; the game is not told.
        PlatformLog.d("channel init " + result);
    }

    /**
     * On success data holds validateInfo, the bundle's entries as a JSON object string for the
     * game's server to verify, and the bundle's channel_id and opcode.
     */
    public static void callBackLogin(Result result, Bundle bundle) {
        if (result != Result.SUCCESS) {
            commonResult(301, "login failed", null);
            return;
        }
        try {
            JSONObject validateInfo = new JSONObject();
            // Every bundle entry is copied, including channel_id and opcode, which also appear at
            // the top level of data.
            for (String key : bundle.keySet()) {
                validateInfo.put(key, bundle.get(key));
            }
            JSONObject data = new JSONObject();
            data.put("validateInfo", validateInfo.toString());
            data.put("channel_id", bundle.getString("channel_id"));
            data.put("opcode", bundle.getString("opcode"));
            commonResult(300, "login success", data);
        } catch (JSONException e) {
            PlatformLog.e(e);
        }
    }

    public static void callBackPay(Result result, String orderId, Goods goods) {
        try {
            JSONObject data = new JSONObject();
            data.put("order_id", orderId);
            // goods must not be null, because its id is read before the result is checked. Success
            // sends 100, and any other result, cancel included, sends 101.
            data.put("goods_id", goods.getGoodsId());
            if (result == Result.SUCCESS) {
                commonResult(100, "pay success", data);
            } else {
                commonResult(101, "pay failed", data);
            }
        } catch (JSONException e) {
            PlatformLog.e(e);
        }
    }

    /**
     * A confirmed exit goes to the listener that exit left pending, or as state_code 500 when none
     * is; a cancelled one leaves the player in the game.
     */
    public static void callBackExit(Result result) {
        OnExitListener listener = exitListener;
        // The field is cleared before use, so a listener fires at most once, even when the exit is
        // cancelled.
        exitListener = null;
        if (result != Result.SUCCESS) {
            return;
        }
        if (listener != null) {
            listener.onExitSuccess();
        } else {
            commonResult(500, "exit", null);
        }
    }

    public static void callbackExtendAPI(Bundle bundle) {
        // The answer goes out under the code set by the latest PlatformGame.extendAPI call.
        gameHandleCallback.onExtendAPICallBack(extendApiCode, bundle);
    }

    public static void callBackGoods(JSONArray goods) {
        commonResult(800, "goods list", goods);
    }

    private static void commonResult(int stateCode, String message, Object data) {
        try {
            JSONObject result = new JSONObject();
            result.put("state_code", stateCode);
            result.put("message", message);
            // Null data leaves the key out, so a failed login gives
            // {"state_code":301,"message":"login failed"} with no data field.
            if (data != null) {
                result.put("data", data);
            }
            gameHandleCallback.onCommonResult(result.toString());
        } catch (JSONException e) {
            PlatformLog.e(e);
        }
    }
}
