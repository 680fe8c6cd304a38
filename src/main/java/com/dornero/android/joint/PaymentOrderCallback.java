/*
 * Handles the reply to a create-order request. On success it copies order, product, game and
 * caller details into the manager's shared extraParams map. It then reports the order id, server
 * id and extra info as an OK result, and starts payment through payApi with a PaymentResultHandler
 * that wraps this callback. An exception while filling the params reports ERROR instead. A failed
 * order request also reports ERROR. All results go through manager.doDoncePluginResultHandler.
 */
package com.dornero.android.joint;

import android.app.Activity;
import android.util.Log;

import com.google.gson.JsonObject;
import com.s1.lib.config.SkynetConfig;
import com.s1.lib.internal.RequestCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.dornero.android.joint.login.LoginController;
import com.dornero.android.joint.pay.Payment;

final class PaymentOrderCallback implements RequestCallback {

    final Activity activity;
    final float amount;
    final String productName;
    final String serverId;
    final String extraInfo;
    final String productId;
    final PluginResultHandler handler;
    final com.dornero.android.joint.api.ApiPlugin payApi;
    final JointManager manager;

    PaymentOrderCallback(JointManager manager, float amount, String productName, String serverId, String extraInfo,
                         String productId, PluginResultHandler pluginHandler, com.dornero.android.joint.api.ApiPlugin payApi, Activity activity) {
        this.manager = manager;
        this.amount = amount;
        this.productName = productName;
        this.serverId = serverId;
        this.extraInfo = extraInfo;
        this.productId = productId;
        this.handler = pluginHandler;
        this.payApi = payApi;
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object obj) {
        // obj must be a non-null Payment. The log and the cast both sit before the try, so a
        // failure here is not turned into an ERROR result.
        Log.d(manager.TAG, "onSuccess:" + obj.toString());
        Payment payment = (Payment) obj;

        try {
            // The cached flag picks the order id: order_id when it is set, id otherwise. The check
            // at 302 makes the same choice, so extraParams and the handler's data hold the same
            // id.
            if (SkynetCache.get().getIsUnol()) {
                manager.extraParams.put("orderId", payment.order_id);
            } else {
                manager.extraParams.put("orderId", payment.id);
            }

            manager.extraParams.put("paymentstate", payment.paymentstate);
            manager.extraParams.put("paymethod", payment.paymethod);
            // productDes is only written when a product exists. Otherwise any value left in the
            // shared map by an earlier order stays.
            if (payment.product != null) {
                manager.extraParams.put("productDes", payment.product.description);
            }
            // A missing account or game throws here. The catch below then reports an error to the
            // handler, and pay is not reached.
            manager.extraParams.put("gameId", LoginController.getInstance().getAccount().game.id);
            // amount is stored as passed, for example 6.0f.
            manager.extraParams.put("wapMoney", amount);
            manager.extraParams.put("submitTime", payment.submit_time);
            manager.extraParams.put("gameName", LoginController.getInstance().getAccount().game.name);
            if (SkynetConfig.DEBUG_VERSION && (" create order is ok - " + productName) != null) {
                Log.d(manager.TAG, " create order is ok - " + productName);
            }
            // Only productName is skipped when null. serverId, extral_info and product_id are put
            // even when null.
            if (productName != null) {
                manager.extraParams.put("productName", productName);
            }
            manager.extraParams.put("serverId", serverId);
            manager.extraParams.put("extral_info", this.extraInfo);
            manager.extraParams.put("product_id", this.productId);


            JsonObject data = new JsonObject();
            // A null extra info is sent as an empty string, so the property is always present.
            if (this.extraInfo == null) {
                data.addProperty("extra_info", "");
            } else {
                data.addProperty("extra_info", this.extraInfo);
            }
            if (SkynetCache.get().getIsUnol()) {
                data.addProperty("order_id", payment.order_id);
            } else {
                data.addProperty("order_id", payment.id);
            }
            data.addProperty("server_id", serverId);
            // The OK result goes out before pay is called. If pay throws, the catch sends an ERROR
            // result through the same method.
            manager.doDoncePluginResultHandler(handler, PluginResult.Status.OK, data);

            // The whole shared extraParams map is handed to pay, including keys left by earlier
            // calls.
            payApi.pay(activity, manager.extraParams, new PaymentResultHandler(this));
        } catch (Exception e1) {

            e1.printStackTrace();
            manager.doDoncePluginResultHandler(handler, PluginResult.Status.ERROR, "payment order params failed.");
        }
    }

    @Override
    public void onFail(ServerError error) {
        // No retry is made; the caller only gets an ERROR result.
        manager.doDoncePluginResultHandler(handler, PluginResult.Status.ERROR, "patment order create failed.");

    }


}
