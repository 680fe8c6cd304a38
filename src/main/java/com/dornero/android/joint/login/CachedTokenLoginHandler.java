/*
 * Handles the result of a token login that reuses tokens cached for a social id. On ERROR it falls
 * back to a fresh OAuth login with the original login-view message; every other status is ignored
 * here.
 */
package com.dornero.android.joint.login;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

class CachedTokenLoginHandler implements PluginResultHandler {

    final LoginViewResultHandler outer;
    final String message;

    CachedTokenLoginHandler(LoginViewResultHandler loginHandler, String msg)
    {
        outer = loginHandler;
        message = msg;
    }

    @Override
    public void onHandlePluginResult(PluginResult result)
    {
        // Only LoginResultCallback.onFail calls this handler, always with ERROR; success is
        // delivered by LoginSuccessTask instead.
        if (result.getStatus() == PluginResult.Status.ERROR)
        {
            outer.controller.requestOauthLogin(message);
        }
    }
}
