/*
 * Turns a request outcome into one PluginResult for the handler. A success becomes OK with the raw
 * result, and a failure becomes ERROR with the ServerError serialized to JSON.
 */
package com.dornero.android.impl;

import com.google.gson.Gson;
import com.s1.lib.internal.RequestCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

/**
 * Passes the result of a server API request on to a plugin result handler.
 */
final class PluginResponseCallback implements RequestCallback {

    final SkynetPlugin plugin;
    final PluginResultHandler handler;
    
        
    PluginResponseCallback(SkynetPlugin plugin, PluginResultHandler cb) {
        this.plugin = plugin;
        this.handler = cb;
    }
    
    @Override
    public void onSuccess(Object result) {        
        // With a null handler both outcomes are dropped. The result is cast to String, so any
        // other type throws ClassCastException here. SkynetPlugin.requestApi creates this callback
        // with a null result class.
        if (handler != null) {
            PluginResult pr = new PluginResult(PluginResult.Status.OK, (String)result);
            handler.onHandlePluginResult(pr);
        }
    }
    
    @Override
    public void onFail(ServerError error) {
        if (handler != null) {
            Gson gson = new Gson();
            PluginResult pr = new PluginResult(PluginResult.Status.ERROR, gson.toJson(error));
            handler.onHandlePluginResult(pr);
        }
    }
}
