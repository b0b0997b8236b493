/*
 * Stand-in for the Sogou speech recogniser's listener (com.sogou.speech.listener
 * .OutsideCallListener): the callbacks that the recogniser makes.
 */
package com.sogou.speech.listener;

import android.os.Bundle;

import java.util.List;

public interface OutsideCallListener {

    void onBeginningOfSpeech();

    void onBufferReceived(short[] buffer);

    void onResults(List<List<String>> results);

    void onPartResults(List<List<String>> results);

    void onError(int reason);

    void onQuitQuietly(int reason);

    void onEndOfSpeech(String audioPath);

    void onEndOfSpeech(byte[] audio);

    void onRmsChanged(float rmsdB);

    void onReadyForSpeech(Bundle noisyParams);
}
