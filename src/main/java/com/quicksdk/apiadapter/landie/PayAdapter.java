/*
 * Adapts QuickSDK payment requests to BSGameSDK in two phases that share this instance's fields. A
 * pay call made while payType and channelName are empty opens BSGameSDK's payment screen. Its
 * callback either reports success, or stores the chosen payment mode, channel and coupon and then
 * calls Payment.pay with the same order and role. A pay call made while those fields are set
 * parses the server response carried in data, passes the created order to the stored callback's
 * listener, and clears the fields. Every outcome reaches the game through QuickSDK's pay notifier.
 */
package com.quicksdk.apiadapter.landie;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IPayAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.utility.AppConfig;
import com.shunwang.bluestack.entity.BaseInfo;
import com.shunwang.bluestack.open.BSCallbackListener;
import com.shunwang.bluestack.open.BSDataPayCallback;
import com.shunwang.bluestack.open.BSGameSDK;
import com.shunwang.bluestack.open.OrderResult;
import com.shunwang.bluestack.util.LogUtil;

public class PayAdapter implements IPayAdapter {
    /**
     * Set only when BSGameSDK's pay callback returns status -30, and read in the second phase of
     * pay, so that phase needs the first to have run.
     */
    BSDataPayCallback dataPayCallback;
    private String orderId;
    private OrderInfo orderInfo;
    private String response;
    String logTag = ActivityAdapter.TAG;
    /**
     * These four are empty between payments; while payType and channelName are both empty, pay
     * takes the first phase.
     */
    String payType = "";
    String channelName = "";
    String couponId = "";
    String couponMoney = "";

    public static PayAdapter getInstance() {
        return PayAdapterHolder.instance;
    }

    public void charge(Activity activity, OrderInfo info, GameRoleInfo roleInfo) {
    }

    /**
     * Falls back to the game's order id when no order id was passed to pay; for example, a null or
     * "" orderId returns orderInfo.getCpOrderID(). Needs pay to have stored an orderInfo first.
     */
    public String getOrderId() {
        return TextUtils.isEmpty(this.orderId) ? this.orderInfo.getCpOrderID() : this.orderId;
    }

    public String getCallbackURL() {
        return "http://callback.sdk.example/callback/" + AppConfig.getInstance().getChannelType() + "/" + AppConfig.getInstance().getProductCode();
    }

    /**
     * Puts the count in front of the goods name only when the count is not 1: count 1 with name
     * "Gems" gives "Gems", and count 5 gives "5Gems".
     */
    public String getGoodsDes() {
        return (this.orderInfo.getCount() == 1 ? "" : String.valueOf(this.orderInfo.getCount())) + this.orderInfo.getGoodsName();
    }

    /**
     * Reads the app label through the activity that UserAdapter.login stored, so it depends on
     * login having been called first.
     */
    public String getApplicationName() {
        ApplicationInfo applicationInfo = null;
        PackageManager pm = null;
        try {
            pm = UserAdapter.getInstance().getmActivity().getApplicationContext()
                    .getPackageManager();
            applicationInfo = pm
                    .getApplicationInfo(UserAdapter.getInstance()
                            .getmActivity().getPackageName(), 0);
        } catch (final PackageManager.NameNotFoundException e) {
        }
        return (String) pm.getApplicationLabel(applicationInfo);
    }

    /**
     * Builds an ampersand-joined key=value string from the current payment mode, channel and
     * coupon fields plus the app label; getApplicationName runs a second time for the log line.
     */
    public String getPayParams() {
        String params = "pay_type=" + payType + "&game_name=" + getApplicationName() + "&channel_name=" + channelName + "&couponId=" + couponId + "&couponMoney=" + couponMoney;
        Log.d(logTag, "pay_type=" + payType + "&game_name=" + getApplicationName() + "&channel_name=" + channelName + "&couponId=" + couponId + "&couponMoney=" + couponMoney);
        return params;
    }

    /**
     * Returns at once with a failure when orderInfo is null; otherwise it stores orderId and
     * orderInfo, which the notifier methods read later.
     */
    public void pay(final Activity activity, String orderId, String data, final OrderInfo orderInfo, GameRoleInfo roleInfo) {
        Log.d(logTag, "pay");
        if (orderInfo == null) {
            Log.e(logTag, "pay orderInfo is null error, return");
            payFailed("没有订单信息");
            return;
        }
        this.orderId = orderId;
        this.orderInfo = orderInfo;
        try {
            CheckGameRoleInfo.setGameRoleInfo(roleInfo);
            // data must hold a request and a response joined by "@@@": for "req@@@{json}", request
            // is "req" and response is "{json}". Data without the separator makes array[1] throw,
            // which the catch turns into a failure report.
            String[] array = data.split("@@@");
            String request = array[0];
            response = array[1];
            Log.d(logTag, "data=" + data);
            Log.d(logTag, "request=" + request);
            Log.d(logTag, "response=" + response);
            // Both fields empty means no payment mode has been picked yet, so the payment screen
            // is opened instead of the response being parsed.
            if (TextUtils.isEmpty(payType) && TextUtils.isEmpty(channelName)) {
                BSGameSDK.getInstance().pay(activity, orderInfo.getAmount(), new BSCallbackListener<Object>() {
                    public void callback(int status, Object message) {
                        LogUtil.e("BSGameSdk充值接口返回数据 code:" + status + ";msg:" + message);
                        // Status -33 and status 0 both report success; any status not listed is
                        // ignored and reports nothing.
                        switch (status) {
                            case -33:
                                PayAdapter.this.paySuccessed();
                                return;
                            case -30:
                                // The message for this status is cast to BSDataPayCallback; its
                                // mode, channel and coupon are kept for the next pay call and for
                                // getPayParams.
                                PayAdapter.this.dataPayCallback = (BSDataPayCallback) message;
                                PayAdapter.this.payType = PayAdapter.this.dataPayCallback.getModekey();
                                PayAdapter.this.channelName = PayAdapter.this.dataPayCallback.getChannelName();
                                PayAdapter.this.couponId = PayAdapter.this.dataPayCallback.getCouponId();
                                PayAdapter.this.couponMoney = String.valueOf(PayAdapter.this.dataPayCallback.getCouponMoney());
                                Log.d(PayAdapter.this.logTag, "channel_name=" + PayAdapter.this.channelName);
                                Log.d(PayAdapter.this.logTag, "pay_type=" + PayAdapter.this.payType);
                                Log.d(PayAdapter.this.logTag, "couponId=" + PayAdapter.this.couponId);
                                Log.d(PayAdapter.this.logTag, "couponMoney=" + PayAdapter.this.couponMoney);
                                Payment.getInstance().pay(activity, orderInfo, roleInfo);
                                // success is reported once the payment itself completes
                                return;
                            case 0:
                                PayAdapter.this.paySuccessed();
                                return;
                            default:
                                return;
                        }
                    }
                });
                return;
            }
            // The response string is parsed with Gson as a BaseInfo holding an OrderResult, and
            // its success flag decides between order creation and failure.
            BaseInfo<OrderResult> baseInfo = new Gson().fromJson(response, new TypeToken<BaseInfo<OrderResult>>() {
            }.getType());
            if (baseInfo.isSuccess()) {
                OrderResult result = baseInfo.getResult();
                Log.d(logTag, "订单创建成功");
                dataPayCallback.getListener().onOrderCreated(result);
            } else {
                Log.e(logTag, "订单创建失败,错误码：" + baseInfo.getMsgId() + ",错误信息：" + baseInfo.getMsg());
                payFailed(baseInfo.getMsg());
            }
            // Clearing the fields sends the next pay call back to the first phase; this is skipped
            // when an exception jumps to the catch.
            payType = "";
            channelName = "";
            couponId = "";
            couponMoney = "";
        } catch (Exception e) {
            // Any exception in either phase, including a bad split or a parse error, is recorded
            // under the PAY node and reported as a failure.
            ExCollector.reportError(e, ExNode.PAY);
            payFailed(e);
        }
    }

    public void payCanceled() {
        Log.d(logTag, "pay canceled");
        if (QuickSDK.getInstance().getPayNotifier() != null) {
            QuickSDK.getInstance().getPayNotifier().onCancel(orderInfo.getCpOrderID());
        }
    }

    /**
     * Sends an empty order id when orderInfo is missing and an empty message when content is null,
     * so the early return in pay can still report.
     */
    public void payFailed(String content) {
        Log.e(logTag, "pay failed: " + content);
        if (QuickSDK.getInstance().getPayNotifier() != null) {
            String cpOrderID = orderInfo == null ? "" : orderInfo.getCpOrderID();
            if (content == null) {
                content = "";
            }
            QuickSDK.getInstance().getPayNotifier().onFailed(cpOrderID, content, "");
        }
    }

    public void payFailed(Throwable t) {
        Log.e(logTag, "pay failed");
        SdkAdapter.printThrowableInfo(t);
        if (QuickSDK.getInstance().getPayNotifier() != null) {
            QuickSDK.getInstance().getPayNotifier().onFailed(orderInfo.getCpOrderID(), t.getMessage(), "");
        }
    }

    /**
     * Reports the order id kept from pay (possibly null or empty) along with the game's order id
     * and extras; it needs orderInfo to be set.
     */
    public void paySuccessed() {
        Log.d(logTag, "pay success");
        if (QuickSDK.getInstance().getPayNotifier() != null) {
            QuickSDK.getInstance().getPayNotifier().onSuccess(orderId, orderInfo.getCpOrderID(), orderInfo.getExtrasParams());
        }
    }
}
