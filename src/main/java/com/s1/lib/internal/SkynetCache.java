/*
 * One process-wide map of values behind synchronized access, plus the application context and
 * current activity. The context comes from get(Context) or init(). Without it commit() does
 * nothing and getConfig cannot fall back to the manifest settings that SkynetPrefs reads.
 */
package com.s1.lib.internal;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.s1.lib.config.SkynetConfig;
import com.s1.lib.utils.NudidUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's shared values. commit() keeps the plain values (text, numbers, flags) in preferences;
 * init() brings back those not set in this run.
 */
public final class SkynetCache {
	private static final String PREFS = "skynet_cache";
	private static SkynetCache sInstance;

	private final Map<String, Object> values = new HashMap<String, Object>();
	private Context appContext;
	private Activity currentActivity;

	private SkynetCache() {
	}

	/**
	 * Every call with a context replaces the stored one with that context's application context.
	 */
	public static synchronized SkynetCache get(Context context) {
		if (sInstance == null) {
			sInstance = new SkynetCache();
		}
		if (context != null) {
			sInstance.appContext = context.getApplicationContext();
		}
		return sInstance;
	}

	/**
	 * Leaves the context as is; it stays null until some caller has passed one.
	 */
	public static SkynetCache get() {
		return get((Context) null);
	}

	public synchronized void put(String key, Object value) {
		values.put(key, value);
	}

	public synchronized Object get(String key) {
		return values.get(key);
	}

	public synchronized void init(Context context) {
		appContext = context.getApplicationContext();
		for (Map.Entry<String, ?> e : prefs().getAll().entrySet()) {
			// Values set in this run win: with "channel_id" put as "7" and "3" stored, "7" stays.
			if (!values.containsKey(e.getKey())) {
				values.put(e.getKey(), e.getValue());
			}
		}
	}

	public synchronized void commit() {
		if (appContext == null) {
			return;
		}
		SharedPreferences.Editor editor = prefs().edit();
		for (Map.Entry<String, Object> e : values.entrySet()) {
			// Only String, Boolean, Integer and Long values are stored; others live only in
			// memory. Stored keys absent from the map are left in the file.
			Object v = e.getValue();
			if (v instanceof String) {
				editor.putString(e.getKey(), (String) v);
			} else if (v instanceof Boolean) {
				editor.putBoolean(e.getKey(), (Boolean) v);
			} else if (v instanceof Integer) {
				editor.putInt(e.getKey(), (Integer) v);
			} else if (v instanceof Long) {
				editor.putLong(e.getKey(), (Long) v);
			}
		}
		editor.commit();
	}

	private SharedPreferences prefs() {
		return appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public void setCurrentActivity(Activity activity) {
		currentActivity = activity;
	}

	public Activity getCurrentActivity() {
		return currentActivity;
	}

	public Context getApplicationContext() {
		return appContext;
	}

	/** A value set in this run, else the app's SDK setting of that name. */
	public String getConfig(String key) {
		Object v = get(key);
		if (v != null) {
			// Any kind of value comes back as its text, e.g. Integer 7 as "7".
			return String.valueOf(v);
		}
		return appContext == null ? null : SkynetPrefs.get(appContext).getValue(key);
	}

	public String getChannelId() {
		return getConfig("channel_id");
	}

	public String getConsumerKey() {
		return (String) get("consumer_key");
	}

	public boolean getIsUnol() {
		String unol = getConfig("unol");
		// "1", or "true" in any case, means on; anything else, or no value, means off.
		return "1".equals(unol) || "true".equalsIgnoreCase(unol);
	}

	public String getSdkVersion() {
		String version = getConfig("sdk_version");
		return version != null ? version : SkynetConfig.TALVETRO_ONLINE_VERSION;
	}

	public String getNewUDID() {
		return NudidUtils.getNudid(appContext);
	}
}
