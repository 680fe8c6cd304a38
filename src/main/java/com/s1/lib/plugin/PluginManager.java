/*
 * Builds one registry of plugins from a fixed list of name and class-name pairs, creating each
 * class by reflection and keeping the instances in load order. getDefault makes the single manager
 * from the first non-null context. loadAllPlugins must run before findPlugin or findAllPlugins can
 * return anything, and all three share the same map under the class's lock.
 */
package com.s1.lib.plugin;

import android.content.Context;
import android.util.Log;

import com.s1.lib.plugin.interfaces.PluginInterface;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The plugin registry: plugin name to class name. A class that is not in the build is skipped.
 */
public final class PluginManager {

	private static final String TAG = "PluginManager";
	/**
	 * Row order is load order, and so the order in which findAllPlugins returns plugins; the first
	 * column is the name findPlugin looks up.
	 */
	private static final String[][] REGISTRY = {
			{ "sdk_manager", "com.dornero.android.joint.JointManager" },
			{ "skynet", "com.dornero.android.impl.SkynetPlugin" },
			{ "dlog", "com.talvetro.plugin.dlog.DlogPlugin" },
			{ "data_report", "com.dornero.android.impl.plugin.DataReport" },
			{ "user_login", "com.dorribex.android.noui.impl.UserLoginPlugin" },
			{ "push", "com.dornero.android.push.PushPlugin" },
			{ "weixin", "com.dornero.android.weixin.WeixinPlugin" },
			{ "qq", "com.dornero.android.user.tencent.TencentUserPlugin" },
	};

	private static PluginManager sInstance;

	private final Context context;
	private final Map<String, Plugin> plugins = new LinkedHashMap<String, Plugin>();

	private PluginManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized PluginManager getDefault(Context context) {
		// A null context before any instance exists leaves sInstance null, so callers get null
		// until some call passes a context.
		if (sInstance == null && context != null) {
			sInstance = new PluginManager(context);
		}
		return sInstance;
	}

	/** Creates and initialises every registered plugin; false when one of them fails. */
	public synchronized boolean loadAllPlugins() {
		boolean ok = true;
		for (String[] entry : REGISTRY) {
			// Loaded names are skipped, so a second call retries only the entries whose class was
			// absent or whose creation or init failed.
			if (plugins.containsKey(entry[0])) {
				continue;
			}
			Class<?> cls;
			try {
				cls = Class.forName(entry[1]);
			} catch (ClassNotFoundException e) {
				Log.w(TAG, "plugin " + entry[0] + " skipped: " + entry[1] + " not found");
				continue;
			}
			try {
				Plugin plugin;
				// A public getInstance() is tried first and invoked with no receiver, so it has to
				// be static; without one the public no-argument constructor is used.
				Method getInstance = findGetInstance(cls);
				if (getInstance != null) {
					plugin = (Plugin) getInstance.invoke(null);
				} else {
					plugin = (Plugin) cls.newInstance();
				}
				// Init runs before put, so a plugin whose init throws is never registered and
				// turns the result false.
				plugin.initPlugin(context);
				plugins.put(entry[0], plugin);
				Log.i(TAG, "plugin " + entry[0] + " loaded");
			} catch (Throwable e) {
				Log.e(TAG, "plugin " + entry[0] + " failed to load", e);
				ok = false;
			}
		}
		return ok;
	}

	private static Method findGetInstance(Class<?> cls) {
		try {
			return cls.getMethod("getInstance");
		} catch (NoSuchMethodException e) {
			return null;
		}
	}

	public synchronized PluginInterface findPlugin(String name) {
		return plugins.get(name);
	}

	public synchronized List<PluginInterface> findAllPlugins(Class<?> type) {
		List<PluginInterface> list = new ArrayList<PluginInterface>();
		for (Plugin plugin : plugins.values()) {
			if (type.isInstance(plugin)) {
				list.add(plugin);
			}
		}
		return list;
	}
}
