/*
 * A payment method code, plus init, a login view and pay, each taking a parameter map and
 * reporting through a PluginResultHandler.
 */
package com.s1.lib.plugin.interfaces;

import android.content.Context;

import com.s1.lib.plugin.PluginResultHandler;

import java.util.Map;

/**
 * The calls every channel plugin answers.
 */
public interface ISdkPluginManager {

	int getPaymentMethod();

	void init(Context context, Map<String, Object> params, PluginResultHandler cb);

	void showLoginView(Context context, Map<String, Object> params, PluginResultHandler cb);

	void pay(Context context, Map<String, Object> params, PluginResultHandler cb);
}
