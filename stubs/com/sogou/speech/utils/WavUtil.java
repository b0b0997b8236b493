/*
 * Stand-in for the Sogou speech SDK's WAV writer (com.sogou.speech.utils.WavUtil).
 */
package com.sogou.speech.utils;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class WavUtil {

    private static final int SAMPLE_RATE = 16000;
    private static final short CHANNELS = 1;
    private static final short BITS = 16;

    /**
     * Writes a 44-byte RIFF/WAVE header (PCM, 16 kHz, mono, 16 bits), then the 16-bit samples
     * little-endian, swapping each pair when the given order is big-endian.
     */
    public static void constructWav(OutputStream out, ByteOrder order, byte[] samples) throws IOException {
        int dataLength = samples.length & ~1;
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put(new byte[] {'R', 'I', 'F', 'F'}).putInt(36 + dataLength)
                .put(new byte[] {'W', 'A', 'V', 'E', 'f', 'm', 't', ' '}).putInt(16)
                .putShort((short) 1).putShort(CHANNELS).putInt(SAMPLE_RATE)
                .putInt(SAMPLE_RATE * CHANNELS * BITS / 8).putShort((short) (CHANNELS * BITS / 8)).putShort(BITS)
                .put(new byte[] {'d', 'a', 't', 'a'}).putInt(dataLength);
        out.write(header.array());
        byte[] data = new byte[dataLength];
        for (int i = 0; i < dataLength; i += 2) {
            boolean swap = order == ByteOrder.BIG_ENDIAN;
            data[i] = samples[swap ? i + 1 : i];
            data[i + 1] = samples[swap ? i : i + 1];
        }
        out.write(data);
    }
}
