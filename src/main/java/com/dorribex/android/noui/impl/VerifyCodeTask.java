/*
 * Runnable that asks the server for a login verify code: a GET to noui/verify_code carrying the
 * device's udid, whose answer goes to a JsonRequestCallback built from the plugin and handler.
 */
package com.dorribex.android.noui.impl;

import com.s1.lib.internal.ApiClient;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.utils.DeviceUtils;

import java.util.HashMap;

/**
 * 取登录验证码。
 */
final class VerifyCodeTask implements Runnable {
	final UserLoginPlugin plugin;
	final PluginResultHandler cb;

	VerifyCodeTask(UserLoginPlugin plugin, PluginResultHandler cb) {
		this.plugin = plugin;
		this.cb = cb;
	}

	@Override
	public void run() {
		HashMap<String, Object> form = new HashMap<String, Object>();
		form.put("udid", DeviceUtils.getDeviceId(plugin.context));
		// Returns at once; the answer arrives later on the main thread.
		ApiClient.request("GET", "noui/verify_code", form, 256, null, new JsonRequestCallback(plugin, cb));
	}
}
