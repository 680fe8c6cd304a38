/*
 * A Runnable that starts a login through the LoginController singleton. It passes the stored
 * activity, the caller's login argument string and the handler that receives the result.
 */
package com.dornero.android.joint;

import android.app.Activity;

import com.s1.lib.plugin.PluginResultHandler;
import com.dornero.android.joint.login.LoginController;

final class LoginWithParamTask implements Runnable {

    final JointManager manager;
    final Activity activity;
    final String loginArg;
    final PluginResultHandler handler;

    LoginWithParamTask(JointManager manager, Activity activity, String loginArg, PluginResultHandler handler) {
        this.manager = manager;
        this.activity = activity;
        this.loginArg = loginArg;
        this.handler = handler;
    }


    @Override
    public void run() {
        LoginController.getInstance().login(activity, loginArg, handler);

    }


}
