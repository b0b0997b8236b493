/*
 * Stand-in for Umeng's push service (com.umeng.message.PushAgent), which cannot be had here: it
 * keeps what it is told and sends nothing.
 */
package com.umeng.message;

import android.content.Context;

public class PushAgent {

    private static final PushAgent instance = new PushAgent();

    private boolean enabled;
    private boolean started;
    private String appKey;
    private String secret;

    public static PushAgent getInstance(Context context) {
        return instance;
    }

    public void enable() {
        enabled = true;
    }

    public void onAppStart() {
        started = true;
    }

    public void setAppkeyAndSecret(String appKey, String secret) {
        this.appKey = appKey;
        this.secret = secret;
    }
}
