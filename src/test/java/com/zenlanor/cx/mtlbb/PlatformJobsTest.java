/*
 * Tests the sign-in, account switch, payment, goods list, logout, quit, role info, extend API,
 * user centre and destroy paths between Unity and the channel SDK. A test launches the launcher,
 * sets the Matrix answer for a function code, makes the call as Unity does through UnityHost.call,
 * then reads either the intent Matrix kept for that code or the last OnCallResult json for a func.
 * Matrix keeps answers and intents in static maps that nothing here clears, so each test sets
 * every answer it relies on before the call.
 */
package com.zenlanor.cx.mtlbb;

import static com.zenlanor.cx.mtlbb.UnityHost.call;
import static com.zenlanor.cx.mtlbb.UnityHost.lastResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.ixraro.mgp.sdk.mbi.channel.platform.PlatformChannel;
import com.ixraro.mgp.sdk.mbi.channel.platform.bean.GameInfo;
import com.ixraro.mgp.sdk.mbi.game.platform.PlatformGame;
import com.ixraro.mgp.sdk.mbi.game.platform.interfaces.callback.OnGameHandleCallback;
import com.ixraro.mgp.sdk.mbi.platform.content.JsonToOldJson;
import com.qihoo.gamecenter.sdk.matrix.Matrix;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlatformJobsTest {

    /**
     * A pay request as Unity sends it; goodsPrice "6" must reach the pay intent as amount "600",
     * the price times 100, and oid "oid-7" as qihoo_user_id.
     */
    private static final String PAY = "{\"roleID\":\"r1\",\"serverId\":\"s1\",\"roleName\":\"Hero\",\"token\":\"t1\","
            + "\"oid\":\"oid-7\",\"vip\":\"2\",\"balance\":\"10\",\"roleLevel\":\"5\",\"partyName\":\"p\","
            + "\"pushInfo\":\"i\",\"goodsId\":\"1001\",\"goodsName\":\"gold\",\"goodsNum\":\"60\","
            + "\"goodsPrice\":\"6\",\"goodsRegisterId\":\"reg\"}";

    /**
     * A login result nests json in strings twice: data is a json string, and its validateInfo is
     * another, so each is parsed again.
     */
    private static JSONObject validateInfo(String loginResult) throws Exception {
        JSONObject data = new JSONObject(new JSONObject(loginResult).getString("data"));
        return new JSONObject(data.getString("validateInfo"));
    }

    @Test
    public void doLoginSendsTheVerifiedTokenToUnityAndNothingWhenTheSdkAnswersNull() throws Exception {
        UnityHost.launch();
        // Set before the call, because Matrix answers synchronously inside execute and the reply
        // is already logged when call returns.
        Matrix.setAnswer(257, "{\"data\":{\"access_token\":\"tok-login\"}}");
        call("doLogin", "");

        JSONObject login = new JSONObject(lastResult("onLogin"));
        // The access_token from the SDK answer must come back as refresh_token inside
        // validateInfo, alongside the fixed state_code, channel_id and opcode checked here.
        assertEquals(300, login.getInt("state_code"));
        assertEquals("tok-login", validateInfo(login.toString()).getString("refresh_token"));
        assertEquals("360", login.getString("channel_id"));
        assertEquals("10001", login.getString("opcode"));

        // A null SDK answer must send Unity nothing at all, so the message count is compared
        // before and after.
        int before = UnityHost.messages().size();
        Matrix.setAnswer(257, null);
        call("doLogin", "");
        assertEquals(before, UnityHost.messages().size());
    }

    @Test
    public void doChangeAccountReachesUnityAsLoginAndPaysWithTheNewToken() throws Exception {
        UnityHost.launch();
        Matrix.setAnswer(257, "{\"data\":{\"access_token\":\"tok-login\"}}");
        call("doLogin", "");
        Matrix.setAnswer(258, "{\"data\":{\"access_token\":\"tok-switch\"}}");
        // The switch must reach Unity as a fresh onLogin result, and a later payment must carry
        // the switched token, not the first one.
        call("doChangeAccount", "");

        assertEquals("tok-switch", validateInfo(lastResult("onLogin")).getString("refresh_token"));
        call("makePayWithGoodInfo", PAY);
        assertEquals("tok-switch", Matrix.getLastIntent(1025).getStringExtra("access_token"));
    }

    @Test
    public void makePayWithGoodInfoPaysInCentsAndReportsOnlyPaidOrders() throws Exception {
        UnityHost.launch();
        // error_code 1 is the unpaid answer, so no onPay result may be logged; only error_code 0
        // gives onPay "1".
        Matrix.setAnswer(1025, "{\"error_code\":1}");
        call("makePayWithGoodInfo", PAY);

        Intent pay = Matrix.getLastIntent(1025);
        assertEquals("600", pay.getStringExtra("amount"));
        assertEquals("oid-7", pay.getStringExtra("qihoo_user_id"));
        // The order id is made by the game and must not be empty.
        assertFalse(pay.getStringExtra("app_order_id").isEmpty());
        assertNull(lastResult("onPay"));

        Matrix.setAnswer(1025, "{\"error_code\":0}");
        call("makePayWithGoodInfo", PAY);
        assertEquals("1", lastResult("onPay"));

        Intent paid = Matrix.getLastIntent(1025);
        // Renaming goodsId to goodsKey must stop the payment before Matrix: the last 1025 intent
        // stays the very same object.
        call("makePayWithGoodInfo", PAY.replace("\"goodsId\"", "\"goodsKey\""));
        assertSame(paid, Matrix.getLastIntent(1025));
    }

    @Test
    public void reqPaymentGoodInfoListSendsTheAssetGoodsInCamelCase() throws Exception {
        UnityHost.launch();
        // The list must hold three goods with camelCase keys; the first's price 6.0 and the
        // third's register id pin their order.
        call("reqPaymentGoodInfoList", "");

        JSONArray goods = new JSONArray(lastResult("onPaymentGoodInfoList"));
        assertEquals(3, goods.length());
        assertEquals("1001", goods.getJSONObject(0).getString("goodsId"));
        assertEquals(6.0, goods.getJSONObject(0).getDouble("goodsPrice"), 0);
        assertEquals("com.zenlanor.monthcard", goods.getJSONObject(2).getString("goodsRegisterId"));
    }

    @Test
    public void doLogoutTellsUnity() throws Exception {
        UnityHost.launch();
        call("doLogout", "");

        // A logout result is logged with an empty json string, not left out.
        assertEquals("", lastResult("onLogout"));
    }

    @Test
    public void quitScreenAnsweredStayKeepsTheGameRunning() {
        ActivityController<UnityPlayerNativeActivity> controller = UnityHost.launch();
        // The quit screen's intent under 2050 answers which 0, which must keep the game running;
        // back press then opens the screen again, seen as a new intent, and sends Unity no
        // message.
        Matrix.setAnswer(2050, "{\"which\":0}");

        call("showQuit", "");
        Intent quit = Matrix.getLastIntent(2050);
        controller.get().onBackPressed();

        assertTrue(quit != Matrix.getLastIntent(2050));
        assertFalse(controller.get().isFinishing());
        assertTrue(UnityHost.messages().isEmpty());
    }

    @Test
    public void unityDirectCallsFillTheChannelGameInfo() {
        UnityHost.launch();
        GameInfo channel = PlatformChannel.getGameInfo();

        // Unity's keys are PascalCase; login gives ServerID s9, but the role's ServerId s10 comes
        // later and wins, and onRoleCreate("{}") must clear none of the fields.
        SDKService.instance.onAccountLogin("{\"ServerID\":\"s9\",\"UserID\":\"u9\",\"OID\":\"o9\",\"AccessToken\":\"t9\"}");
        SDKService.instance.roleEnterGame("{\"RoleName\":\"Qiao\",\"AccountId\":\"a9\",\"RoleId\":\"r9\",\"RoleLevel\":\"12\","
                + "\"ServerName\":\"North\",\"ServerId\":\"s10\"}");
        SDKService.instance.onRoleCreate("{}");
        assertEquals("u9", channel.getGameUid());
        assertEquals("o9", channel.getChannelOid());
        assertEquals("t9", channel.getToken());
        assertEquals("r9", channel.getRoleId());
        assertEquals("Qiao", channel.getRoleName());
        assertEquals("12", channel.getRoleLevel());
        assertEquals("s10", channel.getServerId());

        // Bad login json must keep the earlier values; an empty uid is ignored, and vip 0 after 3
        // leaves 3, so empty and zero values never overwrite the channel info.
        SDKService.instance.onAccountLogin("{\"ServerID\":");
        PlatformGame.getGameInfo().setGameUid("").setVipLevel(3).setVipLevel(0);
        assertEquals("u9", channel.getGameUid());
        assertEquals(3, channel.getVipLevel());
    }

    @Test
    public void extendApiAnswersTheAgeQueryAndOpensTheRealNameScreen() {
        ActivityController<UnityPlayerNativeActivity> controller = UnityHost.launch();
        SDKService.instance.onAccountLogin("{\"ServerID\":\"s1\",\"UserID\":\"u1\",\"OID\":\"o1\",\"AccessToken\":\"t1\"}");
        final Bundle[] answer = new Bundle[1];
        final int[] apiCode = new int[1];
        // One-element arrays let the anonymous callback record the code and bundle that extendAPI
        // answers with.
        PlatformGame.getGameHandle().initInActivity(controller.get(), new OnGameHandleCallback() {
            @Override
            public void onExtendAPICallBack(int code, Bundle result) {
                apiCode[0] = code;
                answer[0] = result;
            }

            @Override
            public void onCommonResult(String result) {
            }
        });
        // The 2052 answer's status 2 sits in content.ret[0] and must be copied into the result
        // bundle under "status" and shown as a toast.
        Matrix.setAnswer(2052, "{\"error_code\":0,\"content\":{\"ret\":[{\"status\":2}]}}");

        Bundle age = new Bundle();
        age.putInt("common_api_code", 300501);
        PlatformGame.getGameHandle().extendAPI(controller.get(), age);
        assertEquals(300501, apiCode[0]);
        assertEquals(2, answer[0].getInt("status"));
        assertEquals("查询结果:已成年", ShadowToast.getTextOfLatestToast());

        Bundle realName = new Bundle();
        realName.putInt("common_api_code", 300502);
        PlatformGame.getGameHandle().extendAPI(controller.get(), realName);
        // The intent under 260 must carry the UserID u1 from onAccountLogin as qihoo_user_id.
        assertEquals("u1", Matrix.getLastIntent(260).getStringExtra("qihoo_user_id"));
    }

    @Test
    public void enterUserCenterIsNotSupportedOnThisChannel() {
        UnityHost.launch();
        call("enterUserCenter", "");

        assertEquals("对不起，游戏内不支持此功能！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onDestroyReachesTheChannel() {
        ActivityController<UnityPlayerNativeActivity> controller = UnityHost.launch();
        // Destroying the activity must reach Matrix.destroy, seen only as its "destroy" line under
        // the Matrix tag.
        controller.pause().stop().destroy();

        boolean destroyed = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Matrix")) {
            destroyed |= "destroy".equals(item.msg);
        }
        assertTrue(destroyed);
    }

    @Test
    public void toGoodsKeepsTheEntriesBeforeABadOne() throws Exception {
        // The second entry has only goods_id, so conversion stops there; the valid third entry is
        // dropped too, and only goodsId "1" remains.
        JSONArray goods = new JSONArray("[{\"goods_describe\":\"d\",\"goods_icon\":\"\",\"goods_id\":\"1\","
                + "\"goods_name\":\"n\",\"goods_number\":\"1\",\"goods_price\":1.5,\"goods_register_id\":\"r\","
                + "\"type\":0},{\"goods_id\":\"2\"},{\"goods_describe\":\"d\",\"goods_icon\":\"\",\"goods_id\":\"3\","
                + "\"goods_name\":\"n\",\"goods_number\":\"1\",\"goods_price\":1,\"goods_register_id\":\"r\",\"type\":0}]");

        JSONArray converted = new JSONArray(JsonToOldJson.toGoods(goods));
        assertEquals(1, converted.length());
        assertEquals("1", converted.getJSONObject(0).getString("goodsId"));
    }
}
