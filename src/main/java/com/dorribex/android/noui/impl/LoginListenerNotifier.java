/*
 * Runnable that tells one listener plugin about a login through onUserLoggedIn; the listener must
 * implement OnLoginListener or run throws ClassCastException.
 */
package com.dorribex.android.noui.impl;

import com.s1.lib.plugin.interfaces.PluginInterface;
import com.s1.lib.plugin.interfaces.OnLoginListener;

final class LoginListenerNotifier implements Runnable {
	final UserLoginPlugin plugin;
	final PluginInterface listener;

	LoginListenerNotifier(UserLoginPlugin plugin, PluginInterface listener) {
		this.plugin = plugin;
		this.listener = listener;
	}

	@Override
	public void run() {
		((OnLoginListener) listener).onUserLoggedIn();
	}
}
