/*
 * Account plugin calls: auto and social login, the account list, user info, a verify code,
 * logouts, a game-uid check, and get or post requests to named actions, with results arriving
 * through a PluginResultHandler. The lifecycle methods take the same arguments as the Activity
 * callbacks of the same names, so a host activity can forward each one.
 */
package com.s1.lib.plugin.interfaces;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.s1.lib.internal.ResourceLoader;
import com.s1.lib.plugin.PluginResultHandler;

import java.util.ArrayList;
import java.util.HashMap;

public interface UserLoginInterface {
	void autoLogin(PluginResultHandler cb);

	ArrayList<String> getAccountList();

	void socialLogin(Activity activity, int type, HashMap<String, Object> params, PluginResultHandler cb);

	void socialInit(Activity activity, HashMap<String, Object> params);

	void getQQWXUserInfo(PluginResultHandler cb);

	void socialLogout(Context context, PluginResultHandler cb);

	void getVerifyCode(PluginResultHandler cb);

	void ledouNoUiAccountLogout(PluginResultHandler cb);

	Object getExtendValue(String key);

	void checkGameUid(String gameUid, PluginResultHandler cb);

	/**
	 * get and post share one form: an action name and a map of form fields.
	 */
	void get(String action, HashMap<String, Object> forms, PluginResultHandler cb);

	void post(String action, HashMap<String, Object> forms, PluginResultHandler cb);

	ResourceLoader getResourceManager();

	void handlePluginMessage(android.os.Message msg);

	void onCreate(Activity activity);

	void onRestart(Context context);

	void onResume(Activity activity);

	void onPause(Activity activity);

	void onStop(Activity activity);

	void onDestroy(Activity activity);

	void onActivityResult(int requestCode, int resultCode, Intent data);

	void onNewIntent(Intent intent);
}
