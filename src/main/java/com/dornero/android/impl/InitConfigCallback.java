/*
 * Receives the parsed app/init response, logs it in debug builds and passes it to
 * InitConfigHelper.handleInitConfig.
 */
package com.dornero.android.impl;

import android.util.Log;

import com.s1.lib.config.InitConfig;
import com.s1.lib.config.SkynetConfig;
import com.s1.lib.internal.RequestCallback;
import com.s1.lib.internal.ServerError;

final class InitConfigCallback implements RequestCallback {

    @Override
    public final void onSuccess(Object result) {
        if (SkynetConfig.DEBUG_VERSION) {
        	Log.i("Environment", result.toString());
        }
        InitConfigHelper.handleInitConfig((InitConfig) result);
    }

    /**
     * A failed request is ignored, so no dialog is shown and no config file is written.
     */
    @Override
    public final void onFail(ServerError error) {
    }
}
