/*
 * Stand-in for the Sogou speech SDK's audio player (com.sogou.speech.utils.CommonUtils.playAudio):
 * plays 16-bit mono PCM at 16 kHz through AudioTrack.
 */
package com.sogou.speech.utils;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

public class CommonUtils {

    private static final int SAMPLE_RATE = 16000;
    private static final int WAV_HEADER = 44;

    /**
     * Skips a 44-byte WAV header when the data starts with RIFF. Returns the bytes played, or a
     * negative code when the audio track cannot play them.
     */
    public static int playAudio(byte[] data) {
        boolean wav = data.length >= WAV_HEADER && data[0] == 'R' && data[1] == 'I' && data[2] == 'F' && data[3] == 'F';
        int offset = wav ? WAV_HEADER : 0;
        int minBuffer = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        if (minBuffer < 0) {
            return minBuffer;
        }
        AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(minBuffer, data.length - offset), AudioTrack.MODE_STREAM);
        try {
            if (track.getState() != AudioTrack.STATE_INITIALIZED) {
                return -1;
            }
            track.play();
            int played = track.write(data, offset, data.length - offset);
            track.stop();
            return played;
        } finally {
            track.release();
        }
    }
}
