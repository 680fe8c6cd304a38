/*
 * Runnable that, when run, gives the charge caller's handler one ERROR result with the message
 * "not logged in"; with a null handler it does nothing.
 */
package com.dornero.android.joint;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

/** Tells the charge caller that no one is logged in. */
final class NotLoggedInTask implements Runnable {

    final JointManager manager;
    final PluginResultHandler handler;

    NotLoggedInTask(JointManager manager, PluginResultHandler handler) {
        this.manager = manager;
        this.handler = handler;
    }

    @Override
    public void run() {
        if (handler != null) {
            handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "not logged in"));
        }
    }
}
