/*
 * Runs one HTTP request to the feed server on whatever thread calls run, parses the response, and
 * passes the result to the RequestCallback. Any ServerError goes to onFail, and any other parsed
 * value goes to onSuccess.
 */
package com.dornero.android.joint;

import com.s1.lib.config.SkynetConfig;
import com.s1.lib.http.HttpResponse;
import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.AuthSigner;
import com.s1.lib.internal.RequestCallback;
import com.s1.lib.internal.ResponseParser;
import com.s1.lib.internal.ServerError;

import java.util.HashMap;

final class FeedRequestTask implements Runnable {

    final String method;
    final String url;
    final HashMap params;
    final RequestCallback callback;
    final JointManager manager;

    FeedRequestTask(JointManager manager, String method, String url, HashMap params, RequestCallback callback) {
        this.manager = manager;
        this.method = method;
        this.url = url;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void run() {
        ApiClient.RequestBuilder builder = new ApiClient.RequestBuilder();
        builder.setMethod(method);
        // relative paths are resolved against the feed server
        String thisUrl = url.startsWith("http") ? url : (SkynetConfig.SKYNET_FEED_URL + url);
        // A URL starting with "http" is used as given. Any other URL is appended to
        // SKYNET_FEED_URL, so "/feeds" becomes the feed base plus "/feeds".
        builder.setUrl(thisUrl);
        builder.setParams(params);
        builder.setTimeout(20000L);
        // The signature covers the method and the resolved URL, so it must be computed after
        // thisUrl is built.
        builder.addHeader("Authorization", AuthSigner.sign(method, thisUrl));
        // The response is used right after this call, on this same thread.
        HttpResponse response = builder.build().execute(ApiClient.getHttpClient());
        ResponseParser helper = new ResponseParser(response);
        // If the callback is null, the parsed result is dropped in both branches.
        Object ret = helper.parse(null);
        if (ret instanceof ServerError) {
            ServerError error = (ServerError) ret;
            if (callback != null) {
                callback.onFail(error);
            }
        } else if (callback != null) {
            callback.onSuccess(ret);
        }
    }


}
