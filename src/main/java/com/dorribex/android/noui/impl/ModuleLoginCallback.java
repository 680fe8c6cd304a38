/*
 * Token login callback that adds nothing to TokenLoginCallback.
 */
package com.dorribex.android.noui.impl;

final class ModuleLoginCallback extends TokenLoginCallback {
	ModuleLoginCallback(UserLoginPlugin plugin) {
		super(plugin);
	}
}
