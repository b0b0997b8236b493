/*
 * Connects the platform's channel interface to a game-center SDK through Matrix. Login, account
 * switch, payment, exit and real-name registration each build an Intent carrying a numeric
 * "function_code" and pass it to Matrix.invokeActivity. The age query passes its Intent to
 * Matrix.execute instead. The SDK's JSON string reply is parsed and reported to the game through
 * PlatformCallbackHandle. initInApplication must run first to set mPlatformConfig, and
 * initInActivity must run before any action to set mContext and mGameInfo and to initialise
 * Matrix. The token field is shared state: login and switchUser write it, and pay and the age
 * query read it.
 */
package com.ixraro.mgp.sdk.mbi.platform.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Toast;

import com.ixraro.mgp.sdk.mbi.channel.platform.bean.GameInfo;
import com.ixraro.mgp.sdk.mbi.channel.platform.bean.Goods;
import com.ixraro.mgp.sdk.mbi.channel.platform.core.PlatformConfig;
import com.ixraro.mgp.sdk.mbi.channel.platform.core.result.Result;
import com.ixraro.mgp.sdk.mbi.channel.platform.interfaces.ChannelAccessible;
import com.ixraro.mgp.sdk.mbi.channel.platform.interfaces.PlatformCallbackHandle;
import com.ixraro.mgp.sdk.mbi.channel.platform.tools.PlatformLog;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChannelAccessImpl extends ChannelAccessible {
    /**
     * These codes are compared with SDK replies: error_code in pay and in the age query, and
     * "which" in exit, where 0 is treated as the user staying in the game.
     */
    private static final int CODE_SUCCESS = 0;
    private static final int CODE_FAILED = 1;
    private static final int CODE_CANCEL = -1;
	
    private static final int QIHOO_QUIT = 2;

    /**
     * These are values of the common_api_code extra that extCommonAPI dispatches; any other value
     * does nothing.
     */
    private static final int COMMON_QIHOO_ADDICTION_QUERY = 300501;// 查询是否成年
    private static final int COMMON_QIHOO_REAL_NAME_REGISTER = 300502;// 再次调用实名注册
    /**
     * Set from the Activity in initInActivity and used as the Context for every Intent and Matrix
     * call, including in place of the activity arguments passed to later methods. It stays null
     * until then.
     */
    private Context mContext;

    private static final String ERROR_CODE = "error_code";
    /**
     * Set in initInActivity; it supplies the channel user id, the game name and the game uid for
     * payment and the extended APIs.
     */
    private GameInfo mGameInfo;
    /**
     * Set in initInApplication; it supplies the channel params, debug mode, IP, device id and
     * channel id.
     */
    private PlatformConfig mPlatformConfig;
    /**
     * Holds the access token from the last successful login or account switch. It stays empty
     * until then and is sent with payment and age queries.
     */
    private String token = "";
	 
	/**
	 * Reports init success immediately after Matrix.init returns; nothing in the SDK is checked
	 * first.
	 */
	@Override
	public void initInActivity(Activity activity, GameInfo gameInfo) {
        this.mContext = activity;
        this.mGameInfo = gameInfo;

        Matrix.init(activity);
        PlatformCallbackHandle.callBackInit(Result.SUCCESS);
	}

    @Override
    public void onStart(Activity activity) {
    }
    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void initInApplication(Application application, PlatformConfig config) {
        this.mPlatformConfig = config;
    }
	
	/**
	 * Config values are read before the asynchronous call and captured as finals for the callback.
	 * A null reply, or any parse failure in the callback, reports FAILED with a null bundle.
	 */
	@Override
	public void login(Activity activity) {
        final String userIp = mPlatformConfig.getIp();
        final String deviceid = mPlatformConfig.getDeviceId();
        final String channelId = mPlatformConfig.getChannelId();
        final String client_id = mPlatformConfig.getChannelParam("qhopensdk_appid");
        final String client_sceret = mPlatformConfig.getChannelParam("qhopensdk_sceret");

        Intent intent = getLoginIntent();
        Matrix.invokeActivity( mContext, intent, new IDispatcherCallback() {
            @Override
            public void onFinished(String data) {
               try {
                   if (null != data) {
                       // The reply must contain a "data" object with an "access_token" string; if
                       // either is missing, the exception is caught below and reported as FAILED.
                       JSONObject object = new JSONObject(data);
                       JSONObject datas = object.getJSONObject("data");
                       String tokenstring = datas.getString("access_token");
                       Bundle b = new Bundle();
                       b.putString("refresh_token", tokenstring);
                       b.putString("userip", userIp);
                       b.putString("deviceid", deviceid);
                       b.putString("client_id", client_id);
                       b.putString("client_secret", client_sceret);
                       b.putString("flag", "3");
                       // isdebug is "1" only in MODE_DEBUG; the online, antenatal and any other
                       // modes all send "0".
                       b.putString("isdebug", mPlatformConfig.getDebugMode() == PlatformConfig.MODE_DEBUG ? "1" : "0");
                       b.putString("channel_id", channelId);
                       b.putString("opcode", "10001");
                       // The token is stored only after parsing has succeeded, so a failed login
                       // leaves any earlier token in place.
                       token = tokenstring;
                       PlatformCallbackHandle.callBackLogin(Result.SUCCESS, b);
                   } else{
                       PlatformCallbackHandle.callBackLogin(Result.FAILED, null);
                   }
               } catch (Exception e) {
                   PlatformCallbackHandle.callBackLogin(Result.FAILED, null);
               }
            }
        });
	}
 
    private Intent getLoginIntent() {
        String screenOrientationVal = mPlatformConfig.getChannelParam("screen_orientation");
        // The screen_orientation channel param must be an integer string; a null or non-numeric
        // value makes parseInt throw out of login, before the SDK is invoked. Only the value 6
        // (SCREEN_ORIENTATION_SENSOR_LANDSCAPE) gives landscape, so "0", which is plain landscape,
        // yields false.
        boolean isLandScape = Integer.parseInt(screenOrientationVal) == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        Bundle b = new Bundle();
        b.putBoolean("screen_orientation", isLandScape);
        b.putInt("function_code", 257);

        Intent mi = new Intent(mContext, ContainerActivity.class);
        mi.putExtras(b);
        return mi;
    }
 
	@Override
	public void logout(Activity activity) {

    }

    /**
     * Built the same way as the login intent, with the same orientation parse rule; only
     * function_code differs.
     */
    private Intent getQuitIntent() {
        String screenOrientationVal = mPlatformConfig.getChannelParam("screen_orientation");
        boolean isLandScape = Integer.parseInt(screenOrientationVal) == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        Bundle b = new Bundle();
        b.putBoolean("screen_orientation", isLandScape);
        b.putInt("function_code", 2050);

        Intent mi = new Intent(mContext, ContainerActivity.class);
        mi.putExtras(b);
        return mi;
    }

	/**
	 * A reply whose "which" is 0 is reported as CANCEL, and any other value as SUCCESS. If the
	 * reply cannot be parsed or lacks an int "which", the exception is only logged and no exit
	 * callback is sent.
	 */
	@Override
	public void exit(Activity activity) {
        Intent intent = getQuitIntent();
		Matrix.invokeActivity( mContext, intent, new IDispatcherCallback() {
			@Override
			public void onFinished(String data) {

				try {
					JSONObject object = new JSONObject(data);
					int which = object.getInt("which");
	                switch (which) {
	                case CODE_SUCCESS: {
	                    PlatformCallbackHandle.callBackExit(Result.CANCEL);
	                    break;
	                }
	                default: {
	                    PlatformCallbackHandle.callBackExit(Result.SUCCESS);
	                    break;
	                }
	                }
				} catch (Exception e) {
					PlatformLog.e(e);
				}
			}

		});
	}
 
	@Override
	public void gameStarted(Activity activity) {

	}
 
	/**
	 * Orientation follows the same integer parse rule as login. function_code and
	 * login_bg_transparent are added after getPayIntent returns, on the same Intent.
	 */
	@Override
	public void pay(final Activity activity, final String orderId, final Goods good) {
        String screenOrientationVal = mPlatformConfig.getChannelParam("screen_orientation");
        boolean isLandScape = Integer.parseInt(screenOrientationVal) == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        Intent intent = getPayIntent(orderId, good, isLandScape, mContext);
        intent.putExtra("function_code", 1025);
        intent.putExtra("login_bg_transparent", true);

        Matrix.invokeActivity(mContext, intent, new IDispatcherCallback() {
           @Override
           public void onFinished(String data) {
               JSONObject jsonRes;
               try {
                   jsonRes = new JSONObject(data);
                   // A reply without error_code sends no pay callback at all, and so does an
                   // error_code other than 0, 1 or -1.
                   if (jsonRes.has(ERROR_CODE)) {
                       int error_code = jsonRes.getInt(ERROR_CODE);
                       switch (error_code) {
                           case CODE_SUCCESS:
                               PlatformCallbackHandle.callBackPay(Result.SUCCESS, orderId, good);
                               break;

                           case CODE_FAILED:
                               PlatformCallbackHandle.callBackPay(Result.FAILED, orderId, good);
                               break;

                           // Cancellation by the user is reported to the game as FAILED, the same
                           // as a failed payment.
                           case CODE_CANCEL:
                               PlatformCallbackHandle.callBackPay(Result.FAILED, orderId, good);
                               break;
                       }
                   }
               } catch (Exception e) {
                   PlatformCallbackHandle.callBackPay(Result.FAILED, orderId, good);
               }
           }
        });
	}

    //支付参数
    private Intent getPayIntent(String orderId, Goods good, boolean isLandScape, Context content) {
        Bundle bundle = new Bundle();
        // The amount is in cents, and the int conversion drops any fraction: 6 gives 600 and
        // 6.999 gives 699.
        int amount = (int) (good.getGoodsPrice() * 100);

        Intent mIntent = new Intent();
        bundle.putBoolean("screen_orientation", isLandScape);
        // This is empty unless a login or account switch has succeeded on this instance.
        bundle.putString("access_token", token);
        bundle.putString("qihoo_user_id", mGameInfo.getChannelOid());//qihu_user_id 360openid
        bundle.putString("amount", String.valueOf(amount));//充值金额 单位分
        bundle.putString("rate", good.getGoodsNumber());//兑换比例
        bundle.putString("product_name", good.getGoodsName());//商品名
        bundle.putString("product_id", good.getGoodsId());//商品id
        // The notify URI depends only on debug mode, through getPayNotifyUrl.
        bundle.putString("notify_uri", getPayNotifyUrl(content));//回调通知地址
        bundle.putString("app_name", mGameInfo.getGameName());//游戏名称
        bundle.putString("app_user_name", mGameInfo.getGameUid());//用户昵称
        bundle.putString("app_user_id", mGameInfo.getChannelOid());//用户编号
        bundle.putString("app_order_id", orderId);//应用自己的订单id
        // Both extension fields are fixed literals, not order data.
        bundle.putString("app_ext_1", "qihoo_pay_ext_1");
        bundle.putString("app_ext_2", "qihoo_pay_ext_2");

        mIntent.putExtras(bundle);
        return mIntent;
    }

    /**
     * 通知url
     * 自己应用配的渠道回调
     */
    private String getPayNotifyUrl(Context c) {
        // MODE_DEBUG and MODE_ANTENATAL each select their own host. MODE_ON_LINE and any
        // unrecognised mode share the default branch.
        String callBack;
        switch (mPlatformConfig.getDebugMode()) {
            case PlatformConfig.MODE_ON_LINE:
            default:
                callBack = "http://servicebilling.example/service/sdkQihooPaylist";
                break;
            case PlatformConfig.MODE_DEBUG:
                callBack = "http://tservicebilling.example/service/sdkQihooPaylist";
                break;
            case PlatformConfig.MODE_ANTENATAL:
                callBack = "http://yservicebilling.example/service/sdkQihooPaylist";
                break;
        }

        return callBack;
    }
 
	@Override
	public void userCenter(Activity activity) {

	}

	@Override
	public void serviceCenter(Activity activity) {

	}

	@Override
	public void floatWindow(Activity activity, boolean open) {

	}

	/**
	 * Only api ids 1 and 3 report true; every other id, including 0 and negative values, reports
	 * false.
	 */
	@Override
	public boolean apiAvailable(int api) {
        boolean available = false;
        switch (api) {
            case 1: {
                available = true;
                break;
            }
            case 3: {
                available = true;
                break;
            }
        }
		return available;
	}

	/**
	 * Unlike login, orientation comes from mPlatformConfig.isLandscape(), so no channel param is
	 * parsed here. The result is reported through callBackLogin, so the game handles a switch as a
	 * fresh login.
	 */
	@Override
	public void switchUser(Activity activity) {
        Intent intent = getSwitchAccIntent();
        Matrix.invokeActivity( mContext, intent, new IDispatcherCallback() {
            @Override
            public void onFinished(String data) {
              try {
                  // Config values are read when the reply arrives, not when switchUser is called.
                  String userIp = mPlatformConfig.getIp();
                  String deviceid = mPlatformConfig.getDeviceId();
                  String channelId = mPlatformConfig.getChannelId();
                  String client_id = mPlatformConfig.getChannelParam("qhopensdk_appid");
                  String client_sceret = mPlatformConfig.getChannelParam("qhopensdk_sceret");

                  // Result handling matches login, but no "isdebug" entry is added.
                  if (null != data) {
                      JSONObject object = new JSONObject(data);
                      Bundle b = new Bundle();
                      JSONObject datas = object.getJSONObject("data");
                      String stoken = datas.getString("access_token");

                      b.putString("refresh_token", stoken);
                      b.putString("userip", userIp);
                      b.putString("deviceid", deviceid);
                      b.putString("client_id", client_id);
                      b.putString("client_secret", client_sceret);
                      b.putString("flag", "3");
                      b.putString("channel_id", channelId);
                      b.putString("opcode", "10001");
                      // The new token replaces the old one and is used by any later pay or age
                      // query.
                      token = stoken;

                      PlatformCallbackHandle.callBackLogin(Result.SUCCESS, b);
                  } else
                      PlatformCallbackHandle.callBackLogin(Result.FAILED, null);
              } catch (Exception e) {
                  PlatformCallbackHandle.callBackLogin(Result.FAILED, null);
              }
          }
      });
	}
    
    private Intent getSwitchAccIntent() {
        Bundle b = new Bundle();
        b.putBoolean("screen_orientation",mPlatformConfig.isLandscape());
        b.putBoolean("login_bg_transparent", true);
        b.putInt("function_code", 258);
        
        Intent mi = new Intent(mContext, ContainerActivity.class);
        mi.putExtras(b);
        return mi;
    }

	/**
	 * 其它扩展API
	 * key=common_api_code， 定义api code
	 */
	@Override
	public void extCommonAPI(final Activity activity, Bundle extra) {
        // Bundle.getInt returns 0 when the key is absent, so a missing code matches neither case
        // and nothing happens.
        int funCode = extra.getInt("common_api_code");
        switch (funCode) {
            case COMMON_QIHOO_ADDICTION_QUERY:
                addication();
                break;

            case COMMON_QIHOO_REAL_NAME_REGISTER:
                doRealNameRegister();
                break;
        }
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onConfigurationChanged(Activity activity,Configuration newConfig) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
    }

	@Override
	public void onResume(Activity activity) {

	}

	@Override
	public void onPause(Activity activity) {

	}

	@Override
	public void onStop(Activity activity) {

	}

	/**
	 * This is the only lifecycle hook with a body; all the others do nothing.
	 */
	@Override
	public void onDestroy(Activity activity) {
        Matrix.destroy(activity);
	}

    /**
     * The query runs only when the channel user id is non-null. token starts as "" and is only
     * assigned parsed strings, so before any login the query is sent with an empty token. On
     * error_code 0, the status of the first element of content.ret is read. Statuses 0, 1 and 2
     * are each sent to the game as a Bundle with an int "status" and also shown in a toast. Any
     * other status, a non-zero error_code or a parse failure reports nothing.
     */
    private void addication(){
        final String userID = mGameInfo.getChannelOid();
        if(userID != null && token != null) {
            Intent intent = getAddicationIntent(token, userID);
            if (intent == null) return;

            Matrix.execute(mContext, intent, new IDispatcherCallback() {
                @Override
                public void onFinished(String data) {
                    try {
                        JSONObject object = new JSONObject(data);
                        int error_code = object.getInt(ERROR_CODE);
                        if (error_code == CODE_SUCCESS) {
                            JSONObject json = object.getJSONObject("content");
                            JSONArray array = json.getJSONArray("ret");
                            JSONObject addicInfo = array.getJSONObject(0);
                            int status = addicInfo.getInt("status");
                            switch (status) {
                                case 1:// 当前使用者未成年
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("status",status);
                                    PlatformCallbackHandle.callbackExtendAPI(bundle);
                                    Toast.makeText(mContext, "查询结果:未成年", Toast.LENGTH_SHORT).show();
                                    break;
                                case 0:// 无此用户数据
                                    Bundle bundle1 = new Bundle();
                                    bundle1.putInt("status",status);
                                    PlatformCallbackHandle.callbackExtendAPI(bundle1);
                                    Toast.makeText(mContext, "查询结果:无此用户数据", Toast.LENGTH_SHORT).show();
                                    break;
                                case 2:// 当前使用者已成年
                                    Bundle bundle2 = new Bundle();
                                    bundle2.putInt("status",status);
                                    PlatformCallbackHandle.callbackExtendAPI(bundle2);
                                    Toast.makeText(mContext, "查询结果:已成年", Toast.LENGTH_SHORT).show();
                                    break;
                            }
                        }
                    }catch (Exception e){

                    }
                }
            });
        }
	}

    /**
     * Any exception while building the Intent yields null, and addication then returns without
     * calling the SDK.
     */
    private Intent getAddicationIntent(String token,String uid){
        Intent intent = null;
        try {
            Bundle bundle = new Bundle();
            bundle.putString("access_token", token);
            bundle.putString("qihoo_user_id", uid);
            bundle.putInt("function_code", 2052);
            intent = new Intent(mContext, ContainerActivity.class);
            intent.putExtras(bundle);
        }catch (Exception e){
            intent = null;
        }
        return intent;
    }

    /**
     * 再次调用实名注册
     */
    private void doRealNameRegister(){
        final String uid = mGameInfo.getGameUid();
        if(uid != null){
            Matrix.invokeActivity( mContext, getRealNameRegisterIntent(uid), new IDispatcherCallback() {
                @Override
                public void onFinished(String data) {

                }
            });
        }
    }

    private Intent getRealNameRegisterIntent(String uid){
        String screenOrientationVal = mPlatformConfig.getChannelParam("screen_orientation");
        // This uses the same integer parse as login; a bad screen_orientation param throws out of
        // extCommonAPI.
        boolean isLandScape = Integer.parseInt(screenOrientationVal) == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        Bundle b = new Bundle();
        b.putBoolean("screen_orientation", isLandScape);
        b.putBoolean("login_bg_transparent", true);
        b.putString("qihoo_user_id", uid);
        b.putInt("function_code", 260);
        Intent mi = new Intent(mContext, ContainerActivity.class);
        mi.putExtras(b);
        return mi;
    }
}
