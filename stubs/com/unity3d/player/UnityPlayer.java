/*
 * Stand-in for the Unity engine's player (com.unity3d.player.UnityPlayer), which cannot be had
 * here: a plain view for its surface, and messages to the game written to the log under the tag
 * "Unity", so that runs and tests see what the game receives. It renders and runs no game.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

public class UnityPlayer {

    public static Activity currentActivity;

    private final View view;

    public UnityPlayer(Activity activity) {
        currentActivity = activity;
        view = new View(activity);
        view.setFocusable(true);
    }

    /**
     * No player settings, so the activity's defaults apply.
     */
    public Bundle getSettings() {
        return new Bundle();
    }

    public void init(int glesMode, boolean trueColor8888) {
    }

    public View getView() {
        return view;
    }

    public void quit() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    public void configurationChanged(Configuration newConfig) {
    }

    /**
     * Always false here, so the activity sees every repeated-key event as unhandled; the real
     * Unity player passes such events on to the running game.
     */
    public boolean onKeyMultiple(int keyCode, int count, KeyEvent event) {
        return false;
    }

    /**
     * One log line: the game object, the method and the message, separated by spaces.
     */
    public static void UnitySendMessage(String object, String method, String message) {
        Log.i("Unity", object + " " + method + " " + message);
    }
}
