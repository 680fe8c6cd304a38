/*
 * Handles a server answer that carries a token pair under "result": the pair is stored through the
 * plugin first and then passed to the subclass's onTokens. An answer that does not parse, or lacks
 * either key, becomes a ServerError with the plugin's "server_error" text. That error follows the
 * failure path, which reports an ERROR result to whatever handler() returns.
 */
package com.dorribex.android.noui.impl;

import com.s1.lib.internal.RequestCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

import org.json.JSONObject;

/**
 * 服务器返回 {"result":{"token_key","token_secret"}}：保存token对后交给 onTokens；失败交给登录的回调。
 */
abstract class TokenPairCallback implements RequestCallback {
	final UserLoginPlugin plugin;

	TokenPairCallback(UserLoginPlugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public void onSuccess(Object value) {
		String token, secret;
		try {
			// A null value or any JSON problem lands in the catch below, so onTokens never sees a
			// partial pair.
			JSONObject result = new JSONObject(value.toString()).getJSONObject("result");
			token = result.getString("token_key");
			secret = result.getString("token_secret");
		} catch (Exception e) {
			ServerError error = new ServerError();
			error.err_detail = plugin.getString("server_error");
			onFail(error);
			return;
		}
		// Saving comes first, so the pair is already stored when onTokens runs.
		plugin.saveToken(token, secret);
		onTokens(token, secret);
	}

	abstract void onTokens(String token, String secret);

	/** 取账号信息后走登录流程。 */
	void loginWithToken() {
		plugin.getAccountInfo(new TokenLoginCallback(plugin), true, true);
	}

	@Override
	public void onFail(ServerError error) {
		fail(handler(), error);
	}

	PluginResultHandler handler() {
		return plugin.resultHandler;
	}

	static void fail(PluginResultHandler handler, ServerError error) {
		// With no handler the failure is dropped without any report.
		if (handler != null)
			handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, error.err_detail));
	}
}
