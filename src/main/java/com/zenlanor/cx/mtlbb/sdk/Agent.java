/*
 * Adapts a game platform's account, payment and UI hooks for the game, but nearly all hooks are
 * inert and return false or an empty string. Only the float window calls and the logout forwarding
 * do anything. init hides the platform float window over the Unity activity and onLogin shows it,
 * in both cases only when the handle reports API 4 available. onLogout reaches SDKService's logout
 * callback only after doChangeAccount has set the flag, and that stays so until resetFlag clears
 * it.
 */
package com.zenlanor.cx.mtlbb.sdk;

import android.app.Activity;

import com.ixraro.mgp.sdk.mbi.game.platform.PlatformGame;
import com.zenlanor.cx.mtlbb.SDKService;

import org.json.JSONObject;

public class Agent {

	/**
	 * Marks an account change in progress: doChangeAccount sets it and resetFlag clears it, and
	 * onLogout forwards and returns true only while it is set.
	 */
	private boolean flag = false;
	

	public void init(Activity activity) {
		// 4: float window API
		if (PlatformGame.getGameHandle().apiAvailable(4)) {
			// Passing false here and true in onLogin keeps the window hidden until a login has
			// been reported.
			PlatformGame.getGameHandle().floatWindow(
					SDKService.instance.unity3DActivity, false);
		}
	}

	public boolean doLogin() {
		return false;
	}

	public boolean onLogin(String info) {
		if (PlatformGame.getGameHandle().apiAvailable(4)) {
			PlatformGame.getGameHandle().floatWindow(
					SDKService.instance.unity3DActivity, true);
		}
		return false;
	}

	public boolean onLogout(String info) {
		if(flag) {	
			// Forwarding returns true, so the caller can tell that this logout was handled as part
			// of an account switch.
			SDKService.instance.onLogoutCallback(info);
			return true;
		}
		return false;
	}

	public boolean onChangeAccount(String info) {
		return false;
	}
	
	public void resetFlag() {
		flag = false;
	}

	public boolean doLogout(String info) {
		return false;
	}

	public boolean doChangeAccount(String info) {
		flag = true;
		
		return false;
	}

	public boolean enterUserCenter(String info) {
		return false;
	}

	public boolean showUpdate(String info) {
		return false;
	}

	public boolean showQuit(String info) {
		return false;
	}

	public boolean showRechargeRecord(String info) {
		return false;
	}

	public boolean showCallCenter(String info) {
		return false;
	}

	public boolean doExit(String info) {
		return false;
	}

	public boolean onPay(JSONObject object) {
		return false;
	}

	public boolean onExit(String info) {
		return false;
	}

	public boolean reqPaymentGoodInfoList(String info) {
		return false;
	}

	public boolean onPaymentGoodInfoList(String info) {
		return false;
	}

	public String onAccountLogin(String info) {
		return "";
	}

	public String onRoleCreate(String info) {
		return "";
	}

	public String roleEnterGame(String info) {
		return "";
	}

	public boolean makePayWithGoodInfo(String info) {
		return false;
	}
}
