/*
 * Performs one signed HTTP request away from the caller's thread and reports the parsed outcome to
 * a RequestCallback. ApiPlugin.executeRequest builds the task with the session params map and
 * submits it to ApiClient's executor. run builds the request, parses the response, caches the
 * nickname on success and then calls the callback.
 */
package com.dornero.android.joint.api;

import android.util.Log;

import com.s1.lib.config.SkynetConfig;
import com.s1.lib.internal.ServerError;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.AuthSigner;
import com.s1.lib.internal.RequestCallback;
import com.s1.lib.internal.ResponseParser;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

final class HttpRequestTask implements Runnable {

	final String url;

	/**
	 * Holds the same map object as ApiPlugin.sessionParams, so changes made to that map before run
	 * executes are sent.
	 */
	final HashMap params;

	final String httpMethod;

	final RequestCallback callback;

	final ApiPlugin owner;

	HttpRequestTask(ApiPlugin owner, String httpMethod, String url, HashMap params, RequestCallback callback) {

		this.owner = owner;
		this.httpMethod = httpMethod;
		this.url = url;
		this.params = params;
		this.callback = callback;
	}

	@Override
	public final void run() {

		ApiClient.RequestBuilder builder = new ApiClient.RequestBuilder();
		builder.setMethod(httpMethod);
		String requestUrl = null;
		// A URL starting with http, https included, is used as is; any other value is appended to
		// SKYNET_FEED_URL.
		if (this.url.startsWith("http")) {
			requestUrl = this.url;
		} else {
			requestUrl = SkynetConfig.SKYNET_FEED_URL + this.url;
		}
		builder.setUrl(requestUrl);
		builder.setParams(params);
		builder.setTimeout(20000L);
		builder.addHeader("Authorization", AuthSigner.sign(httpMethod, requestUrl));

		ResponseParser parser = new ResponseParser(builder.build().execute(ApiClient.getHttpClient()));
		Object object = parser.parse(null);

		// With a null callback, both errors and results are dropped.
		if (object instanceof ServerError) {

			ServerError error = (ServerError) object;
			if (callback != null)
				callback.onFail(error);

		} else {

			if (callback != null) {
				try {
					// A body without result.nickname only logs, in debug builds, and onSuccess is
					// still called.
					JSONObject result = new JSONObject(object.toString());
					String nickname = result.getJSONObject("result").getString("nickname");
					SkynetCache.get().put("nick_name", nickname);
					SkynetCache.get().commit();
				}

				catch (JSONException e) {

					if (SkynetConfig.DEBUG_VERSION)
						Log.d("ApiPlugin", "====no nickname=====");
				}
				callback.onSuccess(object);

			}
		}

	}
}
