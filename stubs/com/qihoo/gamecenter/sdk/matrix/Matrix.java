/*
 * Stand-in for the 360 game-centre SDK (com.qihoo.gamecenter.sdk.matrix.Matrix), a sign-in and
 * billing service with screens of its own, which cannot be had here. It shows no screen: it keeps
 * the last intent given for each function_code and answers at once. Sign-in (257) and account
 * switch (258) answer with a new access token each time, payment (1025) answers unpaid, and every
 * other function_code answers null, unless setAnswer gave another answer for that code.
 */
package com.qihoo.gamecenter.sdk.matrix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Matrix {

    private static final String TAG = "Matrix";

    private static final Map<Integer, Intent> lastIntents = new HashMap<Integer, Intent>();
    private static final Map<Integer, String> answers = new HashMap<Integer, String>();

    /**
     * Only logs; the 360 SDK's init sets the SDK up for the activity.
     */
    public static void init(Activity activity) {
        Log.i(TAG, "init");
    }

    public static void destroy(Context context) {
        Log.i(TAG, "destroy");
    }

    public static void invokeActivity(Context context, Intent intent, IDispatcherCallback callback) {
        execute(context, intent, callback);
    }

    public static void execute(Context context, Intent intent, IDispatcherCallback callback) {
        int functionCode = intent.getIntExtra("function_code", 0);
        lastIntents.put(functionCode, intent);
        Log.i(TAG, "function_code " + functionCode);
        if (callback != null) {
            callback.onFinished(answer(functionCode));
        }
    }

    private static String answer(int functionCode) {
        if (answers.containsKey(functionCode)) {
            return answers.get(functionCode);
        }
        switch (functionCode) {
            case 257:
            case 258:
                return "{\"data\":{\"access_token\":\"" + UUID.randomUUID() + "\"}}";
            case 1025:
                return "{\"error_code\":1}";
            default:
                return null;
        }
    }

    /**
     * For tests and runs: the last intent given for a function_code.
     */
    public static Intent getLastIntent(int functionCode) {
        return lastIntents.get(functionCode);
    }

    /**
     * For a test's own use only: the answer to give for a function_code from now on.
     */
    public static void setAnswer(int functionCode, String answer) {
        answers.put(functionCode, answer);
    }
}
