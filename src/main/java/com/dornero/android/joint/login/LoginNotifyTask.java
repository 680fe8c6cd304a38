/*
 * Runnable that calls onUserLoggedIn on one plugin; the plugin must implement OnLoginListener,
 * since run casts it and any other plugin throws ClassCastException.
 */
package com.dornero.android.joint.login;

import com.s1.lib.plugin.interfaces.OnLoginListener;
import com.s1.lib.plugin.interfaces.PluginInterface;

/**
 * Tells one login-listener plugin that a user logged in.
 */
final class LoginNotifyTask implements Runnable {

    final LoginController owner;
    final PluginInterface plugin;

    LoginNotifyTask(LoginController controller, PluginInterface plugin) {
        owner = controller;
        this.plugin = plugin;
    }

    @Override
    public final void run() {
        ((OnLoginListener) plugin).onUserLoggedIn();
    }
}
