/*
 * Hosts the game engine's player view inside a native activity and connects it to a channel
 * platform SDK and a local SDKService bridge. onCreate builds the player and applies the
 * platform's orientation. It then initialises the platform handle with this activity as its
 * callback, creates SDKService and starts the notification service. Lifecycle methods forward to
 * the platform's lifecycle object and, where needed, to the player. Platform results arrive as
 * JSON in onCommonResult and are sent to SDKService by state code, while the back key runs through
 * the platform's exit flow.
 */
package com.zenlanor.cx.mtlbb;

import android.app.AlertDialog;
import android.app.NativeActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ixraro.mgp.sdk.mbi.game.platform.PlatformGame;
import com.ixraro.mgp.sdk.mbi.game.platform.interfaces.OnExitListener;
import com.ixraro.mgp.sdk.mbi.game.platform.interfaces.PlatformConfigAble;
import com.ixraro.mgp.sdk.mbi.game.platform.interfaces.callback.OnGameHandleCallback;
import com.ixraro.mgp.sdk.mbi.platform.content.JsonToOldJson;
import com.zenlanor.cx.mtlbb.notification.NotificationService;
import com.zenlanor.speechengine.SG_SpeechAPI;
import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityPlayerNativeActivity extends NativeActivity implements OnGameHandleCallback
{
	/**
	 * Created in onCreate; onDestroy, onPause, onResume, focus, configuration and key handling all
	 * dereference it, so they rely on onCreate having run.
	 */
	protected UnityPlayer mUnityPlayer;
	/**
	 * Receives login, payment, exit and account-change results, and also supplies the activity
	 * used as the exit dialog's context.
	 */
	private SDKService sdkService;

	/**
	 * Called from onCreate only after initInActivity has run on the same handle.
	 */
	private void checkChannelFunction()
	{
		if (!PlatformGame.getGameHandle().apiAvailable(0))
		{

		}
		if (!PlatformGame.getGameHandle().apiAvailable(1))
		{

		}
		if (!PlatformGame.getGameHandle().apiAvailable(4))
		{

		}
		if (!PlatformGame.getGameHandle().apiAvailable(3))
		{

		}
		if (!PlatformGame.getGameHandle().apiAvailable(5))
		{

		}
		if (!PlatformGame.getGameHandle().apiAvailable(2))
		{

		}
	}

	// Setup activity layout
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Keep-screen-on and the no-title request come before super.onCreate, because
		// requestWindowFeature must be called before any content is set.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		// Passing null means NativeActivity does not hand the window surface to native code, which
		// leaves drawing to the player's view.
		getWindow().takeSurface(null);
		setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
		getWindow().setFormat(PixelFormat.RGB_565);

		mUnityPlayer = new UnityPlayer(this);
		// Fullscreen applies unless the player settings store hide_status_bar as false; a missing
		// key counts as true.
		if (mUnityPlayer.getSettings().getBoolean("hide_status_bar", true))
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// The graphics mode comes from the player settings and defaults to 1 when absent; init
		// must run before getView is called.
		int glesMode = mUnityPlayer.getSettings().getInt("gles_mode", 1);
		mUnityPlayer.init(glesMode, false);

		View playerView = mUnityPlayer.getView();
		setContentView(playerView);
		playerView.requestFocus();
		// When there is no config object, orientation, platform initialisation and the channel
		// check are skipped, but SDKService and the notification service still start.
		PlatformConfigAble configAble = PlatformGame.getConfigAble();
		if (configAble != null)
		{
			setRequestedOrientation(!configAble.isLandscape() ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
					: ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			PlatformGame.getGameHandle().initInActivity(this, this);
			checkChannelFunction();
		}
		
		sdkService = new SDKService();
		sdkService.init(this);
		
		SG_SpeechAPI.GetInstance();
		
		startService(new Intent(this, NotificationService.class));
	}

	@Override
	protected void onDestroy()
	{
		// The platform hears of teardown before the player quits, and the framework's own teardown
		// runs last.
		PlatformGame.getGameLifeCycle().onDestroy(this);
		mUnityPlayer.quit();
		super.onDestroy();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
	}

	/** 渠道提供的扩展API回调 */
	@Override
	public void onExtendAPICallBack(int apiCode, Bundle result)
	{

	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// The framework pause runs first, then the platform, the player and the analytics session;
		// onResume keeps the same order.
		PlatformGame.getGameLifeCycle().onPause(this);
		mUnityPlayer.pause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		PlatformGame.getGameLifeCycle().onRestart(this);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		PlatformGame.getGameLifeCycle().onStart(this);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		PlatformGame.getGameLifeCycle().onStop(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		PlatformGame.getGameLifeCycle().onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		PlatformGame.getGameLifeCycle().onNewIntent(this, intent);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		PlatformGame.getGameLifeCycle().onRestoreInstanceState(this, savedInstanceState);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		PlatformGame.getGameLifeCycle().onResume(this);
		mUnityPlayer.resume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		PlatformGame.getGameLifeCycle().onSaveInstanceState(this, outState);

	}

	/** 配置改变 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		PlatformGame.getGameLifeCycle().onConfigurationChanged(this, newConfig);
		mUnityPlayer.configurationChanged(newConfig);
	}
	
	//重写退出逻辑
	@Override
	public void onBackPressed() {
		// The platform decides how to exit: it either reports success or asks the game to show its
		// own confirmation.
		PlatformGame.getGameHandle().exit(this, new OnExitListener() {
			
			@Override
			public void onExitSuccess() {
				// System.exit(0) after finish ends the process instead of leaving it cached.
				sdkService.doExit("");
				finish();
				System.exit(0);
			}
			
			@Override
			public void onNoExitDialog() {
				// The dialog is built on the activity held by SDKService, not on this instance
				// directly.
				AlertDialog.Builder builder = new AlertDialog.Builder(sdkService.unity3DActivity);
				builder.setTitle("提示");
				builder.setMessage("确定退出游戏到桌面？");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Confirming only calls doExit; unlike onExitSuccess, this path neither
						// finishes the activity nor ends the process here.
						sdkService.doExit("");
					}
				});
				builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				AlertDialog dialog = builder.create();
				dialog.show();
				
			}
		} );
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		int action = event.getAction();
		// Only ACTION_MULTIPLE events go to the player; other actions take normal dispatch, which
		// is how the back key reaches onBackPressed.
		return action == KeyEvent.ACTION_MULTIPLE ? mUnityPlayer.onKeyMultiple(event.getKeyCode(),
				event.getRepeatCount(), event) : super.dispatchKeyEvent(event);
	}

	@Override
	public void onCommonResult(String result) {
		try {
			// Invalid JSON or a missing integer state_code throws JSONException, which is only
			// logged, so nothing is forwarded.
			JSONObject resultJson = new JSONObject(result);
			switch (resultJson.getInt("state_code"))
			{
			// 300 is login: the raw string is converted to a token-verify form before onLogin.
			case 300:
				sdkService.onLogin(JsonToOldJson.toTokenVerify(result));
				break;
			case 100:
				sdkService.onPay(resultJson);
				break;
			// 500 forwards the exit result and then closes this activity.
			case 500:
				sdkService.onExit(result);
				finish();
				break;
			// 200 and 600 both trigger an account change with an empty argument.
			case 200: 
				sdkService.onChangeAccount("");
				break;
			case 600:
				sdkService.onChangeAccount("");
				break;
			// 800 converts the data array to a goods list; codes not listed here are ignored.
			case 800:
				sdkService.onPaymentGoodInfoList(JsonToOldJson.toGoods(resultJson.getJSONArray("data")));
				break;
			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
