/*
 * Calls for SDK set-up, charging, login, logout, account change, exit and platform entry, most of
 * them reporting through a PluginResultHandler. hasMethod lets a caller ask by name before
 * calling. Extra bundles, extra objects and extend values carry data that the fixed calls have no
 * parameter for.
 */
package com.s1.lib.plugin.interfaces;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.s1.lib.plugin.PluginResultHandler;

import java.util.Map;

public interface JointManagerInterface {
	void initSdk(Context context, PluginResultHandler cb);

	void setInitListener(PluginResultHandler listener);

	/**
	 * Two overloads: one takes the order as a map, the other as separate fields.
	 */
	void showChargeView(Activity context, Map<Object, Object> map, PluginResultHandler cb);

	void showChargeView(Activity context, String ext, String serverId, float amount, String productName,
			PluginResultHandler cb);

	void showLoginView(Activity context, String ext, PluginResultHandler cb);

	void logout(Context context, PluginResultHandler cb);

	void changeAccount(Activity context, PluginResultHandler cb);

	void exit(Context context, PluginResultHandler cb);

	void notifyLogout();

	void enterPlatform(Context context, PluginResultHandler cb);

	boolean hasMethod(String methodName);

	void setCurrentActivity(Activity context);

	void setExtraBundle(Bundle data);

	void setExtraObject(Object data);

	Object getExtraObject();

	void submitExtendData(Activity context, String extraType);

	Object getExtendValue(String key);
}
