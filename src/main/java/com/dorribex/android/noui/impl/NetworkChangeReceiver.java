/*
 * On each broadcast it reads the active network; only when one exists, is connected and the plugin
 * is not logged in does it call resetLogin. Any other case does nothing.
 */
package com.dorribex.android.noui.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络恢复而还未登录时，立即重新开始后台登录。
 */
final class NetworkChangeReceiver extends BroadcastReceiver {
	final UserLoginPlugin plugin;

	NetworkChangeReceiver(UserLoginPlugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info != null && info.isConnected() && !plugin.loggedIn)
			plugin.resetLogin();
	}
}
