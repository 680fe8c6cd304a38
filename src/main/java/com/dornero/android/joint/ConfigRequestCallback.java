package com.dornero.android.joint;

import android.util.Log;

import com.s1.lib.config.SkynetConfig;
import com.s1.lib.internal.ServerError;
import com.s1.lib.internal.RequestCallback;

import java.util.HashMap;

/**
 * Result handler for a config request. It keeps the key, params and listener so a failed request
 * can be reissued unchanged.
 */
final class ConfigRequestCallback implements RequestCallback {

    final JointManager.Callback listener;
    final String configKey;
    final HashMap params;
    final JointManager manager;

    ConfigRequestCallback(JointManager manager, JointManager.Callback listener, String configKey, HashMap params) {
        this.manager = manager;
        this.listener = listener;
        this.configKey = configKey;
        this.params = params;
    }

    @Override
    public void onSuccess(Object obj) {
        manager.pendingCount = 0;
        if (listener != null) {
            listener.onComplete();
        }
    }

    @Override
    public void onFail(ServerError error) {
        // retry the config request until five attempts have failed
        manager.pendingCount++;
        // The counter lives on the manager, so all config requests share it; it is reset when a
        // request succeeds or gives up, and giving up completes the listener.
        if (manager.pendingCount < 5) {
            manager.requestConfig(configKey, params, listener);
        } else {
            manager.pendingCount = 0;
            if (listener != null) {
                listener.onComplete();
            }
        }

        if (SkynetConfig.DEBUG_VERSION) {
            Log.e(manager.TAG, "initSdk error");
        }

    }


}
