/*
 * Calls methods on a channel plugin object through reflection. JointManager names the plugin
 * class, which is loaded and instantiated on the first findMethod call; this bridge then reuses
 * that object for every later lookup. findMethod returns null instead of throwing, and invoke
 * turns that null, or any failure in the reflective call, into UnsupportedMethodException, so
 * subclasses handle a single exception type.
 */
package com.dornero.android.joint.api;

import android.content.Context;
import android.util.Log;

import com.s1.lib.util.UnsupportedMethodException;
import com.dornero.android.joint.JointManager;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class PluginBridge {

	private Object pluginInstance;

	private Class<?> pluginClass;

	private String tagName = this.getClass().getSimpleName();

	public static List<String> getPublicMethodNames() {
		List<String> list = new ArrayList<String>();
		Method[] methods;
		try {
			methods = Class.forName(getPluginClassName()).getDeclaredMethods();

			for (Method method : methods) {
				int mod = method.getModifiers();

				// Modifiers must equal PUBLIC exactly, so public static (value 9) and public final
				// (17) methods are left out; only plain public methods are listed.
				if (Modifier.PUBLIC == mod)
					list.add(method.getName());
			}
		} catch (Exception e) {

		}
		return list;
	}

	protected static void initConfig(Context context) {
		JointManager.getInstance().initCfgConfigFile(context);
	}

	private static String getPluginClassName() {

		return JointManager.getInstance().getPluginSdkClassName();

	}

	final Object invoke(Method method, Object... args) throws UnsupportedMethodException {
		if (method == null) {
			throw new UnsupportedMethodException("该渠道还未实现此方法!");
		}
		try {
			// Exceptions thrown by the plugin method itself also end up as
			// UnsupportedMethodException, so to callers they look like a missing method.
			return method.invoke(pluginInstance, args);
		} catch (Exception e) {
			e.printStackTrace();
			throw new UnsupportedMethodException("该渠道还未实现此方法!");
		}
	}

	final Method findMethod(String methodName, Class<?>... paramTypes) {
		Method method = null;
		try {
			if (pluginClass == null) {
				try {
					pluginClass = Class.forName(JointManager.getInstance().getPluginSdkClassName());
					pluginInstance = pluginClass.newInstance();
				} catch (Exception e) {
					throw new RuntimeException("className:" + JointManager.getInstance().getPluginSdkClassName()
							+ " happen exception");
				}

			}
			// getDeclaredMethod sees only methods declared on the plugin class itself, not
			// inherited ones, and matches parameter types exactly.
			method = pluginClass.getDeclaredMethod(methodName, paramTypes);
		} catch (Exception e) {
			Log.d(tagName, methodName + " is not found.");
		}
		return method;

	}

	private void loadPluginClass() {

		try {
			pluginClass = Class.forName(JointManager.getInstance().getPluginSdkClassName());
			pluginInstance = pluginClass.newInstance();
		} catch (Exception e) {
			throw new RuntimeException("className:" + JointManager.getInstance().getPluginSdkClassName()
					+ " happen exception");
		}

	}

}
