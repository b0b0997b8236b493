/*
 * Stand-in for Umeng's analytics service (com.umeng.analytics.MobclickAgent), which cannot be had
 * here: it keeps what it is told and sends nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    private static String appKey;
    private static String channel;
    private static boolean resumed;

    public static void updateOnlineConfig(Context context, String appKey, String channel) {
        MobclickAgent.appKey = appKey;
        MobclickAgent.channel = channel;
    }

    public static void onResume(Context context) {
        resumed = true;
    }

    public static void onPause(Context context) {
        resumed = false;
    }
}
