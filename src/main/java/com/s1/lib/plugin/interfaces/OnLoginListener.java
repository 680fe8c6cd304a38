/*
 * Listener called with no arguments when a user has logged in.
 */
package com.s1.lib.plugin.interfaces;

public interface OnLoginListener {
	void onUserLoggedIn();
}
