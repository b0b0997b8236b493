/*
 * Stand-in for the Sogou speech recogniser and the microphone behind it (com.sogou.speech
 * .framework.CoreControl), which cannot be had here. It keeps its listener and its state and
 * recognises nothing: the recogniser's callbacks are what a run or a test plays on the listener.
 */
package com.sogou.speech.framework;

import android.content.Context;

import com.sogou.speech.listener.OutsideCallListener;

public class CoreControl {

    private static final int IDLE = 0;
    private static final int LISTENING = 1;
    private static final int STOPPED = 2;
    private static final int DESTROYED = 3;

    private OutsideCallListener listener;
    private int state = IDLE;

    /**
     * Every argument is ignored, whereas the Sogou recogniser configures itself from them.
     */
    public CoreControl(int area, int p1, int p2, int p3, int p4, int p5, int p6, int p7, int p8,
                       String userId, Context context, boolean saveDebugAudio, String debugAudioDir,
                       boolean saveLog, String audioDir, int maxRecordSeconds, boolean storeInDisk,
                       boolean recognize) {
    }

    public void setRecognizingListener(OutsideCallListener listener) {
        this.listener = listener;
    }

    public void startListening() {
        state = LISTENING;
    }

    public void stopListening() {
        state = STOPPED;
    }

    public void cancelListening() {
        state = IDLE;
    }

    public void destroy() {
        state = DESTROYED;
        listener = null;
    }
}
