/*
 * Payment calls: show a charge view for a price, or buy a product by id, answering through the
 * handler.
 */
package com.s1.lib.plugin.interfaces;

import com.s1.lib.plugin.PluginResultHandler;

public interface ChargeFrameInterface {
	void showChargeView(float price, String desc, String extraInfo, String serviceId, PluginResultHandler cb);

	void purchaseProduct(String productId, float price, String productName, String extraInfo, String serverId,
			PluginResultHandler cb);
}
