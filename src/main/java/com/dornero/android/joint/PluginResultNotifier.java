/*
 * A Runnable that wraps the stored status and data in one PluginResult and delivers it to the
 * handler. The handler must be non-null, or run throws a NullPointerException.
 */
package com.dornero.android.joint;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

final class PluginResultNotifier implements Runnable {

    final JointManager manager;
    final PluginResultHandler handler;
    final PluginResult.Status status;
    final Object data;

    PluginResultNotifier( JointManager manager, PluginResultHandler handler, PluginResult.Status status, Object data) {
        this.manager = manager;
        this.handler = handler;
        this.status = status;
        this.data = data;
    }

    @Override
    public void run() {
        handler.onHandlePluginResult(new PluginResult(status, data));
    }

}
