/*
 * Creates a payment order on the server and passes the reply to the callback, parsed as Payment.
 * createOrder builds fixed base fields, then adds fields chosen by the SkynetCache unol flag, then
 * merges the caller's extras. It posts the result to the order endpoint for that mode.
 */
package com.dornero.android.joint.pay;

import android.util.Log;

import com.s1.lib.config.SkynetConfig;
import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.RequestCallback;
import com.s1.lib.internal.SkynetCache;

import java.util.HashMap;

public final class OrderCreator {
    private static OrderCreator instance;
    private OrderCreator() {
        
    }
    
    /**
     * Creates the single instance lazily on the first call; createOrder is static and does not
     * need it.
     */
    public static OrderCreator getInstance() {
        if (instance == null) {
            instance = new OrderCreator();
        }
        return instance;
    }

    public static final int TYPE_DEFAULT = 2;
    public final static int TYPE_GAME_COIN = 8;

    /**
     * 获取订单
     * @param paytype           付款类型
     * @param productId         产品ID
     */
    public static void createOrder (int paytype, int productId, float amount,
            HashMap<String, Object> extra, RequestCallback callback) {
        
        HashMap<String, Object> req_params = new HashMap<String, Object>();
        // type is always sent as "8" whatever paytype is; paytype goes out as paymethod.
        req_params.put("type", "8");
        // recharge and price both carry the amount as text, so 6.0f becomes "6.0".
        req_params.put("recharge", String.valueOf(amount)); // 支付金额
        req_params.put("quantity", 1); // 消耗数量
        req_params.put("channel_id", SkynetCache.get().getChannelId()); // 渠道id
        req_params.put("price", String.valueOf(amount)); // 价格
        req_params.put("paymethod", String.valueOf(paytype));
        
        String url = "";
        if (SkynetCache.get().getIsUnol()) { // unol的参数添加
            // Relies on LoginTask having stored talvetro_openid after a unol login.
            req_params.put("open_id", SkynetCache.get().get("talvetro_openid")); // open_id
            url = SkynetConfig.IDSKPPW_UNOL_URL + "order/created";
        }
        else {
            req_params.put("auth_game_type", SkynetCache.get().getConfig("game_type"));
            req_params.put("cli_ver", SkynetCache.get().getConfig("sdk_version")); // cli_ver
            url = "payments/create";
        }
        
        
        
        // Extras are merged last, so a key such as price in extra replaces the value set above.
        if (extra != null && !extra.isEmpty()) {
            req_params.putAll(extra);
        }
        
        Log.d("Order" , "payParams:"+req_params.toString());
        ApiClient.request("POST", url,
                req_params, 1048833, Payment.class, callback);
    }

}
