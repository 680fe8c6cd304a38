/*
 * Each public method wraps one fixed status and message into a PluginResult and hands it to the
 * given handler; a null handler means nothing is reported.
 */
package com.s1.lib.plugin;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Base of the channel plugins: reports each channel outcome to the handler on the calling thread,
 * with the status the joint layer expects (a logout is WAIT, a login's extra map is sent as JSON).
 */
public class ChannelPluginBase {

	public ChannelPluginBase() {
	}

	private static void report(PluginResultHandler cb, PluginResult.Status status, String msg) {
		if (cb != null) {
			cb.onHandlePluginResult(new PluginResult(status, msg));
		}
	}

	/**
	 * Init reports OK or ERROR with a fixed message.
	 */
	public void initLedouSdkSuccess(PluginResultHandler cb) {
		report(cb, PluginResult.Status.OK, "init success");
	}

	public void initLedouSdkError(PluginResultHandler cb) {
		report(cb, PluginResult.Status.ERROR, "init failed");
	}

	public void loginLedouSdkSuccess(PluginResultHandler cb, HashMap<String, String> extra) {
		// The extra map is sent as JSON object text: a map of uid to "12" gives {"uid":"12"}.
		report(cb, PluginResult.Status.OK, new JSONObject(extra).toString());
	}

	public void loginLedouSdkError(PluginResultHandler cb, String code) {
		// The channel's error code itself becomes the message.
		report(cb, PluginResult.Status.ERROR, code);
	}

	public void loginLedouSdkCancle(PluginResultHandler cb) {
		report(cb, PluginResult.Status.CANCEL, "login cancelled");
	}

	public void logoutLedouSdk(PluginResultHandler cb) {
		report(cb, PluginResult.Status.WAIT, "logout");
	}

	public void logoutLedouSdkError(PluginResultHandler cb) {
		report(cb, PluginResult.Status.ERROR, "logout failed");
	}

	/**
	 * Pay outcomes map success, failure and cancel to OK, ERROR and CANCEL with fixed messages.
	 */
	public void payLedouSdkSuccess(PluginResultHandler cb) {
		report(cb, PluginResult.Status.OK, "pay success");
	}

	public void payLedouSdkError(PluginResultHandler cb) {
		report(cb, PluginResult.Status.ERROR, "pay failed");
	}

	public void payLedouSdkCancel(PluginResultHandler cb) {
		report(cb, PluginResult.Status.CANCEL, "pay cancelled");
	}

	public void exitLedouSdkDirect(PluginResultHandler cb) {
		report(cb, PluginResult.Status.OK, "exit");
	}

	/**
	 * Reported as CANCEL, unlike the OK of exitLedouSdkDirect.
	 */
	public void exitLedouSdkNoConfirmDialog(PluginResultHandler cb) {
		report(cb, PluginResult.Status.CANCEL, "no channel exit dialog");
	}
}
