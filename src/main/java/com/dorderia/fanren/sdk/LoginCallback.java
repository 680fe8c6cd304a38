/*
 * Turns Skynet login events into adapter state and native notifications. Failures and logout set
 * loginPending so that loginTryAgain retries. A successful login is either sent to native at once,
 * or, on an account switch, stashed with savePendingLogin while native gets onLogout first. Native
 * later submits the stash through the "trysdkswitchaccount" request.
 */
package com.dorderia.fanren.sdk;

import android.os.Bundle;
import android.util.Log;

import com.dornero.android.Skynet;

final class LoginCallback implements Skynet.LoginListener {
	
	final quickActivity activity;
	LoginCallback(quickActivity argActivity)
	{
		activity = argActivity;
	}

	@Override
	public final void onCallBack(int code) {
		// Codes other than the three tested here are ignored, and loginPending is left unchanged
		// for them.
		if(code == USER_CANCEL) {
			Log.e(quickActivity.TAG, "login code:" + code + "USER_CANCEL");
			//未登录或登录失败且点取消
			activity.setLoginPending(true);
		} else if(code == USER_ERROR) {
			Log.e(quickActivity.TAG, "login code:" + code + "USER_ERROR");
			activity.setLoginPending(true);
		}else if(code == USER_LOGOUT) {
			Log.e(quickActivity.TAG, "login code:" + code + "USER_LOGOUT");
			//登出
			quickActivity.loggedInOpenId = "";
			// Clears the stored openId before notifying native, so a later onUserLoggedIn is not
			// treated as a switch by that check.
			SdkNative.onLogout();
			activity.setLoginPending(true);
		}
	}
	
	@Override
	public final void onUserLoggedIn(Bundle info) {
		Log.e(quickActivity.TAG, "onUserLoggedIn()");
		
		int loginCode = info.getInt("login_code");
		//当前SDK是否需要显示切换账号按钮
		activity.accountButtonVisible = Skynet.isNeedChangeAccountButton();
		//当前SDK是否需要显示游戏中心入口  
		activity.gameCenterButtonVisible = Skynet.isNeedEnterGameCenterButton();
		
		String openId = info.getString("open_id");
		String gameId = info.getString("game_id");
		String sessionId = info.getString("session_id");
		String extraInfo = info.getString("extra_info");
		
		boolean isswitch = false;
		// Code 2 marks a switch. A loggedInOpenId already set also forces the switch path.
		if (USER_LOGIN == loginCode) {
			Log.e(quickActivity.TAG, "login USER_LOGIN");
		}
		else if (USER_SWITCH_ACCOUNT == loginCode) {
			Log.e(quickActivity.TAG, "login USER_SWITCH_ACCOUNT");
			isswitch = true;
		}
		if(quickActivity.loggedInOpenId != "")
		{
			isswitch = true;//已有登录账号，视为切换账号
		}
		
		activity.setLoginPending(false);//登录回调已到，停止重试
		
		quickActivity.loggedInOpenId = openId;
		Log.e(quickActivity.TAG, "user:" + openId);

		// Builds the account key sent to native, for example openId "u123" gives "quick:u123".
		String server_account = "quick".trim()+":"+ openId;
		Log.e(quickActivity.TAG, "server_account:" + server_account);
		
		// On the switch path native sees onLogout now, and setLoginInfo/onLogin only later, when
		// the stash is applied. The same openId is already stored in loggedInOpenId either way.
		if (isswitch) {
			activity.savePendingLogin(server_account, openId, gameId, sessionId);
			
			SdkNative.onLogout();
		} else {
			// A plain login drops any earlier stash, so a stale switch cannot be applied later
			// over this login. setLoginInfo runs before onLogin, the same order used in
			// applyPendingLogin.
			activity.switchPending = false;
			
			SdkNative.setLoginInfo(server_account);
			SdkNative.onLogin(openId, gameId, sessionId);
		}

		String code = info.getString("code");
		String is_adult = info.getString("is_adult");
		String msg = info.getString("msg");
		Log.e(quickActivity.TAG,
				"onUserLoggedIn(Bundle),"+"open_id="+openId+";game_id="+gameId
						+";session_id=***"+";extraInfo="+extraInfo+";code="+code
						+";is_adult="+is_adult+";msg"+msg);
		
		// The float view is requested after every successful login, whether it is a switch or not.
		activity.showFloatView();
	}
}
