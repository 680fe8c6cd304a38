package com.dornero.android.joint.login;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

class LoginChoose$1$1 implements PluginResultHandler {

    final LoginChoose$1 outer;
    final String message;

    LoginChoose$1$1(LoginChoose$1 loginHandler, String msg)
    {
        outer = loginHandler;
        message = msg;
    }

    /**
     * Only ERROR falls back to a fresh OAuth login with the original message. Other statuses are
     * ignored here.
     */
    @Override
    public void onHandlePluginResult(PluginResult result)
    {
        if (result.getStatus() == PluginResult.Status.ERROR)
        {
            outer.controller.requestOauthLogin(message);
        }
    }
}
