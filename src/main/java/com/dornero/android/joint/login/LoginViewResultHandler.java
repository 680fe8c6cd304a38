/*
 * Receives the API plugin's login-view result and picks the next step. OK and SHIFT show the
 * progress dialog and pass the view's message to the plugin as social login info. The login then
 * either reuses tokens cached for that social id or requests a new OAuth login. WAIT, ERROR and
 * any other status end the login with an error code.
 */
package com.dornero.android.joint.login;

import android.util.Log;

import com.s1.lib.config.SkynetConfig;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.dornero.android.joint.api.ApiPlugin;

import java.util.Map;

class LoginViewResultHandler implements PluginResultHandler {

    final LoginController controller;

    LoginViewResultHandler(LoginController loginController)
    {
        controller = loginController;
    }

    @Override
    public void onHandlePluginResult(PluginResult res)
    {
        String debugMessage;
        Log.d("LoginChoose", "LoginPrh->res.getStatus():" + res.getStatus());
        // Stored for every status, so LoginSuccessTask can return SHIFT when the view did.
        controller.status = res.getStatus().ordinal();
        if (res.getStatus() == PluginResult.Status.OK || res.getStatus() == PluginResult.Status.SHIFT)
        {
            String message;
            Map snsLoginInfo;
            // login() and loginWithDefaultExtra() create progressDialog, so one of them must have
            // run first.
            controller.progressDialog.show();
            message = res.getMessage();
            debugMessage = "msg:" + message;
            if (SkynetConfig.DEBUG_VERSION && debugMessage != null)
                Log.d("LoginChoose", debugMessage);
            ApiPlugin.getInstance().setSnsLoginInfo(message);
            snsLoginInfo = ApiPlugin.getInstance().getSnsLoginInfo();
            if (snsLoginInfo != null && snsLoginInfo.containsKey("id"))
            {
                TokenStore tokenStore = TokenStore.get(controller.activity);
                // Tokens are looked up by the social id; null means none were saved for it, as
                // before its first OAuth login.
                Map<String, String> tokens = tokenStore.getTokens((String)snsLoginInfo.get("id"));
                if (tokens != null)
                {
                    String token = tokens.get("token");
                    String secret = tokens.get("secret");
                    // On failure, the cached-token handler falls back to OAuth with the same
                    // message.
                    CachedTokenLoginHandler tokenHandler = new CachedTokenLoginHandler(this, message);
                    controller.startTokenRequest(token, secret, tokenHandler);
                } else
                {
                    controller.requestOauthLogin(message);
                }
            } else
            {
                controller.requestOauthLogin(message);
            }
        } else if (res.getStatus() == PluginResult.Status.WAIT)
        {
            // WAIT also clears the logged-in flag before reporting CODE_WAITING.
            controller.accountStore.setLoggedIn(false);
            controller.postErrorCode(LoginController.CODE_WAITING);
        } else if (res.getStatus() == PluginResult.Status.ERROR)
        {
            controller.postErrorCode(LoginController.CODE_ERROR);
        } else
        {
            controller.postErrorCode(LoginController.CODE_GENERAL);
        }
    }
}
