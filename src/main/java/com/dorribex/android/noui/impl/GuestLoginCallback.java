/*
 * Handles a new guest's token pair: it is saved under plugin.guestName first, then the guest
 * account is fetched with GuestAccountCallback and flags true, false.
 */
package com.dorribex.android.noui.impl;

import com.dorribex.android.noui.storage.GuestManager;

/**
 * 新游客账号的token对按游客名保存，下次游客登录复用。
 */
final class GuestLoginCallback extends TokenPairCallback {
	GuestLoginCallback(UserLoginPlugin plugin) {
		super(plugin);
	}

	@Override
	void onTokens(String token, String secret) {
		GuestManager.getInstance(plugin.context).saveGuestInfo(plugin.guestName, token, secret);
		plugin.getGuestAccountInfo(new GuestAccountCallback(plugin), true, false);
	}
}
