/*
 * Collects the runtime settings of the channel platform layer. build(Context) loads sdk.properties
 * and common.properties, decides whether logging is on, gathers device and package facts, and
 * passes everything to the constructor. The loaded Properties objects and the Context are static,
 * so each build or construction replaces them for every existing instance. getChannelParam and
 * getNetworkType read that shared state at call time rather than a snapshot. Debug mode comes from
 * DebugConfig when it reports anything other than -1, else from the debug_mode property.
 */
package com.ixraro.mgp.sdk.mbi.channel.platform.core;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import com.ixraro.mgp.sdk.cmbi.interfaces.MbiCenter;
import com.ixraro.mgp.sdk.mbi.channel.platform.tools.NetWorkUtils;
import com.ixraro.mgp.sdk.mbi.channel.platform.tools.PlatformLog;
import com.ixraro.mgp.sdk.mbi.channel.platform.tools.PropertiesUtil;
import com.ixraro.mgp.sdk.mbi.channel.platform.tools.SystemUtils;
import com.ixraro.mgp.sdk.mbi.game.platform.interfaces.PlatformConfigAble;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class PlatformConfig implements PlatformConfigAble {

    // =================================== 运营平台配置 ===============================//
    private static final String APP_KEY = "app_key";
    private static final String APP_SECRET = "app_secret";

    // =================================== 运行模式 ===============================//
    private static final String DEBUG_MODE = "debug_mode";
    private static final String LOG = "show_log";
    /**
     * Values stored in debugMode. Bugly treats only MODE_DEBUG (1) as a debug build, so
     * MODE_ANTENATAL (2) is reported the same way as MODE_ON_LINE.
     */
    public static final int MODE_ON_LINE = 0;
    public static final int MODE_DEBUG = 1;
    public static final int MODE_ANTENATAL = 2;

    // =================================== 游戏标识配置 ===============================//
    private static final String ORIENTATION = "screen_orientation";

    // =================================== 渠道SDK标识配置 ===============================//
    private static final String CHANNEL_ID = "channel_id";

    /**
     * Unlike channel_id, which comes from common.properties, channel_version is read from
     * sdk.properties.
     */
    private static final String CHANNEL_VERSION = "channel_version";



    // =================================== 运营平台标识配置 ===============================//

    private static final String CMBI_CHANNEL_ID = "cmbi_channel_id";
    /**
     * Like app_secret, this key has its value replaced by *** when printProperties logs it.
     */
    private static final String CMBI_APP_KEY = "cmbi_app_key";

    /**
     * Instance fields are final and set once by the constructor; only the static fields further
     * down change after an instance exists.
     */
    private final String appName;
    private final String appVersionName;
    private final int appVersionCode;

    private final String sdkVersionName;
    private final int sdkVersionCode;

    private final String channelVersionName;

    private final String ip;
    private final String deviceId;
    private final int debugMode;
    private final boolean log;
    private final boolean landscape;

    private final String channelId;
    private final String appKey;
    private final String appSecret;


    private final String cmbiChannelId;
    private final String cmbiAppKey;



    /**
     * Shared by all instances and overwritten by every constructor call, so getNetworkType queries
     * connectivity through whichever Context was stored last.
     */
    private static Context mContext;

    private static final String SDK_VERSION_NAME = "sdk_version_name";
    private static final String SDK_VERSION_CODE = "sdk_version_code";

    /**
     * Both are assigned by build. paramProperties is consulted again on every getChannelParam
     * call, so keys that have no dedicated field can still be read later.
     */
    private static Properties sdkProperties;
    private static Properties paramProperties;

    public boolean isLog() {
        return log;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public int getAppVersionCode() {
        return appVersionCode;
    }

    public String getSdkVersionName() {
        return sdkVersionName;
    }

    public int getSdkVersionCode() {
        return sdkVersionCode;
    }

    public String getChannelVersionName() {
        return channelVersionName;
    }

    /**
     * Not cached: the network type is looked up on each call, so it follows connectivity changes
     * that happen after build.
     */
    public String getNetworkType() {
        return NetWorkUtils.getNetType(mContext);
    }

    public String getIp() {
        return ip;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getDebugMode() {
        return debugMode;
    }

    public boolean isLandscape() {
        return landscape;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public String getCmbiChannelId() {
        return cmbiChannelId;
    }

    public String getCmbiAppKey() {
        return cmbiAppKey;
    }

    /**
     * Looks up any key of common.properties as loaded by the latest build. For example,
     * getChannelParam("channel_id") yields the same text that build stored as channelId.
     */
    public String getChannelParam(String key) {
        return PropertiesUtil.getString(paramProperties, key);
    }

    /**
     * Takes values that are already resolved and only stores them, apart from putting the context
     * into the static field. build is the path that derives these values from the asset files and
     * the device.
     */
    public PlatformConfig(Context context, boolean log, String appName, String appVersionName, int appVersionCode, String sdkVersionName, int sdkVersionCode, String channelVersionName, String ip, String deviceId, int debugMode, boolean landscape, String channelId, String appKey, String appSecret, String cmbiChannelId, String cmbiAppKey) {
        mContext = context;
        this.log = log;
        this.appName = appName;
        this.appVersionName = appVersionName;
        this.appVersionCode = appVersionCode;
        this.sdkVersionName = sdkVersionName;
        this.sdkVersionCode = sdkVersionCode;
        this.channelVersionName = channelVersionName;
        this.ip = ip;
        this.deviceId = deviceId;
        this.debugMode = debugMode;
        this.landscape = landscape;
        this.channelId = channelId;
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.cmbiChannelId = cmbiChannelId;
        this.cmbiAppKey = cmbiAppKey;
    }

    public static PlatformConfig build(Context context) {
        // A missing sdk.properties only skips its printout below. A missing common.properties ends
        // build with null, so callers have to handle a null config.
        sdkProperties = PropertiesUtil.getProperties(context, "sdk.properties");
        paramProperties = PropertiesUtil.getProperties(context, "common.properties");
        if (paramProperties == null) {
            Log.e("Platform Handle", "common.properties not exist,please check assets folder");
            return null;
        }
        boolean forceLog = PlatformConfig.forceLog(context);
        Log.d("Platform Handle", "forceLog = " + forceLog);
        // Logging is on when show_log is exactly "true" (case-sensitive) or the forceLog file
        // exists. For example, show_log=false with the file present still gives true. Both
        // operands are already evaluated, so the non-short-circuit | gives the same result as ||.
        boolean log = "true".equals(PropertiesUtil.getString(paramProperties, LOG)) | forceLog;
        // PlatformLog is switched before the dumps below so that they obey the same flag.
        PlatformLog.setDebugLog(log);

        if (log) {
            if (sdkProperties != null) {
                printProperties("sdk.properties", sdkProperties);
            }
            printProperties("common.properties", paramProperties);
        }

        String ip = NetWorkUtils.getLocalIpAddress(context);
        String deviceId = SystemUtils.getDeviceId(context);
        String appName = PlatformConfig.getApplicationName(context);
        String appVersionName = PlatformConfig.getAppVersionName(context);
        int appVersionCode = PlatformConfig.getAppVersionCode(context);
        String sdkVersionName = PropertiesUtil.getString(sdkProperties, SDK_VERSION_NAME);
        int sdkVersionCode = PropertiesUtil.getInt(sdkProperties, SDK_VERSION_CODE);

        String channelVersionName = PropertiesUtil.getString(sdkProperties, CHANNEL_VERSION);
        String debugMode = PropertiesUtil.getString(paramProperties, DEBUG_MODE);
        String orientation = PropertiesUtil.getString(paramProperties, ORIENTATION);
        String channelId = PropertiesUtil.getString(paramProperties, CHANNEL_ID);
        String appKey = PropertiesUtil.getString(paramProperties, APP_KEY);

        String appSecret = PropertiesUtil.getString(paramProperties, APP_SECRET);
        String cmbiChannelId = PropertiesUtil.getString(paramProperties, CMBI_CHANNEL_ID);
        String cmbiAppKey = PropertiesUtil.getString(paramProperties, CMBI_APP_KEY);

        // A DebugConfig mode other than -1 overrides the file. Otherwise debug_mode is parsed as a
        // decimal integer, so in that case it must be present and numeric. Example: an override of
        // -1 with debug_mode=1 gives MODE_DEBUG, while an override of 0 gives MODE_ON_LINE
        // whatever the file says.
        int mode = DebugConfig.getInstance(context).getMode() == -1 ? Integer.valueOf(debugMode) : DebugConfig.getInstance(context).getMode();
        // Only the text "6", the value of SCREEN_ORIENTATION_SENSOR_LANDSCAPE, counts as
        // landscape. "0" (SCREEN_ORIENTATION_LANDSCAPE) or any other value means portrait.
        // screen_orientation must be present, because equals is called on it.
        boolean isLandScape = orientation.equals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE + "");
        return new PlatformConfig(context, log, appName, appVersionName, appVersionCode, sdkVersionName, sdkVersionCode, channelVersionName, ip, deviceId, mode, isLandScape, channelId, appKey, appSecret, cmbiChannelId, cmbiAppKey);
    }

    /**
     * Read from the MbiCenter singleton on every call, separately from deviceId, which SystemUtils
     * supplied when build ran.
     */
    public String getCmbiDeviceId(){
        return MbiCenter.getInstance().getDeviceId();
    }
    private static String getApplicationName(Context context) {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = context.getApplicationContext().getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            applicationInfo = null;
        }
        return (String) packageManager.getApplicationLabel(applicationInfo);
    }

    private static String getAppVersionName(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A failed package lookup yields "unKnow" instead of null; getAppVersionCode falls back to
        // 0 for the same case.
        return pi == null ? "unKnow" : pi.versionName;
    }

    private static int getAppVersionCode(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pi == null ? 0 : pi.versionCode;
    }

    /**
     * Logs each entry of one Properties object under a heading that names the file. Properties is
     * a Hashtable, so entries come out in hash order, not in file order.
     */
    private static void printProperties(String propertiesName, Properties properties) {
        Set<Map.Entry<Object, Object>> entries = properties.entrySet();
        Iterator<Map.Entry<Object, Object>> iterator = entries.iterator();
        PlatformLog.d("Print Properties:" + propertiesName);
        while (iterator.hasNext()) {
            Map.Entry<Object, Object> next = iterator.next();
            // secret values are not written to the log
            boolean secret = APP_SECRET.equals(next.getKey()) || CMBI_APP_KEY.equals(next.getKey());
            PlatformLog.d("Key=" + next.getKey() + "  " + "Value=" + (secret ? "***" : next.getValue()));
        }
    }

    /**
     * A file named forceLog turns logging on whatever show_log says. It is looked for under
     * IxraRo on external storage when that is mounted, otherwise under the app's files dir. Only
     * one of the two places is checked.
     */
    private static boolean forceLog(Context context) {
        String baseDir = "IxraRo";
        File logFile;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            logFile = new File(Environment.getExternalStorageDirectory(), baseDir + File.separator + "forceLog");
        } else {
            logFile = new File(context.getFilesDir(), baseDir + File.separator + "forceLog");
        }
        return logFile.exists();
    }

}
