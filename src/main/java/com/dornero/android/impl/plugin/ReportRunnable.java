/*
 * Uploads the report params collected by ReportCallback to account/collect_profile and logs the
 * parsed reply.
 */
package com.dornero.android.impl.plugin;

import android.util.Log;

import com.s1.lib.config.SkynetConfig;
import com.s1.lib.http.HttpResponse;
import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.ResponseParser;

final class ReportRunnable implements Runnable{
	
	final ReportCallback callback;
	
	ReportRunnable(ReportCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public final void run() {
		String url;
		// Either mode yields SKYNET_FEED_URL plus account/collect_profile.
		if(SkynetConfig.CURRENT_MODE == SkynetConfig.OFFICIAL_MODE) {
			url = SkynetConfig.SKYNET_FEED_URL + "account/collect_profile";
		}else {
			url=SkynetConfig.SKYNET_FEED_URL + "account/collect_profile";
		}
		Log.d(callback.report.tag, "get_certification url:" + url);
		ApiClient.RequestBuilder builder = new ApiClient.RequestBuilder();
		builder.setMethod("POST");
		// Uses flags 257 and a 30 000 ms timeout. The params are whatever map ReportCallback last
		// assigned, read when run executes.
		builder.setFlags(257);
		builder.setTimeout(30 * 1000L);
		builder.setUrl(url);
		builder.setParams(callback.report.params);
		
		// execute returns the response directly, so it blocks; that is why this runs on the
		// executor and not on the caller's thread.
		HttpResponse response = builder.build().execute(ApiClient.getHttpClient());
		ResponseParser parser = new ResponseParser(response);
		Object result = parser.parse(null);
		Log.e(callback.report.tag, "get_certification respon:"+result.toString());
	}
}
