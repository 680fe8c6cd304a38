/*
 * Handles the OAuth token reply. It reads token_key and token_secret from the result object,
 * caches the raw reply, saves the tokens under the current social id and starts the token login.
 * Any exception along the way ends the login with CODE_ERROR. On request failure it either reopens
 * the login view through logout() or posts CODE_ERROR.
 */
package com.dornero.android.joint.login;

import android.util.Log;

import com.s1.lib.internal.RequestCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.internal.SkynetCache;
import com.dornero.android.joint.api.ApiPlugin;

import java.util.Map;

import org.json.JSONObject;

final class OauthLoginCallback implements RequestCallback {

    final LoginController owner;

    OauthLoginCallback(final LoginController controller) {
        super();

        owner = controller;
    }

    @Override
    public final void onSuccess(final Object value) {
        JSONObject response;
        try {
            Log.d("LoginChoose", "requestIdsOauth()-> onSuccess()....");
            // The value is parsed via toString(), so it must print as JSON; a missing result,
            // token_key or token_secret throws JSONException into the catch.
            response = new JSONObject(value.toString());
            JSONObject result = response.getJSONObject("result");
            String token = result.getString("token_key");
            String secret = result.getString("token_secret");

            SkynetCache.get().put("ledoucall", value);

            Map snsLoginInfo = ApiPlugin.getInstance().getSnsLoginInfo();
            if (snsLoginInfo != null && snsLoginInfo.containsKey("id")) {
                TokenStore tokenStore = TokenStore.get(owner.activity);
                // Saving under the social id lets the next login with the same id use
                // CachedTokenLoginHandler instead of OAuth.
                tokenStore.saveTokens((String) snsLoginInfo.get("id"), token, secret);
            }

            // If the token login fails, OauthTokenLoginHandler shows a toast and posts CODE_ERROR.
            owner.startTokenRequest(token, secret, new OauthTokenLoginHandler(this));
        } catch (Exception e) {
            // The catch also covers exceptions thrown by startTokenRequest, not only parsing
            // errors.
            Log.e("LoginChoose", "parse response json happen exception.", e);
            owner.postErrorCode(LoginController.CODE_ERROR);
        }
    }

    @Override
    public final void onFail(final ServerError error) {
        Log.e("LoginChoose", "requestIdsOauth->login:" + error);
        // When the plugin asks for the view again, logout() reopens it with the controller's
        // default handler, restarting the flow instead of failing.
        if (ApiPlugin.getInstance().isNeedSecondshowLoginView()) {
            owner.logout();
        } else {
            owner.postErrorCode(LoginController.CODE_ERROR);
        }
    }

}
