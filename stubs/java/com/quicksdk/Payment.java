// Stand-in for the QuickSDK core payment API (not available here): makes the SDK order locally
// (no network) and hands it to the channel's IPayAdapter as "request@@@response".
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.apiadapter.IPayAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicInteger;

public class Payment {
    private static final Payment INSTANCE = new Payment();
    private final AtomicInteger orders = new AtomicInteger();

    public static Payment getInstance() {
        return INSTANCE;
    }

    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
        String orderId = "Q" + System.currentTimeMillis() + "-" + orders.incrementAndGet();
        String request = "cp_order_id=" + orderInfo.getCpOrderID() + "&amount=" + orderInfo.getAmount()
                + "&count=" + orderInfo.getCount() + "&extras_params=" + orderInfo.getExtrasParams();
        String response;
        try {
            JSONObject result = new JSONObject().put("orderId", orderId).put("cpOrderId", orderInfo.getCpOrderID())
                    .put("amount", orderInfo.getAmount());
            response = new JSONObject().put("success", true).put("msgId", 0).put("msg", "").put("result", result).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        ((IPayAdapter) QuickSDK.adapter("PayAdapter")).pay(activity, orderId, request + "@@@" + response, orderInfo, roleInfo);
    }
}
