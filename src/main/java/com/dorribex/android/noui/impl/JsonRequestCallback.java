/*
 * Turns a server answer into a PluginResult: success gives OK with String.valueOf of the value, so
 * a null answer becomes the text "null"; failure goes through TokenPairCallback.fail with the
 * handler.
 */
package com.dorribex.android.noui.impl;

import com.s1.lib.internal.RequestCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

/**
 * 把服务器的应答原样交给调用方：OK 带应答文本，失败 ERROR 带错误信息。
 */
class JsonRequestCallback implements RequestCallback {
	final UserLoginPlugin plugin;
	final PluginResultHandler handler;

	JsonRequestCallback(UserLoginPlugin plugin, PluginResultHandler handler) {
		this.plugin = plugin;
		this.handler = handler;
	}

	@Override
	public void onSuccess(Object value) {
		// With a null handler a success is dropped.
		if (handler != null)
			handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, String.valueOf(value)));
	}

	@Override
	public void onFail(ServerError error) {
		TokenPairCallback.fail(handler, error);
	}
}
