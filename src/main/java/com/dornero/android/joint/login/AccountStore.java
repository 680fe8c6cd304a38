/*
 * Holds the SDK's login state: a LoginCache for stored credentials, the Account that LoginTask
 * fetches, and a logged-in flag. fetchAccountInfo hands the work to ApiClient's executor, where
 * LoginTask fills account and may go on to call requestOpenIdSession. saveTokens writes the token
 * pair both to encrypted preferences and to the SkynetCache singleton.
 */
package com.dornero.android.joint.login;

import android.content.Context;
import android.text.TextUtils;

import com.s1.lib.internal.RequestCallback;
import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.SkynetCache;
import com.dornero.android.joint.bean.Account;
import com.dornero.android.joint.bean.SocialLoginId;

import java.util.HashMap;

public final class AccountStore {

    LoginCache cache;
    Account account;
    /**
     * Changes only through setLoggedIn; LoginTask never sets it.
     */
    private boolean loggedIn;
    
    AccountStore(Context context) {
        cache = new LoginCache(context);
    }
    
    /**
     * The openId argument becomes the task's extraInfo, which is later sent as the extraInfo
     * parameter of the openid session request.
     */
    public final void fetchAccountInfo(boolean initial, boolean silentRetry, String openId, RequestCallback callback) {
        ApiClient.getExecutor().execute(new LoginTask(this, initial, silentRetry, callback, openId));
    }
    
    public final void saveTokens(String access_token, String secret) {
        this.cache.saveTokens(access_token, secret);
        
        // This local named cache hides the field, so from here on cache means the SkynetCache
        // singleton, not the LoginCache.
        SkynetCache cache = SkynetCache.get();
        cache.put("access_token", access_token);
        cache.put("token_secret", secret);
        // The ready flag is stored with the two token values, and one commit follows all three
        // puts.
        cache.put("is_token_ready", true);
        cache.commit();
    }
    
    public final void setLoggedIn(boolean success) {
        this.loggedIn = success;
    }
    
    public final boolean isLoggedIn() {
        return this.loggedIn;
    }
    
    // 请求openid_sessionid
    public static void requestOpenIdSession(String player_id, String extraInfo, RequestCallback callback) {
        HashMap<String, String> req_params = new HashMap<String, String>();
        req_params.put("player_id", player_id);
        // A null or empty extraInfo leaves the key out instead of sending an empty value.
        if (!TextUtils.isEmpty(extraInfo)) {
            req_params.put("extraInfo", extraInfo);
        }
        ApiClient.request("POST", "account/openid_sessionid",
                req_params, 4353,
                SocialLoginId.class, callback);
    }

    final Account getAccount() {
        return this.account;
    }
}
