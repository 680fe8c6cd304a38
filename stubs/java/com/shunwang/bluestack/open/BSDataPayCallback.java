// Stand-in for the BlueStack game SDK pay-mode choice (not available here).
package com.shunwang.bluestack.open;

public class BSDataPayCallback {
    public interface OrderListener {
        void onOrderCreated(OrderResult result);
    }

    private final String modekey, channelName, couponId;
    private final double couponMoney;
    private final OrderListener listener;

    public BSDataPayCallback(String modekey, String channelName, String couponId, double couponMoney, OrderListener listener) {
        this.modekey = modekey;
        this.channelName = channelName;
        this.couponId = couponId;
        this.couponMoney = couponMoney;
        this.listener = listener;
    }

    public String getModekey() {
        return modekey;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getCouponId() {
        return couponId;
    }

    public double getCouponMoney() {
        return couponMoney;
    }

    public OrderListener getListener() {
        return listener;
    }
}
