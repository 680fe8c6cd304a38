/*
 * Runnable that sends the given method, path and parameters through ApiClient with no result class
 * and hands the answer to the given callback.
 */
package com.dorribex.android.noui.impl;

import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.RequestCallback;

import java.util.HashMap;

/**
 * 第三方平台给出的OAuth路径（相对路径接在 SKYNET_FEED_URL 后），应答不解析直接交给回调。
 */
final class OAuthRequestTask implements Runnable {
	final UserLoginPlugin plugin;
	final String method;
	final String path;
	final HashMap<String, ?> params;
	final RequestCallback cb;

	OAuthRequestTask(UserLoginPlugin plugin, String method, String path, HashMap<String, ?> params,
			RequestCallback cb) {
		this.plugin = plugin;
		this.method = method;
		this.path = path;
		this.params = params;
		this.cb = cb;
	}

	@Override
	public void run() {
		// The copy keeps later changes to the caller's map out of this request; a null params map
		// throws NullPointerException here.
		ApiClient.request(method, path, new HashMap<String, Object>(params), 256, null, cb);
	}
}
