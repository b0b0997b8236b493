/*
 * Starts Tencent Bugly crash reporting, tagged with the channel id and app version taken from a
 * PlatformConfig. config is dereferenced, so it must be non-null, such as the result of a
 * successful PlatformConfig.build.
 */
package com.ixraro.mgp.sdk.mbi.channel.platform.crash;

import android.content.Context;
import android.text.TextUtils;

import com.ixraro.mgp.sdk.mbi.channel.platform.core.PlatformConfig;
import com.ixraro.mgp.sdk.mbi.channel.platform.tools.PlatformLog;
import com.ixraro.mgp.sdk.mbi.channel.platform.tools.PropertiesUtil;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Properties;

public class Bugly {

    public static void init(Context context, PlatformConfig config) {
        Properties properties = PropertiesUtil.getProperties(context, "minions.properties");
        String appId = null;
        String buildTime = null;
        if (properties != null) {
            appId = properties.getProperty("bugly_app_id");
            buildTime = properties.getProperty("build_time");
        }
        // A missing minions.properties or an empty bugly_app_id falls back to the placeholder id.
        appId = TextUtils.isEmpty(appId) ? "YOUR_BUGLY_APP_ID" : appId;
        // A non-empty build_time becomes a suffix on the reported version: versionName 1.2.0 with
        // build_time b7 is reported as 1.2.0-b7, otherwise the plain versionName is used.
        buildTime = TextUtils.isEmpty(buildTime) ? "" : "-" + buildTime;
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        strategy.setAppChannel(config.getChannelId());
        strategy.setAppVersion(config.getAppVersionName() + buildTime);
        // Debug reporting is enabled only when the resolved mode equals MODE_DEBUG.
        CrashReport.initCrashReport(context, appId, config.getDebugMode() == PlatformConfig.MODE_DEBUG, strategy);
        PlatformLog.d("bugly init finish " + appId);
    }
}
