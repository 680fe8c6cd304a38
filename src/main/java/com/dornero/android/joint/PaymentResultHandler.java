/*
 * Maps the channel's payment result onto the game's handler. OK is only logged in debug builds and
 * isn't reported from here. CANCEL is reported as CANCEL, and every other status as ERROR, each
 * with the channel's message.
 */
package com.dornero.android.joint;

import android.util.Log;

import com.s1.lib.config.SkynetConfig;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

class PaymentResultHandler implements PluginResultHandler {
    final PaymentOrderCallback parent;

    PaymentResultHandler(PaymentOrderCallback callback) {
        parent = callback;
    }

    @Override
    public void onHandlePluginResult(PluginResult result) {
        String tag = this.parent.manager.TAG;
        CharSequence statusText = "onHandlePluginResult result" + result.getStatus();
        if ((SkynetConfig.DEBUG_VERSION) && (null != statusText)) {
            Log.d(tag, statusText.toString());
        }

        if (result.getStatus() == PluginResult.Status.OK) {
            String message = result.getMessage();
            String messageTag = this.parent.manager.TAG;
            CharSequence messageText = "payment result msg:" + message;
            if ((SkynetConfig.DEBUG_VERSION) && (null != messageText)) {
                Log.i(messageTag, messageText.toString());
            }
        } else if (result.getStatus() == PluginResult.Status.CANCEL) {
            // Goes through manager.onCallBack, so a null parent.handler is skipped and the result
            // is posted rather than delivered directly.
            this.parent.manager.onCallBack(this.parent.handler, PluginResult.Status.CANCEL, result.getMessage());
        } else {
            this.parent.manager.onCallBack(this.parent.handler, PluginResult.Status.ERROR, result.getMessage());
        }
    }
}
