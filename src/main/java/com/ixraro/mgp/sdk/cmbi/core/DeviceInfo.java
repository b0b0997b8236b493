/*
 * Reads the device columns of the MBI report rows fresh on each call, with nothing cached: id,
 * operator, OS release, model, screen size, network kind, root flag, clock and CPU ABI. MbiConfig
 * builds the one instance with the application context, and MbiCenter reaches it through that
 * config.
 */
package com.ixraro.mgp.sdk.cmbi.core;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.ixraro.mgp.sdk.mbi.channel.platform.tools.NetWorkUtils;
import com.ixraro.mgp.sdk.mbi.channel.platform.tools.SystemUtils;

import java.io.File;
import java.util.Date;

/**
 * The device columns of the MBI report rows, read when asked.
 */
public class DeviceInfo {

    /**
     * Checked in this order; the first path that exists ends the search.
     */
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sbin/su", "/vendor/bin/su"};

    private final Context context;

    DeviceInfo(Context context) {
        this.context = context;
    }

    public String getDeviceId() {
        return SystemUtils.getDeviceId(context);
    }

    public String getOperators() {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Gives an empty string when the telephony service is absent.
        return manager == null ? "" : manager.getNetworkOperatorName();
    }

    public String getSystem() {
        return Build.VERSION.RELEASE;
    }

    public String getDeviceType() {
        return Build.MODEL;
    }

    public String getResolution() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Width then height in pixels, joined by an asterisk: 1080 by 2340 gives "1080*2340".
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }

    public String getNetworkType() {
        return NetWorkUtils.getNetType(context);
    }

    /**
     * 1 when an su binary is found, else 0.
     */
    public int getRoot() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * No server answers with its time here, so this is the device's own time.
     */
    public Date getServerDate() {
        return new Date();
    }

    public String getCpuAbi() {
        // The first supported ABI is the device's preferred one; an empty array gives "".
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }
}
