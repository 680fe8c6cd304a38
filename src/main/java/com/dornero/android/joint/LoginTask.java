/*
 * A Runnable that starts a login with default extras through the LoginController singleton. It
 * passes the stored activity and the result handler, which receives the login outcome.
 */
package com.dornero.android.joint;

import android.app.Activity;

import com.s1.lib.plugin.PluginResultHandler;
import com.dornero.android.joint.login.LoginController;

final class LoginTask implements Runnable {

    final Activity activity;
    final PluginResultHandler handler;
    final JointManager manager;

    LoginTask(JointManager manager, Activity activity, PluginResultHandler handler) {
        this.manager = manager;
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        LoginController.getInstance().loginWithDefaultExtra(activity, handler);

    }


}
