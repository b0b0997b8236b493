/*
 * Gives Settings.Secure.ANDROID_ID as the device id, the value DeviceInfo reports.
 */
package com.ixraro.mgp.sdk.mbi.channel.platform.tools;

import android.content.Context;
import android.provider.Settings;

public class SystemUtils {

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
