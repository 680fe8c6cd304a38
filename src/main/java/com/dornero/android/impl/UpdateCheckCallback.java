/*
 * Completes an update check. A success records the check time in the "skynet" shared preferences,
 * then passes the UpdateInfo on. A failure passes the error on and leaves the stored time
 * unchanged.
 */
package com.dornero.android.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.s1.lib.internal.RequestCallback;
import com.s1.lib.internal.ServerError;
import com.dornero.android.impl.bean.UpdateInfo;

final class UpdateCheckCallback implements RequestCallback {

    final UpdateChecker owner;
    final UpdateChecker.Callback callback;
        
    UpdateCheckCallback(UpdateChecker owner, UpdateChecker.Callback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    
    @Override
    public void onFail(ServerError error) {
    	if(callback!=null){
    		callback.onError(error);
    	}
    }

    @Override
    public void onSuccess(Object result) {
        SharedPreferences.Editor spe = owner.plugin.getApplicationContext()
                .getSharedPreferences("skynet", Context.MODE_PRIVATE).edit();
        spe.putLong("last_check_update_time", System.currentTimeMillis());
        // commit writes synchronously, so the time is stored before the callback runs.
        spe.commit();
        if(callback!=null){
        	callback.onCompleted((UpdateInfo)result);
        }
    }
}
