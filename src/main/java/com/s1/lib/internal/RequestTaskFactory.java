package com.s1.lib.internal;

import android.content.Context;

import com.s1.lib.utils.DeviceUtils;
import com.s1.lib.utils.NudidUtils;

/**
 * The account requests by kind: 0 password login, 4 create a device user, 15 login with an OAuth
 * account, 16 guest login. Each carries the channel and the device ids.
 */
public final class RequestTaskFactory {
	private RequestTaskFactory() {
	}

	public static RequestTask create(Context context, int type) {
		String path;
		switch (type) {
		case 0:
			path = "account/login";
			break;
		case 4:
			path = "account/device_user";
			break;
		case 15:
			path = "account/oauth_login";
			break;
		case 16:
			path = "account/guest_login";
			break;
		default:
			throw new IllegalArgumentException("unknown request type " + type);
		}
		RequestTask task = new RequestTask("POST", path, 4352);
		task.addParam("channel_id", SkynetCache.get().getChannelId());
		task.addParam("udid", DeviceUtils.getDeviceId(context));
		task.addParam("nudid", NudidUtils.getNudid(context));
		return task;
	}
}
