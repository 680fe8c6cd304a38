/*
 * Remembers accounts in the private preferences file "noui_accounts", one Gson JSON string per
 * username key, and gives them back by name filtered by kind, or all at once. A token account is
 * one whose secret is set, an OAuth account one whose openid is set.
 */
package com.dorribex.android.noui.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorribex.android.noui.bean.LedouAccounts;
import com.google.gson.Gson;
import com.s1.lib.internal.SkynetCache;

import java.util.ArrayList;
import java.util.List;

/**
 * 已登录过的账号，按用户名保存：token账号（token/secret）或OAuth账号（appkey/openid/token）。
 */
public class AccountStore {
	private static AccountStore instance;
	private final SharedPreferences prefs;
	private final Gson gson = new Gson();

	private AccountStore(Context context) {
		prefs = context.getSharedPreferences("noui_accounts", Context.MODE_PRIVATE);
	}

	/**
	 * Needs SkynetCache to hold an application context already, since the first call builds the
	 * store from it.
	 */
	public static synchronized AccountStore getInstance() {
		if (instance == null)
			instance = new AccountStore(SkynetCache.get().getApplicationContext());
		return instance;
	}

	public void saveAccount(LedouAccounts account) {
		// Saving under an existing username replaces that account.
		prefs.edit().putString(account.username, gson.toJson(account)).commit();
	}

	public LedouAccounts getTokenAccount(Context context, String username) {
		LedouAccounts account = find(username);
		return account != null && account.secret != null ? account : null;
	}

	public LedouAccounts getOAuthAccount(String username) {
		LedouAccounts account = find(username);
		return account != null && account.openid != null ? account : null;
	}

	public List<LedouAccounts> getAccounts() {
		List<LedouAccounts> accounts = new ArrayList<LedouAccounts>();
		// Entries come back in no set order; each value is read as the JSON string saveAccount
		// wrote.
		for (Object json : prefs.getAll().values())
			accounts.add(gson.fromJson((String) json, LedouAccounts.class));
		return accounts;
	}

	private LedouAccounts find(String username) {
		String json = prefs.getString(username, null);
		return json == null ? null : gson.fromJson(json, LedouAccounts.class);
	}
}
