/*
 * Keeps the current token pair and the last login's name, phone and ids in the private preferences
 * file "noui_user"; each getter returns null for a key never written.
 */
package com.dorribex.android.noui.impl;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存当前token对和最近一次登录的信息。
 */
class UserHelper {
	private final SharedPreferences prefs;

	UserHelper(Context context) {
		prefs = context.getSharedPreferences("noui_user", Context.MODE_PRIVATE);
	}

	String getAccessToken() {
		return prefs.getString("tk", null);
	}

	String getTokenSecret() {
		return prefs.getString("se", null);
	}

	void saveToken(String token, String secret) {
		// commit() writes synchronously, so a read right after sees the new pair.
		prefs.edit().putString("tk", token).putString("se", secret).commit();
	}

	void clearToken() {
		// Removes both keys, after which getAccessToken and getTokenSecret return null.
		prefs.edit().remove("tk").remove("se").commit();
	}

	void saveLoginInfo(String name, String phone, String playerId, String gameUid) {
		prefs.edit().putString("last_uname", name).putString("phone", phone)
				.putString("last_uid", playerId).putString("game_uid", gameUid).commit();
	}

	String getLastLoginNickName() {
		return prefs.getString("last_uname", null);
	}

	String getLastLoginUserId() {
		return prefs.getString("last_uid", null);
	}

	String getPhoneNumber() {
		return prefs.getString("phone", null);
	}
}
