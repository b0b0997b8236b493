/*
 * Builds the text lines for analytics reports. Each event kind has a header line of column names
 * and a matching line of values, with every field joined by the SEPARATOR control character. Each
 * header method starts from getCommonFirstLine. Each content method starts from a formatted server
 * time followed by getCommonContent, then appends its own columns in the same order as its header.
 * Empty or null strings are written as 0, and each standard row ends with a fixed event code and
 * v1.9. The game event pair uses a different layout: a #-prefixed line of identifying values and a
 * short row of device load figures.
 */
package com.ixraro.mgp.sdk.cmbi.utils;

import android.content.Context;
import android.text.TextUtils;

import com.ixraro.mgp.sdk.cmbi.core.MbiConfig;
import com.ixraro.mgp.sdk.cmbi.utils.date.MbiDateUtils;
import com.ixraro.mgp.sdk.cmbi.utils.system.MbiSystemUtils;

public class MbiUtils {
    /**
     * The field delimiter is the char with code point 1, a non-printing control character, so
     * commas, spaces and colons inside values such as the formatted time or a device model do not
     * split a field.
     */
    private static final char SEPARATOR = 1;

    /**
     * 获取公共头
     * @return
     */
    private static String getCommonFirstLine() {
        // Ten column names with the separator only between them, none leading or trailing; time
        // comes first here, while each content method writes the time itself before appending
        // getCommonContent.
        StringBuffer s = new StringBuffer();
        s.append("time").append(SEPARATOR)
                .append("deviceid").append(SEPARATOR)
                .append("gamechannel").append(SEPARATOR)
                .append("gameverion").append(SEPARATOR)
                .append("operators").append(SEPARATOR)
                .append("system").append(SEPARATOR)
                .append("device").append(SEPARATOR)
                .append("resolution").append(SEPARATOR)
                .append("network").append(SEPARATOR)
                .append("isjailbreak");
        return s.toString();
    }

    /**
     * 获取公共内容
     * @param mbiConfig
     * @return
     */
    private static String getCommonContent(MbiConfig mbiConfig) {
        // mbiConfig and its device info must be non-null, since both are dereferenced here without
        // any check.
        String deviceid = mbiConfig.getDeviceInfo().getDeviceId();
        String cmbiChannelId = mbiConfig.getCmbiId();
        String gameVersionName = mbiConfig.getGameVersionName();
        String operators = mbiConfig.getDeviceInfo().getOperators();
        String system = mbiConfig.getDeviceInfo().getSystem();
        String deviceType = mbiConfig.getDeviceInfo().getDeviceType();
        String resolution = mbiConfig.getDeviceInfo().getResolution();
        String networkType = mbiConfig.getDeviceInfo().getNetworkType();
        //是否已经ROOT
        int isRoot = mbiConfig.getDeviceInfo().getRoot();
        StringBuilder sb = new StringBuilder();
        // Every field is preceded by a separator, so the result starts with one and can follow the
        // time value directly. TextUtils.isEmpty treats null and "" alike and both become 0, which
        // keeps the count at nine fields. The gamechannel column is filled from getCmbiId, and the
        // root flag is an int written as its number without the empty check.
        sb.append(SEPARATOR).append(TextUtils.isEmpty(deviceid) ? 0 : deviceid)
                .append(SEPARATOR).append(TextUtils.isEmpty(cmbiChannelId) ? 0 : cmbiChannelId)
                .append(SEPARATOR).append(TextUtils.isEmpty(gameVersionName) ? 0 : gameVersionName)
                .append(SEPARATOR).append(TextUtils.isEmpty(operators) ? 0 : operators)
                .append(SEPARATOR).append(TextUtils.isEmpty(system) ? 0 : system)
                .append(SEPARATOR).append(TextUtils.isEmpty(deviceType) ? 0 : deviceType)
                .append(SEPARATOR).append(TextUtils.isEmpty(resolution) ? 0 : resolution)
                .append(SEPARATOR).append(TextUtils.isEmpty(networkType) ? 0 : networkType)
                .append(SEPARATOR).append(isRoot);
        return sb.toString();
    }

    /**
     * 获取激活表头
     * @return
     */
    public static String getActiveFirstLine() {
        // Activation header: the common columns plus code and version, twelve fields, matching
        // getActiveContent.
        StringBuffer sb = new StringBuffer();
        sb.append(getCommonFirstLine())
                .append(SEPARATOR).append("code")
                .append(SEPARATOR).append("version");
        return sb.toString();
    }

    /**
     * 获取激活内容
     * @param mbiConfig
     * @return
     */
    public static String getActiveContent(MbiConfig mbiConfig) {
        //激活不依赖 userid
        String time = MbiDateUtils.formatDate(mbiConfig.getDeviceInfo().getServerDate(), "yyyy-MM-dd HH:mm:ss");
        StringBuffer sb = new StringBuffer();
        // Time is formatted as yyyy-MM-dd HH:mm:ss from the device info's server date. The common
        // part adds nine fields, and code 1001 plus v1.9 close the row, giving twelve fields like
        // the header.
        sb.append(time)
                .append(getCommonContent(mbiConfig))
                .append(SEPARATOR).append("1001")
                .append(SEPARATOR).append("v1.9");
        return sb.toString();
    }

    /**
     * 获取启动表头
     * CPU:CPU架构
     * @return
     */
    public static String getStartFirstLine() {
        // Same as the activation header with an extra CPU column, thirteen fields.
        StringBuffer sb = new StringBuffer();
        sb.append(getCommonFirstLine())
                .append(SEPARATOR).append("code")
                .append(SEPARATOR).append("version")
                .append(SEPARATOR).append("CPU");
        return sb.toString();
    }

    /**
     * 获取启动内容
     * @param mbiConfig
     * @return
     */
    public static String getStartContent(MbiConfig mbiConfig) {
        //启动不依赖 userid
        String time = MbiDateUtils.formatDate(mbiConfig.getDeviceInfo().getServerDate(), "yyyy-MM-dd HH:mm:ss");
        // The CPU ABI string from device info fills the last column; an empty or null ABI makes
        // the last three fields 1000, v1.9 and 0.
        String cpuAbi = mbiConfig.getDeviceInfo().getCpuAbi();
        StringBuffer sb = new StringBuffer();
        sb.append(time)
                .append(getCommonContent(mbiConfig))
                .append(SEPARATOR).append("1000")
                .append(SEPARATOR).append("v1.9")
                .append(SEPARATOR).append(TextUtils.isEmpty(cpuAbi) ? 0 : cpuAbi);
        return sb.toString();
    }

    /**
     * 获取登陆表头
     * @return
     */
    public static String getLoginFirstLine() {
        // Login adds account, realm and user columns before code and version; getLoginContent must
        // append them in this same order.
        StringBuffer sb = new StringBuffer();
        sb.append(getCommonFirstLine())
                .append(SEPARATOR).append("accountid")
                .append(SEPARATOR).append("gamerealm")
                .append(SEPARATOR).append("userid")
                .append(SEPARATOR).append("code")
                .append(SEPARATOR).append("version");
        return sb.toString();
    }

    /**
     * 获取登陆内容
     * @param mbiConfig
     * @param accountid
     * @param gamerealm
     * @param userid
     * @return
     */
    public static String getLoginContent(MbiConfig mbiConfig, String accountid, String gamerealm, String userid) {
        String time = MbiDateUtils.formatDate(mbiConfig.getDeviceInfo().getServerDate(), "yyyy-MM-dd HH:mm:ss");
        StringBuffer sb = new StringBuffer();
        // Caller-supplied ids get the same empty check as the common fields, so a null userid
        // writes 0 rather than the text null; code 2060 marks the row, fifteen fields in all.
        sb.append(time)
                .append(getCommonContent(mbiConfig))
                .append(SEPARATOR).append(TextUtils.isEmpty(accountid) ? 0 : accountid)
                .append(SEPARATOR).append(TextUtils.isEmpty(gamerealm) ? 0 : gamerealm)
                .append(SEPARATOR).append(TextUtils.isEmpty(userid) ? 0 : userid)
                .append(SEPARATOR).append("2060")
                .append(SEPARATOR).append("v1.9");
        return sb.toString();
    }

    /**
     * 获取注册表头
     * @return
     */
    public static String getRegisterFirstLine() {
        // Register header places userid between the common columns and code, thirteen fields.
        StringBuffer sb = new StringBuffer();
        sb.append(getCommonFirstLine())
                .append(SEPARATOR).append("userid")
                .append(SEPARATOR).append("code")
                .append(SEPARATOR).append("version");
        return sb.toString();
    }

    /**
     * 获取注册内容
     * @param mbiConfig
     * @param userid
     * @return
     */
    public static String getRegisterContent(MbiConfig mbiConfig, String userid) {
        String time = MbiDateUtils.formatDate(mbiConfig.getDeviceInfo().getServerDate(), "yyyy-MM-dd HH:mm:ss");
        StringBuffer sb = new StringBuffer();
        // One caller-supplied userid column, then code 1045 and v1.9, matching
        // getRegisterFirstLine.
        sb.append(time)
                .append(getCommonContent(mbiConfig))
                .append(SEPARATOR).append(TextUtils.isEmpty(userid) ? 0 : userid)
                .append(SEPARATOR).append("1045")
                .append(SEPARATOR).append("v1.9");
        return sb.toString();
    }

    /**
     * 在线时长上报-头
     * hardwarename:硬件型号
     * cpuusage:cpu 使用率
     * cpubusfrequency:cpu 频率
     * memorytotal:总内存    单位M
     * memoryusage:内存使用量  单位M
     * @return
     */
    public static String getOnlineFirstLine() {
        // Online header: common columns, realm and user, code and version, then five device-load
        // columns; the javadoc gives memory in megabytes, nineteen fields in all.
        StringBuffer sb = new StringBuffer();
        sb.append(getCommonFirstLine())
                .append(SEPARATOR).append("gamerealm")
                .append(SEPARATOR).append("userid")
                .append(SEPARATOR).append("code")
                .append(SEPARATOR).append("version")
                .append(SEPARATOR).append("hardwarename")
                .append(SEPARATOR).append("cpuusage")
                .append(SEPARATOR).append("cpubusfrequency")
                .append(SEPARATOR).append("memorytotal")
                .append(SEPARATOR).append("memoryusage");
        return sb.toString();
    }

    /**
     * 在线时长上报-内容
     * @param context
     * @param mbiConfig
     * @param gamerealm
     * @param userid
     * @return
     */
    public static String getOnlineContent(Context context, MbiConfig mbiConfig, String gamerealm, String userid) {
        // Load figures are read from MbiSystemUtils on every call, so two rows built from the same
        // config at different moments can differ; the context is used only for the memory usage
        // reading.
        String time = MbiDateUtils.formatDate(mbiConfig.getDeviceInfo().getServerDate(), "yyyy-MM-dd HH:mm:ss");
        String hardwareName = mbiConfig.getDeviceInfo().getDeviceType();
        String cpuusage = MbiSystemUtils.getTotalCpuUsage();
        int cpubusfrequency = MbiSystemUtils.getCurCpuFreq();
        long memorytotal = MbiSystemUtils.getMemoryTotalMB();
        long memoryusage = MbiSystemUtils.getMemoryUsageMB(context);
        StringBuffer sb = new StringBuffer();
        // Order mirrors getOnlineFirstLine: realm, user, code 9950, v1.9, hardware name taken from
        // the device type, and the CPU usage string, where empty becomes 0. Frequency and both
        // memory figures are primitives, written as plain numbers with no empty check.
        sb.append(time)
                .append(getCommonContent(mbiConfig))
                .append(SEPARATOR).append(TextUtils.isEmpty(gamerealm) ? 0 : gamerealm)
                .append(SEPARATOR).append(TextUtils.isEmpty(userid) ? 0 : userid)
                .append(SEPARATOR).append("9950")
                .append(SEPARATOR).append("v1.9")
                .append(SEPARATOR).append(TextUtils.isEmpty(hardwareName) ? 0 : hardwareName)
                .append(SEPARATOR).append(TextUtils.isEmpty(cpuusage) ? 0 : cpuusage)
                .append(SEPARATOR).append(cpubusfrequency)
                .append(SEPARATOR).append(memorytotal)
                .append(SEPARATOR).append(memoryusage);
        return sb.toString();
    }

    ///////////////////////////////以下为易变类型//////////////////////////////////////////////////////
    /**
     * 获取注册按钮表头
     * @return
     */
    public static String getRegisterButFirstLine() {
        // Same column list as activation; only the code value written by getRegisterButContent
        // tells these rows apart.
        StringBuffer sb = new StringBuffer();
        sb.append(getCommonFirstLine())
                .append(SEPARATOR).append("code")
                .append(SEPARATOR).append("version");
        return sb.toString();
    }

    /**
     * 获取注册按钮内容
     * @param mbiConfig
     * @return
     */
    public static String getRegisterButContent(MbiConfig mbiConfig) {
        String time = MbiDateUtils.formatDate(mbiConfig.getDeviceInfo().getServerDate(), "yyyy-MM-dd HH:mm:ss");
        StringBuffer sb = new StringBuffer();
        // Takes no caller data: the row is only the time, the common fields, code 1015 and v1.9.
        sb.append(time)
                .append(getCommonContent(mbiConfig))
                .append(SEPARATOR).append("1015")
                .append(SEPARATOR).append("v1.9");
        return sb.toString();
    }

    /**
     * 获取登陆按钮表头
     * @return
     */
    public static String getLoginButFirstLine() {
        // Identical columns to getRegisterButFirstLine; the code column is what distinguishes the
        // two kinds of row.
        StringBuffer sb = new StringBuffer();
        sb.append(getCommonFirstLine())
                .append(SEPARATOR).append("code")
                .append(SEPARATOR).append("version");
        return sb.toString();
    }

    /**
     * 获取登陆按钮内容
     * @param mbiConfig
     * @return
     */
    public static String getLoginButContent(MbiConfig mbiConfig) {
        String time = MbiDateUtils.formatDate(mbiConfig.getDeviceInfo().getServerDate(), "yyyy-MM-dd HH:mm:ss");
        StringBuffer sb = new StringBuffer();
        // Code 2015 separates this row from the register-button row, which has the same columns.
        sb.append(time)
                .append(getCommonContent(mbiConfig))
                .append(SEPARATOR).append("2015")
                .append(SEPARATOR).append("v1.9");
        return sb.toString();
    }

    /**
     * 获取支付按钮表头
     * @return
     */
    public static String getPayBtnFirstLine() {
        StringBuffer sb = new StringBuffer();
        // Pay button header: realm, level, user and role before code and version, sixteen fields.
        sb.append(getCommonFirstLine())
                .append(SEPARATOR).append("gamerealm")
                .append(SEPARATOR).append("level")
                .append(SEPARATOR).append("userid")
                .append(SEPARATOR).append("roleid")
                .append(SEPARATOR).append("code")
                .append(SEPARATOR).append("version");
        return sb.toString();
    }

    /**
     * 获取支付按钮内容
     * @param mbiConfig
     * @param strGamerealm
     * @param strLevel
     * @param userid
     * @param roleid
     * @return
     */
    public static String getPayBtnContent(MbiConfig mbiConfig, String strGamerealm, String strLevel, String userid, String roleid) {
        String time = MbiDateUtils.formatDate(mbiConfig.getDeviceInfo().getServerDate(), "yyyy-MM-dd HH:mm:ss");
        StringBuffer sb = new StringBuffer();
        // Level arrives as a string and, like the ids, is written as 0 when empty or null; code
        // 5005 and v1.9 close the row.
        sb.append(time)
                .append(getCommonContent(mbiConfig))
                .append(SEPARATOR).append(TextUtils.isEmpty(strGamerealm) ? 0 : strGamerealm)
                .append(SEPARATOR).append(TextUtils.isEmpty(strLevel) ? 0 : strLevel)
                .append(SEPARATOR).append(TextUtils.isEmpty(userid) ? 0 : userid)
                .append(SEPARATOR).append(TextUtils.isEmpty(roleid) ? 0 : roleid)
                .append(SEPARATOR).append("5005")
                .append(SEPARATOR).append("v1.9");
        return sb.toString();
    }

    //    1）【appkey】为游戏/应用的标识
    //
    //    2）【SDK版本】为SDK中声明的当前版本
    //
    //    3）【操作系统】为当前SDK运行的系统
    //
    //    4）【渠道号】
    //
    //    5）【设备唯一标识】
    //
    //    6）【用户唯一标识】
    //
    //    7）【游戏/应用版本】
    public static String getGameEventFirstLine(MbiConfig mbiConfig, String userid) {
        // Unlike the other first-line methods, this one writes values rather than column names. It
        // emits a # followed by seven fields: appkey, SDK version, the literal android, channel
        // id, device id, the given userid and the game version.
        String appkey = mbiConfig.getAppkey();
        String sdkVersion = mbiConfig.getSdkVersionName();
        String operatingSystem = "android";
        String cmbiChannelId = mbiConfig.getCmbiId();
        String deviceId = mbiConfig.getDeviceInfo().getDeviceId();
        String version = mbiConfig.getGameVersionName();
        StringBuffer sb = new StringBuffer();
        // These values skip the empty check, so StringBuffer writes a null as the text null and an
        // empty value as an empty field; a version of 1.2 is written as V1.2.
        sb.append("#").append(appkey)
                .append(SEPARATOR).append(sdkVersion)
                .append(SEPARATOR).append(operatingSystem)
                .append(SEPARATOR).append(cmbiChannelId)
                .append(SEPARATOR).append(deviceId)
                .append(SEPARATOR).append(userid)
                .append(SEPARATOR).append("V" + version);
        return sb.toString();
    }

    /**
     * 获取游戏内容接口
     *
     * @param context       上下文
     * @param mbiConfig     配置信息
     * @param actionCode    事件Code
     *
     *    1）【当前时间】服务器时间
     *
     *    2）【按钮事件id】为此次执行事件的id
     *
     *    3）【硬件型号】设备的手机型号
     *
     *    4）【CPU使用率】为当前SDK获取到CPU的使用率
     *
     *    5）【CPU频率】为当前SDK获取到CPU的频率
     *
     *    6）【内存总量】为当前SDK获取到总内存
     *
     *    7）【内存使用量】为当前SDK获取到总内存使用量
     *
     * @return
     */
    public static String getGameEventContent(Context context, MbiConfig mbiConfig, String actionCode) {
        // The time uses the compact pattern yyyyMMddHHmmss, fourteen digits with no separators,
        // unlike the dashed form used by every other content method.
        String time = MbiDateUtils.formatDate(mbiConfig.getDeviceInfo().getServerDate(), "yyyyMMddHHmmss");
        String hardwareName = mbiConfig.getDeviceInfo().getDeviceType();
        String cpuusage = MbiSystemUtils.getTotalCpuUsage();
        int cpubusfrequency = MbiSystemUtils.getCurCpuFreq();
        long memorytotal = MbiSystemUtils.getMemoryTotalMB();
        long memoryusage = MbiSystemUtils.getMemoryUsageMB(context);
        StringBuffer sb = new StringBuffer();
        // The row has seven fields and no common block. The action code is prefixed with an
        // underscore, so actionCode 12 is written as _12, and a null action code becomes _null
        // because it is not checked.
        sb.append(time)
                .append(SEPARATOR).append("_").append(actionCode)
                .append(SEPARATOR).append(TextUtils.isEmpty(hardwareName) ? 0 : hardwareName)
                .append(SEPARATOR).append(TextUtils.isEmpty(cpuusage) ? 0 : cpuusage)
                .append(SEPARATOR).append(cpubusfrequency)
                .append(SEPARATOR).append(memorytotal)
                .append(SEPARATOR).append(memoryusage);
        return sb.toString();
    }
}
