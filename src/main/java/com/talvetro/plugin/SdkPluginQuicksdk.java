/*
 * Adapts the QuickSDK channel SDK to the ChannelPluginBase and ISdkPluginManager plugin contract.
 * Each entry point registers a QuickSDK notifier and starts the SDK action, and the notifier later
 * turns the outcome into the matching base-class callback on the caller's PluginResultHandler.
 * init must run first, because it stores the Activity used by setExtraBundle and onActivityResult
 * and reads the product code that login puts in its URL. Role data from setExtraBundle is kept in
 * one GameRoleInfo and reused by every later pay call, while lifecycle methods forward straight to
 * Sdk.
 */
package com.talvetro.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.s1.lib.config.SkynetConfig;
import com.s1.lib.plugin.ChannelPluginBase;
import com.s1.lib.utils.DeviceIds;
import com.s1.lib.utils.InstallNudid;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.plugin.interfaces.ISdkPluginManager;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class SdkPluginQuicksdk extends ChannelPluginBase implements ISdkPluginManager {
    String TAG = getClass().getSimpleName();
    private Activity mActivity = null;
    private boolean flag = false;
    /**
     * Passed to QuickSDK in init, so a change only takes effect if made before init.
     */
    boolean isLandscape = true;

    private static volatile boolean isLogin = false;
    /**
     * Read from the SkynetCache config in init and sent again in the login URL as product_codeint.
     */
    String Product_Code = null;
    private String Product_Key = null;
    private int exchange_ration = 1;
    /**
     * Filled from the bundle in setExtraBundle; zoneId, zoneName and open_id are kept here but not
     * copied into roleInfo.
     */
    private String roleName, roleLevel, roleId, serverID, serverName, balance, vipLevel, partyName, zoneId, zoneName, open_id;
    private int dataType;

    /**
     * One instance, changed in place by each setExtraBundle call and handed to Payment.pay, so a
     * pay sends whatever role fields have been set so far.
     */
    private GameRoleInfo roleInfo = new GameRoleInfo();

    private String payJson = null;
    /**
     * Keys looked up in the map given to pay; each value is expected to be a String.
     */
    private final String PAY_EXTRAINFO = "talvetro_pay_ExtraInfo";
    private final String PAY_SERVERID = "talvetro_pay_serverid";
    private final String PAY_MONEY = "talvetro_pay_wapMoney";
    private final String PAY_MONETARYUNIT = "talvetro_pay_monetary_unit";
    private final String PAY_PRODUCTNAME = "talvetro_pay_productName";
    private final String PAY_PRODUCTDES = "talvetro_pay_productDes";
    private final String PAY_AMOUNT = "talvetro_pay_amount";
    private final String PAY_QUANTIFIER = "talvetro_pay_quantifier";
    private final String PAY_GOODSID = "talvetro_pay_goodsid";
    private final String PAY_RATE = "talvetro_pay_rate";
    private final String PAY_COUNT = "talvetro_pay_count";

    @Override
    public int getPaymentMethod() {
    	return 213;
    }

    @Override
    public void init(Context context, Map<String, Object> map, final PluginResultHandler cb) {
        Log.e(TAG, "恭喜你到达->init:");
        // A Context that is not an Activity throws ClassCastException here; the Activity is kept
        // for setExtraBundle and onActivityResult.
        mActivity = (Activity) context;
        Product_Code = SkynetCache.get().getConfig("QUICKSDK_Product_Code");
        Product_Key = SkynetCache.get().getConfig("QUICKSDK_Product_Key");
        // Both config values must be non-empty; otherwise cb gets an init error at once and
        // Sdk.init is never called.
        if (TextUtils.isEmpty(Product_Code) || TextUtils.isEmpty(Product_Key)) {
            Log.e(TAG, "product_code or product_key 有为空的，不可为空！");
            initLedouSdkError(cb);
            return;
        }
        // The notifier is registered before Sdk.init is called, so it is in place when the init
        // result arrives and reports to this cb.
        QuickSDK.getInstance()
                .setIsLandScape(isLandscape)
                .setInitNotifier(new InitNotifier() {
                    @Override
                    public void onSuccess() {
                        Log.i(TAG, "初始化成功");
                        initLedouSdkSuccess(cb);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        Log.i(TAG, "初始化失败:" + msg);
                        initLedouSdkError(cb);
                    }
                });
        Sdk.getInstance().init(mActivity, Product_Code, Product_Key);
    }

    @Override
    public void showLoginView(final Context context, Map<String, Object> map, final PluginResultHandler cb) {
        Log.e(TAG, "恭喜你达到->login:");

        // Each showLoginView call replaces both notifiers, so login and logout results go to the
        // cb of the latest call.
        QuickSDK.getInstance()
                .setLoginNotifier(new LoginNotifier() {
                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        Log.i(TAG, "成功");
                        if (userInfo != null) {
                            String token = userInfo.getToken();
                            String uid = userInfo.getUID();
                            // Builds a relative URL from the device ids, the QuickSDK token and
                            // uid, the channel id and the product code; for example, token t1 and
                            // uid 42 end the URL with "&token=t1&channel_id=...&uid=42".
                            String url = "sns/quicksdkLogin?udid=" + DeviceIds.getUdid(context) + "&nudid=" + InstallNudid.get(context) + "&token=" + token + "&channel_id=" +
                                         SkynetCache.get().getChannelId() + "&imei=" + DeviceIds.getImei(context) + "&product_codeint=" + Product_Code + "&uid=" +
                                         uid;
                            // Handed to the success callback under the key login_oauth_url.
                            HashMap<String, String> extra = new HashMap<String, String>(1);
                            extra.put("login_oauth_url", url);
                            // A null cb drops the success result without any error.
                            if (cb != null) {
                                loginLedouSdkSuccess(cb, extra);
                            }
                        } else {
                            loginLedouSdkError(cb, "用户为空！");

                        }
                    }

                    @Override
                    public void onCancel() {
                        Log.i(TAG, "取消登陆");
                        loginLedouSdkCancle(cb);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        Log.i(TAG, "登入失败");
                        // Only the code, not msg, is passed on as the error.
                        loginLedouSdkError(cb, code);
                    }
                }).setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {
                Log.i(TAG, "退出失败成功");
                logoutLedouSdk(cb);
            }

            @Override
            public void onFailed(String code, String msg) {
                Log.i(TAG, "退出登陆失败:" + code);
                logoutLedouSdkError(cb);
            }
        });
        User.getInstance().login((Activity) context);
    }

    public void logout(final Context context,final PluginResultHandler h) {
        Log.e(TAG, "logout:");
        // The handler h goes unused; the outcome reaches the PluginResultHandler registered by the
        // most recent showLoginView.
        isLogin=false;
        User.getInstance().logout((Activity) context);
    }

    @Override
    public void pay(final Context context, Map<String, Object> value, final PluginResultHandler cb) {

        // The notifier is replaced before the order is built, so it points at this cb even when
        // building the order fails in the catch below.
        QuickSDK.getInstance()
                .setPayNotifier(new PayNotifier() {
                    @Override
                    public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
                        Log.i(TAG, "支付成功，sdkOrderID:" + sdkOrderID + ",cpOrderID:" + cpOrderID);
                        payLedouSdkSuccess(cb);
                    }

                    @Override
                    public void onFailed(String cpOrderID, String code, String msg) {
                        Log.i(TAG, "支付失败:pay failed,cpOrderID:" + cpOrderID + ",message:" + code);
                        payLedouSdkError(cb);
                    }

                    @Override
                    public void onCancel(String cpOrderID) {
                        Log.i(TAG, "支付取消，cpOrderID:" + cpOrderID);
                        payLedouSdkCancel(cb);
                    }
                });

        // A missing key, a failed cast or an unparsable number lands in the catch and reports a
        // pay error to cb.
        try {
            Activity activity = (Activity) context;
            String orderNo = (String) value.get("orderId");
            // orderId and gameId joined by an underscore; for example, "A1" and "g9" give "A1_g9",
            // and a missing gameId gives "A1_null".
            String extrasParams = orderNo + "_" + (String) value.get("gameId");
            DecimalFormat df = new DecimalFormat("0");
            String quantifier = (String) value.get(PAY_QUANTIFIER);
            String rmb = (String) value.get(PAY_MONEY);
            String goodsName = (String) value.get(PAY_PRODUCTNAME);

            String des = (String) value.get(PAY_PRODUCTDES);
            String productId = (String) value.get(PAY_GOODSID);
            // count must be a decimal integer string; a missing or non-numeric value throws into
            // the catch.
            int count = Integer.valueOf((String) value.get(PAY_COUNT));
            // The amount is parsed only so that a missing or non-numeric value throws into the
            // catch; the parsed number is not kept.
            Double.valueOf((String) value.get(PAY_AMOUNT)).doubleValue();
            // total is the full price, taken from PAY_MONEY.
            double total = Double.valueOf(rmb);

            OrderInfo orderInfo = new OrderInfo();
            orderInfo.setCpOrderID(orderNo);
            orderInfo.setGoodsName(goodsName);
            orderInfo.setQuantifier(quantifier);
            orderInfo.setGoodsDesc(des);
            //充值数量和单价
            orderInfo.setCount(count);
            // The unit price is total divided by count in double arithmetic; for example, 30 and 5
            // give 6.0, and a count of 0 gives Infinity or NaN instead of an exception.
            orderInfo.setPrice(total / count);
            // amount =单价*充值数量
            orderInfo.setAmount(total);
            orderInfo.setGoodsID(productId);
            orderInfo.setExtrasParams(extrasParams);
            // roleInfo carries whatever setExtraBundle last stored.
            Payment.getInstance().pay(activity, orderInfo, roleInfo);
            Log.d(TAG, "单价：" + (total / count) + "数量：" + count + "总金额：" + total);
        } catch (Exception e) {
            // The exception is not logged; cb only learns that the pay failed.
            payLedouSdkError(cb);
        }


    }

    public void exit(final Context context, final PluginResultHandler cb) {
        Log.d(TAG, "恭喜你到达-》exit");
        final Activity activity = (Activity) context;
        // The SDK flag picks the branch: when true, the notifier finishes the Activity before
        // ending the process and cb gets the direct-exit callback; when false, the notifier only
        // ends the process and cb gets the no-confirm-dialog callback.
        boolean showExitDialog = QuickSDK.getInstance().isShowExitDialog();
        Log.d(TAG, "falg:" + showExitDialog);
        if (showExitDialog) {
            Log.d(TAG, "渠道退出");
            flag = false;
            // The notifier is set before cb is told, so it is in place for the SDK's later exit
            // result.
            QuickSDK.getInstance()
                    .setExitNotifier(new ExitNotifier() {
                        @Override
                        public void onSuccess() {
                            Log.i(TAG, "退出成功");
                            activity.finish();
                            // System.exit(0) ends the whole process, so no code after it runs.
                            System.exit(0);
                        }

                        // A failed exit is only logged, and the app keeps running.
                        @Override
                        public void onFailed(String code, String msg) {
                            Log.i(TAG, "退出失败：" + code);
                        }
                    });
            exitLedouSdkDirect(cb);
        } else {
            Log.d(TAG, "游戏退出");
            flag = true;
            QuickSDK.getInstance()
                    .setExitNotifier(new ExitNotifier() {
                        @Override
                        public void onSuccess() {
                            Log.i(TAG, "退出成功");
                            System.exit(0);
                        }

                        @Override
                        public void onFailed(String code, String msg) {
                            Log.i(TAG, "退出失败：" + code);
                        }
                    });
            exitLedouSdkNoConfirmDialog(cb);
        }
    }

    public void releaseSdkResource(Context context) {
        // Logs under the literal tag "TAG" rather than the TAG field, and only in debug builds.
        if (SkynetConfig.DEBUG_VERSION) Log.d("TAG", "恭喜你到达->releaseSdkResource");
        Sdk.getInstance().exit((Activity) context);
    }

    public void setExtraBundle(Bundle bundle) {
        Log.d(TAG, "恭喜到达-> setExtraBundle");
        // A null bundle throws a RuntimeException instead of being ignored.
        if (bundle == null) {
            throw new RuntimeException("setExtraBundle 不可为空，请检查");
        }
        // Missing string keys leave the fields null; a missing dataType reads as 0 and takes the
        // case 0 branch.
        roleName = bundle.getString("roleName");
        roleLevel = bundle.getString("roleLevel");
        roleId = bundle.getString("roleId");
        serverID = bundle.getString("serverId");
        serverName = bundle.getString("serverName");
        balance = bundle.getString("balance");
        vipLevel = bundle.getString("vipLevel");
        partyName = bundle.getString("partyName");
        zoneId = bundle.getString("zoneId");
        zoneName = bundle.getString("zoneName");
        open_id = bundle.getString("open_id");
        dataType = bundle.getInt("dataType");
        roleInfo.setServerID(serverID);
        roleInfo.setServerName(serverName);
        roleInfo.setGameRoleName(roleName);
        roleInfo.setGameRoleID(roleId);
        roleInfo.setGameUserLevel(roleLevel);
        roleInfo.setVipLevel(vipLevel);
        roleInfo.setGameBalance(balance);
        roleInfo.setPartyName(partyName);

        // dataType decides whether the role is reported: 0 calls setGameRoleInfo with true; 1, 3,
        // 4 and 7 call it with false; 2 and any other value only update roleInfo locally.
        switch (dataType) {
            case 0:
                User.getInstance().setGameRoleInfo(mActivity, roleInfo, true);
                break;
            case 1:
                User.getInstance().setGameRoleInfo(mActivity, roleInfo, false);
                break;
            case 2:
                break;
            case 3:
            case 4:
            case 7:
                User.getInstance().setGameRoleInfo(mActivity, roleInfo, false);
                break;
            default:
                break;
        }
    }

    /**
     * Each lifecycle method casts its context to Activity, so a Context that is not an Activity
     * throws ClassCastException.
     */
    public void onCreate(Context context, Bundle savedInstanceState) {
        Log.i(TAG, "onCreate");
        Sdk.getInstance().onCreate((Activity)context);
    }

    public void onStart(Context context) {
        Log.i(TAG, "onStart");
        Sdk.getInstance().onStart((Activity)context);
    }

    public void onRestart(Context context) {
        Log.i(TAG, "onRestart");
        Sdk.getInstance().onRestart((Activity)context);
    }

    public void onPause(Context context) {
        Log.i(TAG, "onPause");
        Sdk.getInstance().onPause((Activity)context);
    }

    public void onNewIntent(Intent intent) {
        Log.i(TAG, "onNewIntent");
        Sdk.getInstance().onNewIntent(intent);
    }

    /**
     * Uses the Activity saved by init rather than a passed context, so it depends on init having
     * run; a null requestCode or resultCode throws NullPointerException when unboxed.
     */
    public void onActivityResult(Integer requestCode, Integer resultCode, Intent intent) {
        Log.i(TAG, "onActivityResult");
        Sdk.getInstance().onActivityResult(mActivity, requestCode, resultCode, intent);
    }

    public void onResume(Context context) {
        Log.i(TAG, "onResume");
        Sdk.getInstance().onResume((Activity)context);
    }

    public void onStop(Context context) {
        Log.i(TAG, "onStop");
        Sdk.getInstance().onStop((Activity)context);
    }

    public void onDestroy(Context context) {
        Log.i(TAG, "onDestroy");
        Sdk.getInstance().onDestroy((Activity)context);
    }

    public void enterPlatform(final Context context, Map<String, String> config, final PluginResultHandler cb) {
        Log.i(TAG, "enterPlatform");
        // Calls the extended function only when the SDK reports it as supported; otherwise nothing
        // happens and cb is never called.
        if (Extend.getInstance().isFunctionSupported(102)) {
            Extend.getInstance().callFunction((Activity) context, 102);
        }
    }

    public boolean isNeedEnterGameCenterButton() {
        return true;
    }
}
