/*
 * Bridges a Unity game to a mobile platform SDK (PlatformGame), an in-house Agent and Umeng push
 * and analytics. Unity calls the static jniCall, which packs the function name and JSON into a
 * Message. The Handler built in init receives it, and onFuncCall then runs the matching method on
 * the activity's UI thread. Outgoing actions and incoming results mostly ask agent first and fall
 * back to PlatformGame, or forward to Unity through unity3dCallback, when agent returns false.
 * Account, role and server details live in static strings shared by every path, and UpdateGameInfo
 * copies them into the platform's game info, so init must run before any other call.
 */
package com.zenlanor.cx.mtlbb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.ixraro.mgp.sdk.mbi.game.platform.PlatformGame;
import com.ixraro.mgp.sdk.mbi.game.platform.bean.Goods;
import com.ixraro.mgp.sdk.mbi.game.platform.interfaces.OnExitListener;
import com.zenlanor.cx.mtlbb.notification.NotificationService;
import com.zenlanor.cx.mtlbb.sdk.Agent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.unity3d.player.UnityPlayer;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKService {

    public final static String TAG = "SDK";

    /**
     * Set by init; jniCall reaches the service only through this field, so it stays null until
     * init has run.
     */
    public static SDKService instance = null;
    // 账号相关参数
    public static String accountId = "";
    /**
     * Filled from "UserID" in onAccountLogin and passed to the platform as the game uid.
     */
    public static String userId = "";
    public static String roleId = "";

    public static String roleName = "";
    /**
     * Kept as a string although it holds a number; it goes to the platform unchanged, unlike
     * balance and vip, which UpdateGameInfo parses as integers.
     */
    public static String roleLevel = "0";
    public static String serverID = "";
    public static String serverName = "";
    public static String token = "";
    /**
     * Written both by onAccountLogin ("OID") and by makePayWithGoodInfo ("oid"), so the later of
     * the two wins.
     */
    public static String oid = "";
    // 游戏相关参数
    public static String gameName = "MTLBB";
    /**
     * Must hold a decimal integer such as "0", because UpdateGameInfo passes it through
     * Integer.parseInt; vip below has the same rule.
     */
    public static String balance = "0";
    public static String vip = "0";
    public static String partyName = "partyName";
    public static String pushInfo = "pushinfo";

    private boolean isDebug = false;

    /**
     * Created in init; when one of its methods returns true it has handled the call, and the
     * platform or Unity fallback here is skipped.
     */
    public Agent agent = null;

    /**
     * Built in init and used by doCall to move each Unity request off the calling thread.
     */
    public Handler handler = null;
    public Activity unity3DActivity = null;

    /**
     * Message.what value that marks a function call; the handler ignores any other value. The two
     * keys below name the Bundle entries that doCall writes and the handler reads.
     */
    public final static int MSG_FUNC_CALL = 301;
    public final static String FunctionName = "FunctionName";
    public final static String ParamJson = "paramJson";

    /**
     * Does not run the function itself: doCall queues it, so this returns at once and the work
     * happens later on the handler's looper and then the UI thread.
     */
    public static void jniCall(String func, String paramJson) {
        Log.d(TAG, "jniCall:" + func + ", paramJson:" + paramJson);

        instance.doCall(func, paramJson);
    }

    /**
     * Wraps both arguments in one JSON object, e.g. func "onPay" and json "1" give
     * {"func":"onPay","json":"1"}, and delivers it to method OnCallResult on the Unity object
     * AndroidHelper. Any Throwable is logged and swallowed, so the caller never learns that a send
     * failed.
     */
    public static void unity3dCallback(String func, String json) {
        try {
            JSONObject object = new JSONObject();
            object.put("func", func);
            object.put("json", json);

            Log.d(TAG, "Send message to Unity3D, " + object.toString());
            UnityPlayer.UnitySendMessage("AndroidHelper", "OnCallResult", object.toString());
        } catch (Throwable e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Resolves an intent that opens uri in a browsable activity and pins it to one activity, so no
     * chooser is shown; returns null when there is no PackageManager or no activity matches.
     */
    private Intent GetUpdateBrowser(Uri uri) {
        PackageManager pm = unity3DActivity.getPackageManager();
        if (pm == null)
            return null;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(uri);
        List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (list == null || list.size() <= 0) {
            return null;
        }
        // refer always matches itself in the filter below, so it survives and the intent ends up
        // pinned to the first activity in the resolved list.
        ResolveInfo refer = list.get(0);

        // keep only the activities that match the first one's priority and default flag
        Iterator<ResolveInfo> it = list.iterator();
        while (it.hasNext()) {
            ResolveInfo item = it.next();
            if (refer.priority != item.priority || refer.isDefault != item.isDefault) {
                it.remove();
            }
        }

        if (list.size() > 0) {
            ResolveInfo item = list.get(0);
            intent.setClassName(item.activityInfo.packageName, item.activityInfo.name);
            return intent;
        }

        return null;
    }

    /**
     * Shows a fixed information dialog with the app's versionName from getVersion inserted at
     * %1$s; the OK button has a null listener, so pressing it only closes the dialog.
     */
    private void doAboutGame() {
        AlertDialog.Builder adb = new AlertDialog.Builder(unity3DActivity);
        adb.setTitle("关于游戏");
        String message = String.format("游戏名称 :天龙八部3D\n\n游戏类型 :MMORPG\n\n公司名称  :示例工作室 \n\n客服邮箱  :support@mail.example\n\n版本号 :%1$s\n\n免责声明  :\n示例工作室为《天龙八部3D》游戏的软件著作权人。示例工作室只授权样例发行商在中国大陆从事本游戏的三大运营商的商业运营。示例工作室同时负责处理本游戏运营的相关客户服务及技术支持。", getVersion());
        adb.setMessage(message);
        adb.setPositiveButton("确定", null);
        adb.create().show();
    }

    /**
     * Packs the call into a MSG_FUNC_CALL message; sendMessage only queues it, so the function
     * runs after this method has returned.
     */
    private void doCall(String func, String paramJson) {

        Message msg = new Message();
        msg.what = MSG_FUNC_CALL;
        Bundle b = new Bundle();
        b.putString(ParamJson, paramJson);
        b.putString(FunctionName, func);
        msg.setData(b);

        handler.sendMessage(msg);

    }

    /**
     * Pushes every static account, role and server field into PlatformGame.getGameInfo() through
     * chained setters. balance and vip are converted with Integer.parseInt, e.g. "12" becomes 12;
     * a non-numeric value throws NumberFormatException out of this method before any setter runs.
     */
    public void UpdateGameInfo() {
        Log.d(TAG, "SDKService" + "  " + "UpdateGameInfo");
        if (userId != null || oid != null) {
            Log.d(TAG, "SDKService" + "  " + "UpdateGameInfo" + " PlatformGame.getGameInfo()");
            PlatformGame
                    .getGameInfo()
                    .setChannelOid(oid)
                    .setGameUid(userId)
                    .setToken(token)
                    .setRoleName(roleName)
                    .setRoleId(roleId)
                    .setRoleLevel(roleLevel)
                    .setServerId(serverID)
                    .setServerName(serverName)
                    .setGameName(gameName)
                    .setBalance(Integer.parseInt(balance))
                    .setPartyName(partyName)
                    .setVipLevel(Integer.parseInt(vip));
        }
    }

    /**
     * Tries three options in order: switchUser when apiAvailable(3) is true, else logout when
     * apiAvailable(0) is true, else a toast. paramJson is not read.
     */
    public void doChangeAccount(String paramJson) {

        if (PlatformGame.getGameHandle().apiAvailable(3)) {
            PlatformGame.getGameHandle().switchUser(unity3DActivity);
        } else if (PlatformGame.getGameHandle().apiAvailable(0)) {
            PlatformGame.getGameHandle().logout(unity3DActivity);
        } else {
            Toast.makeText(unity3DActivity, "对不起，游戏内不支持此功能！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Exit is reported to Unity as a logout, since onExitCallback forwards to onLogoutCallback.
     */
    public void doExit(String paramJson) {
        onExitCallback(paramJson);
    }

    /**
     * Falls back to the platform login screen only when agent.doLogin returns false.
     */
    public void doLogin() {

        if (!agent.doLogin()) {
            PlatformGame.getGameHandle().login(unity3DActivity);
        }
    }

    /**
     * When apiAvailable(0) is false, onLogout("") runs at once with an empty result, and that
     * still offers the event to agent before Unity sees it.
     */
    public void doLogout(String paramJson) {

        if (PlatformGame.getGameHandle().apiAvailable(0)) {
            PlatformGame.getGameHandle().logout(unity3DActivity);
        } else {
            // 平台不支持注销接口，直接通知注销
            onLogout("");
        }
    }

    /**
     * A fixed media-channel value from PlatformHelper selects extendAPI with the code put in the
     * bundle; otherwise the user center opens when apiAvailable(2) is true, and a toast is shown
     * when neither applies.
     */
    public void enterUserCenter(String paramJson) {

        if ("2013462002".equals(PlatformHelper.getInstance()
                .getMediaChannel())) { // 中国移动基地有移动基地的接口
            Log.d(TAG, "----call enterUserCenter 移动基地 更多游戏 ");
            Bundle bundle = new Bundle();
            bundle.putInt("common_api_code", 304801);
            PlatformGame.getGameHandle().extendAPI(unity3DActivity, bundle);
        } else if (PlatformGame.getGameHandle().apiAvailable(2)) {
            // 游戏用户中心
            PlatformGame.getGameHandle().userCenter(
                    SDKService.instance.unity3DActivity);
        } else {
            // 游戏未提供此功能接口
            Toast.makeText(unity3DActivity, "对不起，游戏内不支持此功能！",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns this app's versionName, or "" if any exception is thrown while looking it up; a null
     * versionName becomes the text "null" through string concatenation.
     */
    public String getVersion() {
        String version = "";
        try {
            PackageManager pm = unity3DActivity.getPackageManager();
            PackageInfo pi;

            pi = pm.getPackageInfo(unity3DActivity.getPackageName(), 0);
            version += pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Must be called once with the Unity activity before jniCall. instance and unity3DActivity are
     * set first because every later step uses them, and PlatformHelper is initialised before the
     * Umeng calls that read its app key, channel and message secret.
     */
    public void init(Activity context) {
        instance = this;

        this.unity3DActivity = context;

        PushAgent.getInstance(unity3DActivity).enable();
        PushAgent.getInstance(unity3DActivity).onAppStart();

        agent = new Agent();
        agent.init(context);

        PlatformHelper.getInstance().init(unity3DActivity);

        MobclickAgent.updateOnlineConfig(unity3DActivity,
                PlatformHelper.getInstance().getUmengAppKey(),
                PlatformHelper.getInstance().getUmengChannel());
        PushAgent.getInstance(unity3DActivity).setAppkeyAndSecret(
                PlatformHelper.getInstance().getUmengAppKey(),
                PlatformHelper.getInstance().getUmengMessageSecret());

        // The no-argument Handler binds to the looper of the thread that runs init, so init needs
        // a thread with a Looper. Any Throwable from onFuncCall is caught and printed, so a failed
        // request cannot crash that thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                try {

                    switch (msg.what) {
                        case MSG_FUNC_CALL: {
                            Bundle b = msg.getData();
                            String func = b.getString(FunctionName);
                            String paramJson = b.getString(ParamJson);

                            // onFuncCall hands the work on again to the UI thread, so this only
                            // dispatches it.
                            onFuncCall(func, paramJson);
                        }
                        break;

                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * If agent declines, reads the role and account fields from the JSON, refreshes the platform
     * game info, then builds a Goods and starts the platform payment. Each getString throws when
     * its key is missing, which aborts the payment, but the static fields already read stay
     * overwritten. The exception is only printed, and Unity gets no callback.
     */
    public void makePayWithGoodInfo(String paramJson) {
        if (!agent.makePayWithGoodInfo(paramJson)) {
            try {
                JSONObject objStr = new JSONObject(paramJson);
                roleId = objStr.getString("roleID");
                serverID = objStr.getString("serverId");
                roleName = objStr.getString("roleName");
                token = objStr.getString("token");
                oid = objStr.getString("oid");
                vip = objStr.getString("vip");
                balance = objStr.getString("balance");
                roleLevel = objStr.getString("roleLevel");
                partyName = objStr.getString("partyName");
                pushInfo = objStr.getString("pushInfo");

                UpdateGameInfo();
                String goodsId = objStr.getString("goodsId");
                String goodsName = objStr.getString("goodsName");
                String goodsNum = objStr.getString("goodsNum");
                String price = objStr.getString("goodsPrice");

                // Argument order is name, count, id, register id, then price; goodsPrice "6.00"
                // becomes 6.0 through Double.valueOf. The goods name is reused as its description.
                Goods goods = new Goods(goodsName, goodsNum, goodsId,
                        objStr.getString("goodsRegisterId"),
                        Double.valueOf(price));
                goods.setGoodsDescribe(goodsName);
                PlatformGame.getGameHandle().pay(unity3DActivity, goods);
            } catch (JSONException e) {

                e.printStackTrace();
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }

    /**
     * agent is told about the login before any parsing, whatever the JSON holds. The four fields
     * are then read; if a key is missing, a JSONException stops the method before UpdateGameInfo
     * and loginSuccess run. It always returns "".
     */
    public String onAccountLogin(String paramJson) {

        agent.onAccountLogin(paramJson);

        try {
            JSONObject object = new JSONObject(paramJson);
            serverID = object.getString("ServerID");
            userId = object.getString("UserID");
            oid = object.getString("OID");
            token = object.getString("AccessToken");

            UpdateGameInfo();
            PlatformGame.getGameHandle().loginSuccess(unity3DActivity);

        } catch (JSONException e) {

            e.printStackTrace();
        }

        return "";

    }

    /**
     * Same pattern as the other on* methods: Unity hears of the change only when agent returns
     * false.
     */
    public void onChangeAccount(String resultJson) {
        if (!agent.onChangeAccount(resultJson)) {
            this.onChangeAccountCallback(resultJson);
        }
    }

    public void onChangeAccountCallback(String resultJson) {
        Log.d(TAG, "----call Unity onChangeAccount");
        unity3dCallback("onChangeAccount", resultJson);
    }

    /**
     * When agent declines, the result reaches Unity as "onLogout", not as an exit event.
     */
    public void onExit(String resultJson) {
        if (!agent.onExit(resultJson)) {
            this.onExitCallback(resultJson);
        }
    }

    public void onExitCallback(String resultJson) {
        this.onLogoutCallback(resultJson);
    }

    /**
     * Matches names without regard to case, e.g. "DOLOGIN" runs doLogin; unknown names are only
     * logged. The whole dispatch runs through runOnUiThread because the targets show dialogs and
     * toasts and open platform screens.
     */
    public void onFuncCall(final String func, final String paramJson) {
        Runnable r = new Runnable() {

            @Override
            public void run() {
                Log.d(TAG, "----onFuncCall: func=" + func + "  -----paramJson:"
                        + paramJson);
                if (func.equalsIgnoreCase("doLogin")) {
                    doLogin();
                } else if (func.equalsIgnoreCase("reqPaymentGoodInfoList")) {
                    reqPaymentGoodInfoList(paramJson);
                } else if (func.equalsIgnoreCase("doLogout")) {
                    doLogout(paramJson);
                } else if (func.equalsIgnoreCase("doChangeAccount")) {
                    doChangeAccount(paramJson);
                } else if (func.equalsIgnoreCase("notification")) {
                    // Both notification commands go straight to the static NotificationService,
                    // without agent.
                    NotificationService.showNotification(paramJson);
                } else if (func.equalsIgnoreCase("cleanNotification")) {
                    NotificationService.cleanAll();
                } else if (func.equalsIgnoreCase("showQuit")) {
                    showQuit(paramJson);
                } else if (func.equalsIgnoreCase("showUpdate")) {
                    showUpdate(paramJson);
                } else if (func.equalsIgnoreCase("share")) {
                    share(paramJson);
                } else if (func.equalsIgnoreCase("showCallCenter")) {
                    showCallCenter(paramJson);
                } else if (func.equalsIgnoreCase("showRechargeRecord")) {
                    showRechargeRecord(paramJson);
                } else if (func.equalsIgnoreCase("makePayWithGoodInfo")) {
                    makePayWithGoodInfo(paramJson);
                } else if (func.equalsIgnoreCase("enterUserCenter")) {
                    enterUserCenter(paramJson);
                } else if (func.equalsIgnoreCase("doAboutGame")) {
                    doAboutGame();
                } else {
                    Log.e(TAG, "error jni call: func=" + func);
                }
            }
        };

        unity3DActivity.runOnUiThread(r);

    }

    /**
     * Unity receives the raw result string unchanged when agent does not consume it.
     */
    public void onLogin(String resultJson) {
        if (!agent.onLogin(resultJson)) {
            Log.d(TAG, "Login-success--resultJson==" + resultJson);
            onLoginCallback(resultJson);
        }
    }

    public void onLoginCallback(String resultJson) {
        unity3dCallback("onLogin", resultJson);
    }

    public void onLogout(String resultJson) {
        if (!agent.onLogout(resultJson)) {
            onLogoutCallback(resultJson);
        }
    }

    /**
     * Shared endpoint for onLogout and onExitCallback, so both reach Unity under the name
     * "onLogout".
     */
    public void onLogoutCallback(String resultJson) {
        Log.d(TAG, "----call Unity onLogout");
        unity3dCallback("onLogout", resultJson);
    }

    /**
     * The result object is used only for logging in onPayCallback; Unity always receives the fixed
     * string "1".
     */
    public void onPay(JSONObject resultJson) {
        if (!agent.onPay(resultJson)) {
            this.onPayCallback(resultJson);
        }
    }

    public void onPayCallback(JSONObject resultJson) {
        Log.d(TAG, "-----dopay-success--resultJson==" + resultJson);
        unity3dCallback("onPay", "1");
    }

    /**
     * The goods list passes through as an opaque string, with no parsing here.
     */
    public void onPaymentGoodInfoList(String goodList) {
        if (!agent.onPaymentGoodInfoList(goodList)) {
            onPaymentGoodInfoListCallback(goodList);
        }
    }

    public void onPaymentGoodInfoListCallback(String goodList) {
        Log.d(TAG, "-----onPaymentGoodInfoList");
        unity3dCallback("onPaymentGoodInfoList", goodList);
    }

    /**
     * createJson goes only to agent. The platform gets whatever role id, level and name the static
     * fields already hold, as set earlier by roleEnterGame or makePayWithGoodInfo. It always
     * returns "".
     */
    public String onRoleCreate(String createJson) {

        agent.onRoleCreate(createJson);

        PlatformGame.getGameInfo().setRoleId(roleId);
        PlatformGame.getGameInfo().setRoleLevel(roleLevel);
        PlatformGame.getGameInfo().setRoleName(roleName);
        PlatformGame.getGameHandle().roleCreate(unity3DActivity);

        return "";
    }

    /**
     * Asks the platform for its goods data; nothing here waits for or returns the list.
     */
    public void reqPaymentGoodInfoList(String paramJson) {
        if (!agent.reqPaymentGoodInfoList(paramJson)) {
            PlatformGame.getGameHandle().goodsData(unity3DActivity);
        }
    }

    /**
     * Parses the role and server fields and then calls UpdateGameInfo, so the platform sees the
     * new role before gameStarted. It then sets the role fields again and reports roleUpgrade. A
     * missing key skips all platform calls, and the method returns "" either way.
     */
    public String roleEnterGame(String enterJson) {

        agent.roleEnterGame(enterJson);
        try {
            JSONObject object = new JSONObject(enterJson);
            roleName = object.getString("RoleName");
            accountId = object.getString("AccountId");
            roleId = object.getString("RoleId");
            roleLevel = object.getString("RoleLevel");
            serverName = object.getString("ServerName");
            serverID = object.getString("ServerId");

            UpdateGameInfo();
            PlatformGame.getGameHandle().gameStarted(unity3DActivity);
            PlatformGame.getGameInfo().setRoleId(roleId);
            PlatformGame.getGameInfo().setRoleLevel(roleLevel);
            PlatformGame.getGameInfo().setRoleName(roleName);
            PlatformGame.getGameHandle().roleUpgrade(unity3DActivity);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return "";

    }

    public void share(String paramJson) {
    }

    /**
     * The platform service center opens only when agent declines.
     */
    public void showCallCenter(String callCenterJson) {
        if (!agent.showCallCenter(callCenterJson)) {
            PlatformGame.getGameHandle().serviceCenter(this.unity3DActivity);
        }
    }

    /**
     * Hands exit to the platform. onExitSuccess reports the exit to Unity, finishes the activity
     * and ends the process with status 0. onNoExitDialog, used when the platform shows no dialog
     * of its own, shows a local confirm dialog: confirm dismisses it and calls doExit, and back
     * only dismisses it.
     */
    public void showQuit(String paramJson) {
        PlatformGame.getGameHandle().exit(unity3DActivity, new OnExitListener() {

            @Override
            public void onExitSuccess() {
                doExit("");

                unity3DActivity.finish();
                System.exit(0);
            }

            @Override
            public void onNoExitDialog() {
                AlertDialog.Builder adb = new AlertDialog.Builder(
                        unity3DActivity);
                adb.setTitle("提示");
                adb.setMessage("确定退出游戏到桌面？");
                adb.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                dialog.dismiss();
                                doExit("");
                            }
                        });
                adb.setNegativeButton("返回",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                dialog.dismiss();
                            }
                        });
                adb.create().show();
            }
        });
    }

    public void showRechargeRecord(String paramJson) {

        if (!agent.showRechargeRecord(paramJson)) {
            PlatformGame.getGameHandle().payHistoryActivity(
                    this.unity3DActivity);
        }
    }

    /**
     * The argument is parsed as a URI, not as JSON. It opens in the pinned browser when
     * GetUpdateBrowser finds one, otherwise through a plain VIEW intent, and the game activity is
     * then finished.
     */
    public void showUpdate(String resultJson) {
        if (!agent.showUpdate(resultJson)) {
            Uri uri = Uri.parse(resultJson);
            Intent intent = GetUpdateBrowser(uri);
            if (intent == null) {
                intent = new Intent(Intent.ACTION_VIEW, uri);
            }

            unity3DActivity.startActivity(intent);
            unity3DActivity.finish();
        }
    }
}
