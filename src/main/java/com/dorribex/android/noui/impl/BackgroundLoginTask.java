/*
 * Runnable whose run calls the plugin's backgroundLogin and does nothing else.
 */
package com.dorribex.android.noui.impl;

final class BackgroundLoginTask implements Runnable {
	final UserLoginPlugin plugin;

	BackgroundLoginTask(UserLoginPlugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public void run() {
		plugin.backgroundLogin();
	}
}
