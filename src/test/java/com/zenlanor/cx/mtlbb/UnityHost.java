/*
 * Helpers the tests share to act as Unity. call idles the main looper after each jniCall, so work
 * the game posts to the main thread has run before a test reads the log, and messages rebuilds its
 * list from ShadowLog on each call, so a list it returned earlier never sees later messages.
 */
package com.zenlanor.cx.mtlbb;

import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the Unity engine's part for tests and the example: starts the launcher, makes the calls
 * that the game makes, and reads what the Unity stand-in received from the "Unity" log tag.
 */
final class UnityHost {

    private UnityHost() {
    }

    static ActivityController<UnityPlayerNativeActivity> launch() {
        // setup() runs create, start, postCreate, resume and visible, so the activity is resumed
        // and shown when this returns.
        return Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup();
    }

    /**
     * A jniCall, as Unity makes it, run through the main looper.
     */
    static void call(String func, String paramJson) {
        SDKService.jniCall(func, paramJson);
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each message as "object method message".
     */
    static List<String> messages() {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * The json of the last OnCallResult for func, null when there is none.
     */
    static String lastResult(String func) throws JSONException {
        String json = null;
        for (String message : messages()) {
            // Later matches overwrite earlier ones, so the last result for func wins; a message
            // with this prefix but without func or json makes getString throw JSONException.
            if (message.startsWith("AndroidHelper OnCallResult ")) {
                JSONObject result = new JSONObject(message.substring("AndroidHelper OnCallResult ".length()));
                if (func.equals(result.getString("func"))) {
                    json = result.getString("json");
                }
            }
        }
        return json;
    }
}
