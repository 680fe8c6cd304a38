/*
 * Adds nothing to JsonRequestCallback: OK carries the answer text, failure an ERROR.
 */
package com.dorribex.android.noui.impl;

import com.s1.lib.plugin.PluginResultHandler;

final class FormRequestCallback extends JsonRequestCallback {
	FormRequestCallback(UserLoginPlugin plugin, PluginResultHandler handler) {
		super(plugin, handler);
	}
}
