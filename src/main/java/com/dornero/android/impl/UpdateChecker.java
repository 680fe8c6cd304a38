package com.dornero.android.impl;

import android.content.Context;

import com.dornero.android.impl.bean.UpdateInfo;
import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.ServerError;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.util.AppUtils;

import java.util.HashMap;

/**
 * Asks the platform server whether a newer version of the game exists, at most once a day
 * (the time of the last answer is kept in the "skynet" preferences).
 */
final class UpdateChecker {

	interface Callback {
		void onCompleted(UpdateInfo info);

		void onError(ServerError error);
	}

	static final long CHECK_INTERVAL_MS = 24 * 60 * 60 * 1000L;

	final SkynetPlugin plugin;

	UpdateChecker(SkynetPlugin plugin) {
		this.plugin = plugin;
	}

	void checkUpdate(Callback callback) {
		Context context = plugin.getApplicationContext();
		long last = context.getSharedPreferences("skynet", Context.MODE_PRIVATE).getLong("last_check_update_time", 0);
		if (System.currentTimeMillis() - last < CHECK_INTERVAL_MS) {
			return;
		}
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("appkey", SkynetCache.get().getConsumerKey());
		params.put("version", AppUtils.getAppVersion(context));
		params.put("channel_id", SkynetCache.get().getChannelId());
		params.put("sdk_version", SkynetCache.get().getSdkVersion());
		ApiClient.request("GET", "app/check_update", params, 4352, UpdateInfo.class,
				new UpdateCheckCallback(this, callback));
	}
}
