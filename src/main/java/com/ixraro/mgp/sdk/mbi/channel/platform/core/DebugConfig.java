/*
 * Reads the device-wide run mode file on each getInstance call and keeps the result in a new
 * immutable object.
 */
package com.ixraro.mgp.sdk.mbi.channel.platform.core;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * A run mode set on the device, over debug_mode of common.properties: a file named debugMode in the
 * IxraRo folder, beside forceLog, that holds the mode as an integer.
 */
public class DebugConfig {

    private final int mode;

    private DebugConfig(int mode) {
        this.mode = mode;
    }

    public static DebugConfig getInstance(Context context) {
        // Uses external storage when it is mounted and the app's private files folder otherwise,
        // so the file is looked for in only one place.
        File dir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? Environment.getExternalStorageDirectory() : context.getFilesDir();
        File modeFile = new File(dir, "IxraRo" + File.separator + "debugMode");
        int mode = -1;
        if (modeFile.isFile()) {
            try (BufferedReader reader = new BufferedReader(new FileReader(modeFile))) {
                // A file holding " 2 " gives 2. On an empty file readLine returns null, and that
                // NullPointerException, like text that is not a number, leaves -1.
                mode = Integer.parseInt(reader.readLine().trim());
            } catch (IOException | RuntimeException e) {
                mode = -1;
            }
        }
        return new DebugConfig(mode);
    }

    /**
     * -1 when no mode is set on the device.
     */
    public int getMode() {
        return mode;
    }
}
