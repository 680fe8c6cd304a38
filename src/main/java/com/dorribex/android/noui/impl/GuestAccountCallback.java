/*
 * Account callback for guest logins: it records login_type "guest" in preferences, then runs the
 * TokenLoginCallback handling of the account.
 */
package com.dorribex.android.noui.impl;

import com.dorribex.android.noui.bean.Account;
import com.s1.lib.utils.PreferenceUtils;

final class GuestAccountCallback extends TokenLoginCallback {
	GuestAccountCallback(UserLoginPlugin plugin) {
		super(plugin);
	}

	@Override
	public void onAccountRetrieved(Account acc) {
		PreferenceUtils.putString("login_type", "guest");
		super.onAccountRetrieved(acc);
	}
}
