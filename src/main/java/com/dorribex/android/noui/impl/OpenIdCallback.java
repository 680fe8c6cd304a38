/*
 * Last step of login: it records login tracking, adds register tracking only in
 * LOGIN_MODE_REG_NEW_USER mode, sets the track event and notifies login listeners before the
 * result goes out; failure gives ERROR through TokenPairCallback.fail.
 */
package com.dorribex.android.noui.impl;

import com.dorribex.android.noui.bean.Account;
import com.dorribex.android.noui.bean.SocialLoginId;
import com.s1.lib.internal.RequestCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.PluginResult;

import org.json.JSONObject;

/**
 * 登录的最后一步：统计登录（注册），通知监听者，把 open_id、session_id、game_id 交给登录的回调。
 */
final class OpenIdCallback implements RequestCallback {
	final UserLoginPlugin plugin;
	final Account account;

	OpenIdCallback(UserLoginPlugin plugin, Account account) {
		this.plugin = plugin;
		this.account = account;
	}

	@Override
	public void onSuccess(Object value) {
		// The value must be a SocialLoginId, and account must have player and game set, or the
		// tracking calls throw.
		SocialLoginId id = (SocialLoginId) value;
		boolean isRegist = plugin.loginMode == UserLoginPlugin.LOGIN_MODE_REG_NEW_USER;
		plugin.dlogLoginTrack(account.player.id, id.openid, account.game.id);
		if (isRegist)
			plugin.dlogRegisterTrack(account.player.id, id.openid, account.game.id);
		plugin.setTrackEvent(account, isRegist);
		plugin.invokeOnLoginListener();
		JSONObject result = new JSONObject();
		try {
			result.put("open_id", id.openid);
			result.put("session_id", id.sessionid);
			result.put("game_id", account.game.id);
		} catch (Exception e) {
		}
		// Listeners were already notified, so they run even when resultHandler is null.
		if (plugin.resultHandler != null)
			plugin.resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, result));
	}

	@Override
	public void onFail(ServerError error) {
		TokenPairCallback.fail(plugin.resultHandler, error);
	}
}
