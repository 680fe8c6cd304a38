/*
 * Runnable that dismisses every dialog in the plugin's userLoginDialogs list, then empties the
 * list.
 */
package com.dorribex.android.noui.impl;

import android.app.Dialog;

/**
 * 取到账号后关闭登录时打开的对话框。
 */
final class AccountRetrievedTask implements Runnable {
	final UserLoginPlugin plugin;

	AccountRetrievedTask(UserLoginPlugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public void run() {
		for (Dialog dialog : plugin.userLoginDialogs)
			dialog.dismiss();
		plugin.userLoginDialogs.clear();
	}
}
