/*
 * Social login callback that adds nothing to SocialLoginCallback.
 */
package com.dorribex.android.noui.impl;

final class QQAutoLoginCallback extends SocialLoginCallback {
	QQAutoLoginCallback(UserLoginPlugin plugin) {
		super(plugin);
	}
}
