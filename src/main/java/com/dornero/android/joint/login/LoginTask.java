/*
 * Background login step that builds the account request, parses the reply as an Account and
 * reports the outcome to the callback. The unol flag in SkynetCache picks the endpoint, the HTTP
 * method and the next step. In unol mode the request is a POST to the unol base URL, and the reply
 * stores the open id and session id that OrderCreator reads later. Otherwise the request is a GET
 * to a relative path, followed by the openid session request.
 */
package com.dornero.android.joint.login;

import android.content.Context;
import android.util.Log;

import com.s1.lib.config.SkynetConfig;
import com.s1.lib.internal.RequestCallback;
import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.ResponseParser;
import com.s1.lib.internal.ServerError;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.http.HttpResponse;
import com.s1.lib.util.AppUtils;
import com.dornero.android.joint.bean.Account;
import com.dornero.android.joint.bean.Player;

import java.util.HashMap;

/**
 * Runs on the ApiClient executor. It fetches the basic account info and stores it on the
 * owner. In unol mode it then reports success; otherwise it chains into the openid session request
 * with the same callback.
 */
final class LoginTask implements Runnable {
    
    final AccountStore owner;
    /**
     * Sent as init=1 or init=0.
     */
    final boolean initial;
    /**
     * When true, a 401 reply ends the task without calling the callback at all.
     */
    final boolean silentRetry;
    final RequestCallback callback;
    /**
     * Holds the openId value given to AccountStore.fetchAccountInfo.
     */
    final String extraInfo;
    
    LoginTask(AccountStore accountStore, boolean initial, boolean silentRetry, RequestCallback callback, String extraInfo) {
        this.owner = accountStore;
        this.initial = initial;
        this.silentRetry = silentRetry;
        this.callback = callback;
        this.extraInfo = extraInfo;
    }

    @Override
    public final void run() {
    	Context context = SkynetCache.get().getApplicationContext();
        
        HashMap<String, String> req_params = new HashMap<String, String>();
        req_params.put("sdk_version", "2.0");
        req_params.put("game_version", AppUtils.getAppVersion(context));
        req_params.put("channel_id", SkynetCache.get().getChannelId());
        req_params.put("init", initial ? "1" : "0");
        
        String reqUrl = "";
        if (SkynetCache.get().getIsUnol()) {
            reqUrl = SkynetConfig.IDSKPPW_UNOL_URL + "user/info" ;
        }
        else {
            reqUrl = "account/basic_info";
        }
        
        Log.d("LoginCtrl", "LoginCtrl path:" + reqUrl);
        
        // Uses the same flag value that setFlags receives below.
        String path = ApiClient.RequestBuilder.buildPath(reqUrl, 257);
        
        ApiClient.RequestBuilder command = new ApiClient.RequestBuilder();
        if(SkynetCache.get().getIsUnol()){
            command.setMethod("POST");
        }else{
            command.setMethod("GET");
        }
        command.setFlags(257);
        // Gives up after 15000 ms, which is 15 seconds.
        command.setTimeout(15000L);
        command.setUrl(path);
        command.setParams(req_params);
        HttpResponse response = command.build().execute(ApiClient.getHttpClient());

        ResponseParser parser = new ResponseParser(response);
        Object obj = parser.parse(Account.class);
        if(obj instanceof ServerError){
            // 401错误，并且为静默登录，那么就退出
            if(response.statusCode == 401 && silentRetry){
                return;
            }
            // Every other error, including a 401 when silentRetry is false, goes to onFail with
            // the parsed ServerError.
            if (callback != null) { callback.onFail((ServerError)obj); }
        } else {
            try {
                // A null parse result is turned into a ServerError with a fixed message instead of
                // being treated as success.
                if (obj == null) {
                    if(callback != null) {
                        ServerError error = new ServerError();
                        error.err_detail = "登录失败，请重新登录";
                        callback.onFail(error);
                    }
                    return;
                }
                
                Account account = (Account) obj;
                Player player = account.player;
                this.owner.account = account;
                // The last login is saved before any follow-up request, so it stays stored even if
                // that request fails.
                this.owner.cache.saveLastLogin(player.nickname, player.id);
                
                if (SkynetCache.get().getIsUnol()) { // unol, direct onSuccess
                    
                    SkynetCache.get().put("talvetro_openid", player.open_id);
                    SkynetCache.get().put("talvetro_session_id", player.session_id);
                    
                    callback.onSuccess(obj);
                }
                else { // not unol, should login to social first
                    // In this mode the callback gets the openid session response, not this
                    // Account.
                    AccountStore.requestOpenIdSession(player.id, extraInfo, callback);
                }
            }
            catch (Exception e) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onFail(ResponseParser.ERROR);
                }
                return;
            }
        }
    }
    
}
