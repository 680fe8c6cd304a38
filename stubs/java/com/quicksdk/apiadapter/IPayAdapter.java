// Stand-in for the QuickSDK core channel-adapter interface (not available here).
package com.quicksdk.apiadapter;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

public interface IPayAdapter {
    void pay(Activity activity, String orderId, String data, OrderInfo orderInfo, GameRoleInfo roleInfo);
}
