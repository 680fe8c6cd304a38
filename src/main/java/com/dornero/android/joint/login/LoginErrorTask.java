/*
 * Runnable posted through JointManager by postErrorCode. It dismisses the controller's progress
 * dialog, if any, and hands the caller's handler an ERROR result carrying the given code.
 */
package com.dornero.android.joint.login;

import com.s1.lib.plugin.PluginResult;

final class LoginErrorTask implements Runnable {
	
	final int code;
	
	final LoginController owner;
	
	LoginErrorTask(final LoginController controller, final int errCode) {
		super();
		
		owner = controller;
		code = errCode;
	}

	@Override
	public final void run() {
		if (owner.progressDialog != null) {
			owner.progressDialog.dismiss();
		}
		if (owner.resultHandler != null) {
			owner.resultHandler.onHandlePluginResult(new PluginResult(
					PluginResult.Status.ERROR, code));// 错误
		}
	}

}
