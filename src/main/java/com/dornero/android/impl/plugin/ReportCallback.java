/*
 * Turns PSDK player info into report params and schedules their upload on the ApiClient executor.
 */
package com.dornero.android.impl.plugin;

import android.text.TextUtils;
import android.util.Log;

import com.talvetro.psdk.PSDKCallback;
import com.talvetro.psdk.PlayerInfo;
import com.s1.lib.internal.ApiClient;

import java.util.HashMap;

final class ReportCallback implements PSDKCallback{
	
	final DataReport report;
	
	ReportCallback(DataReport report) {
		this.report = report;
	}
	
	@Override
	public final void finish(PlayerInfo playerInfo) {
		Log.d(report.tag, playerInfo.toString());
		// A fresh map is built on each call, holding only a non-empty p and m. For example, p "a"
		// with an empty m gives {p=a} and is sent, while both empty logs "data null" and sends
		// nothing.
		report.params = new HashMap<String,Object>();
		if (!TextUtils.isEmpty(playerInfo.p)) {
			report.params.put("p", playerInfo.p);
		}
		if (!TextUtils.isEmpty(playerInfo.m)) {
			report.params.put("m", playerInfo.m);
		}
		if (report.params.size() == 0) {
			Log.d(report.tag, "data null");
		} else {
			ApiClient.getExecutor().execute(new ReportRunnable(ReportCallback.this));
		}
	}
}
