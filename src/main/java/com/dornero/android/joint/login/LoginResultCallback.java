/*
 * Receives the outcome of the LoginTask started by startTokenRequest. Success moves to the main
 * thread as a LoginSuccessTask; failure is logged and reported as an ERROR result to the handler
 * given to startTokenRequest.
 */
package com.dornero.android.joint.login;

import android.util.Log;

import com.s1.lib.internal.RequestCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

final class LoginResultCallback implements RequestCallback {

    final PluginResultHandler handler;

    final LoginController owner;

    LoginResultCallback(final LoginController controller,
                        final PluginResultHandler callbackHandler) {
        super();

        owner = controller;
        handler = callbackHandler;
    }

    @Override
    public final void onSuccess(final Object value) {
        // Posting to mainHandler keeps LoginSuccessTask's dialog and activity work on the main
        // thread.
        owner.mainHandler.post(new LoginSuccessTask(this, value));
    }

    @Override
    public final void onFail(final ServerError error) {
        // Unlike success, failure reaches the handler directly on the calling thread, without the
        // main handler.
        Log.e("LoginChoose", "login:" + error);
        // The ServerError is passed as the raw message, and OauthTokenLoginHandler casts it back.
        handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, error));
    }

}
