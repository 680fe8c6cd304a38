/*
 * Plugin hook told of an app start, with its version name.
 */
package com.s1.lib.plugin.interfaces;

import android.content.Context;

public interface AdAnalysisPluginInterface {
	void analysisStartApp(Context context, String versionName);
}
