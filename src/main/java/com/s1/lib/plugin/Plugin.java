package com.s1.lib.plugin;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.s1.lib.internal.SkynetCache;
import com.s1.lib.plugin.interfaces.PluginInterface;

import java.lang.reflect.Method;

/**
 * Base of every plugin the PluginManager loads: the SDK's application context (SkynetCache's)
 * and calls of plugin methods by name.
 */
public abstract class Plugin implements PluginInterface {

	protected static final Handler sMainHandler = new Handler(Looper.getMainLooper());

	protected abstract void onInitialize(Context context);

	final void initPlugin(Context context) {
		onInitialize(context.getApplicationContext());
	}

	public Context getApplicationContext() {
		return SkynetCache.get().getApplicationContext();
	}

	public String getString(String name) {
		return null;
	}

	public Drawable getDrawable(String name) {
		return null;
	}

	public void post(Runnable r) {
		sMainHandler.post(r);
	}

	public void makeToast(final String text) {
		sMainHandler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** Calls a public method of this plugin (static ones too); null types or args mean none. */
	@Override
	public Object invoke(String method, Class<?>[] types, Object[] args) {
		try {
			Method m = getClass().getMethod(method, types == null ? new Class<?>[0] : types);
			return m.invoke(this, args == null ? new Object[0] : args);
		} catch (Exception e) {
			Log.e("Plugin", getClass().getSimpleName() + "." + method + " failed: " + e);
			throw new RuntimeException(e);
		}
	}
}
