/*
 * A login call made from a stored local record, answered through the handler.
 */
package com.s1.lib.plugin.leisure.interfaces;

import com.s1.lib.plugin.PluginResultHandler;

public interface LocalRecordLoginInterface {
	void loginWithLocalRecord(PluginResultHandler cb);
}
