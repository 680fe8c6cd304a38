/*
 * Adapts the game's SdkAdapter calls to the Skynet SDK through a lazily created singleton.
 * Lifecycle hooks forward to the matching Skynet call, using the current activity from SUtils.
 * onCreate registers the pause and init callbacks before it initializes. login, changeAccount and
 * logout each install the shared login listener before they act. UI work such as the login page,
 * float view and exit flow is posted to the activity's UI thread as small task objects. charge
 * builds the payment map from the order and extraInfo, and updateRole turns role JSON into an
 * extra bundle for the SDK.
 */
package com.dorderia.fanren.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.dorderia.fanren.GLUtils.SUtils;
import com.shouyou.frxxz.bs.R;
import com.dornero.android.Skynet;
import com.dornero.android.SkynetSettings;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class quickActivity extends SdkAdapter {

    /**
     * Created on the first call to instance(); every later call returns this same object.
     */
    private static quickActivity sInstance = null;
    static String TAG = "quickActivity";
    /**
     * Goods ids charged as a count of one whatever the price. They are matched as strings against
     * the goodsid in extraInfo.
     */
    private static HashSet<String> discountGoodsIds = new HashSet<String>();
    static {
        discountGoodsIds.add("10001");
        discountGoodsIds.add("10002");
        discountGoodsIds.add("10003");
        discountGoodsIds.add("10011");
        discountGoodsIds.add("10012");
    }

    /**
     * Each listener is built once per instance and reused, so repeated logins and account switches
     * register the same object.
     */
    private Skynet.InitListener initListener = new InitCallback(this);
    private Skynet.LoginListener loginListener = new LoginCallback(this);

    public static quickActivity instance() {
        if (sInstance == null) {
            sInstance = new quickActivity();
        }
        return sInstance;
    }

    private quickActivity() {
        super();
        sInstance = this;
    }

    @Override
    public final void attachBaseContext(Context base) {
        try {
            // Reads the manifest meta-data. Skynet.attachBaseContext is called only when the type
            // entry is present and non-empty; otherwise the base context is not passed on.
            ApplicationInfo applicationInfo = base.getPackageManager().getApplicationInfo(base.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo != null) {
                Bundle bundle = applicationInfo.metaData;
                if (bundle != null) {
                    String type = bundle.getString("TALVETRO_LEDOU_APPLICATION_TYPE");
                    if (type != null && !"".equals(type))
                        Skynet.attachBaseContext(base, type);
                }
            }
        } catch(PackageManager.NameNotFoundException e) {
            Log.i("application", "no such attachBaseContext data");
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        Log.e(TAG, "onCreate");

        try {
            // A failure here is printed and setup continues, so initialization still runs without
            // a pause handler.
            Skynet.setGamePauseHandler(SUtils.getActivity(), new PausePageCallback(this));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // Set before initialize so the listener is already registered when the init result
        // arrives.
        Skynet.setInitListener(initListener);
        SkynetSettings settings = new SkynetSettings("YOUR_APP_ID", "YOUR_APP_KEY");

// 设置quickSDK相关数据
        final HashMap<String, Object> params = settings.getParams();

        params.put("QUICKSDK_Product_Code", "YOUR_PRODUCT_CODE");
        params.put("QUICKSDK_Product_Key", "YOUR_PRODUCT_KEY");
        // This ratio of 10 matches the monetary_rate that charge uses to compute counts.
        params.put("QUICKSDK_EXCHANGE_RATIO", "10");

        Log.e(TAG, "initialize start");
        Skynet.initialize(SUtils.getActivity(), settings);

        Skynet.onCreate(SUtils.getActivity(), bundle);

    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        Skynet.onSaveInstanceState(SUtils.getActivity(), outState);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        Skynet.onNewIntent(intent);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        Skynet.onActivityResult(SUtils.getActivity(), requestCode, resultCode,data);
    }

    @Override
    public final void login() {
        // Clears the inherited login-pending flag before the login page is opened.
        setLoginPending(false);
        Skynet.setLoginListener(loginListener);

        // The login page opens from ShowLoginTask on the UI thread, and results go to the listener
        // registered just above.
        SUtils.getActivity().runOnUiThread(new ShowLoginTask(this));

    }

    @Override
    public final void charge(final String merOrderId, final float price, final String productDesc, final String extraInfo) {
        // An unparsable extraInfo or a missing goodsid falls back to goods id "1".
        String id = "1";
        try {
            id = new JSONObject(extraInfo).optString("goodsid", "1");
        } catch (JSONException unused) {
        }

        // Worked example: a price of 6.99 truncates to 6, which gives a count of 60. Goods id
        // 10002 overrides that count to 1.
        int monetary_rate = 10;
        int count = ((int) price) * monetary_rate;
        if (discountGoodsIds.contains(id)) {
            /**
             * 这些商品只按一份计数
             */
            count = 1;
        }

        // Strips leading digits from productDesc, so "60Gold" becomes "Gold".
        final String productName = productDesc.replaceAll("^\\d+",  "");

        Skynet.setCharegeOnce(true);
        String monetary_unit = SUtils.getActivity().getString(R.string.afgame_pay_monetaryunit);
        String quantifier = SUtils.getActivity().getString(R.string.afgame_pay_quantifier);

        try {

            Map<Object, Object> payParams = new HashMap<Object, Object>(0);
            // wapMoney keeps the float text, so 6.99 stays "6.99", while amount below holds the
            // truncated "6".
            payParams.put("talvetro_pay_wapMoney", price + "");
            payParams.put("talvetro_pay_rate", "" + monetary_rate);
            payParams.put("talvetro_pay_serverid", merOrderId);
            payParams.put("talvetro_pay_monetary_unit", monetary_unit);
            payParams.put("talvetro_pay_productName", productName);
            payParams.put("talvetro_pay_amount", (int) price + "");
            // The raw extraInfo string is forwarded unchanged, even when it failed to parse above.
            payParams.put("talvetro_pay_ExtraInfo", extraInfo);
            payParams.put("talvetro_pay_productDes", "TalveTro");
            payParams.put("talvetro_pay_goodsid", id);
            payParams.put("talvetro_pay_quantifier", quantifier);
            payParams.put("talvetro_pay_count", count + "");

            // Any exception while building or showing the charge page is printed and swallowed, so
            // the caller sees no failure.
            Skynet.showChargePage(SUtils.getActivity(), payParams, new ChargeListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void showFloatView() {
        // runOnUiThread runs the task at once if already on the UI thread; otherwise it queues the
        // task there.
        SUtils.getActivity().runOnUiThread(new ShowFloatTask(this));
    }

    @Override
    public final void hideFloatView() {
        SUtils.getActivity().runOnUiThread(new DismissFloatTask(this));
    }

    @Override
    public final void onResume() {
        Log.e(TAG, "onResume");
        Skynet.onResume(SUtils.getActivity());
        // The float view is shown on every resume and hidden on every pause in onPause2, so it
        // follows foreground state.
        showFloatView();
    }

    @Override
    public final void onPause2() {
        Log.e(TAG, "onPause()");
        Skynet.onPause(SUtils.getActivity());
        hideFloatView();
    }

    @Override
    public final void onStop2() {
        Log.e(TAG, "onStop()");
        Skynet.onStop(SUtils.getActivity());
    }

    @Override
    public final void onDestroy2() {
        Log.e(TAG, "onDestroy()");
        Skynet.onDestroy(SUtils.getActivity());
    }

    @Override
    public final void onRestart() {
        Log.e(TAG, "onRestart");
        Skynet.onRestart(SUtils.getActivity());
    }

    @Override
    public final void onStart() {
        Log.e(TAG, "onStart");
        Skynet.onStart(SUtils.getActivity());
    }

    @Override
    public final void changeAccount() {
        Log.e(TAG, "changeAccount");

        Skynet.setLoginListener(loginListener);
        try {
            // If the SDK offers its own account-switch flow, that flow is used; otherwise
            // LogoutLoginTask runs on the UI thread.
            if (Skynet.isNeedChangeAccountButton()) {
                Log.e(TAG, "Skynet.changeAccount");
                Skynet.changeAccount(SUtils.getActivity(), "account-change");
            } else {
                SUtils.getActivity().runOnUiThread(new LogoutLoginTask(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void updateRole(String roleInfo) {
        Log.e(TAG, "updateRole");
        try {
            // Missing keys fall back to the defaults given, such as zoneId "1" and dataType "2".
            // Invalid JSON is caught silently, leaving the previous extra bundle in place.
            JSONObject json = new JSONObject(roleInfo);

            Bundle bundle = new Bundle();
            bundle.putString("roleName", json.optString("roleName", ""));
            bundle.putString("roleLevel", json.optString("roleLevel", ""));
            bundle.putString("roleId", json.optString("roleId", ""));
            bundle.putString("serverId", json.optString("serverId", ""));
            bundle.putString("serverName", json.optString("serverName", ""));
            bundle.putString("balance", json.optString("balance", ""));
            bundle.putString("vipLevel", json.optString("vipLevel", ""));
            bundle.putString("partyName", json.optString("partyName", ""));//公会
            bundle.putString("zoneId", json.optString("zoneId", "1"));
            bundle.putString("zoneName", json.optString("zoneName", "\u04bb\ufffd\ufffd"));
            // Taken from the static loggedInOpenId, which is "" until assigned.
            bundle.putString("open_id", loggedInOpenId);
            // A non-numeric dataType makes parseInt throw NumberFormatException, which the
            // JSONException catch does not handle.
            bundle.putInt("dataType", Integer.parseInt(json.optString("dataType", "2")));
            Skynet.setExtraBundle(bundle);
            Log.e(TAG, json.toString());

        } catch (JSONException e) {
        }
    }

    @Override
    public final void logout() {
        Skynet.setLoginListener(loginListener);
        try {
            // Errors from the SDK logout are printed and swallowed, not reported to the caller.
            Skynet.logout(SUtils.getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final String getUserId() {
        return Skynet.getUserId();
    }

    @Override
    public final String getOpenId() {
        // Returns the cached static id instead of asking the SDK, unlike getUserId and
        // getChannelId.
        return loggedInOpenId;
    }

    @Override
    public final String getChannelId() {
        return Skynet.getChannelId();
    }

    @Override
    public final void onAppExit() {
        // The exit flow runs on the UI thread through ExitGameTask; onRelease below uses ExitTask
        // instead.
        SUtils.getActivity().runOnUiThread(new ExitGameTask(this));
    }

    @Override
    public final void onRelease() {

        SUtils.getActivity().runOnUiThread(new ExitTask(this));
    }

    public long lastActionTime=0;

    /**
     * Static, so one value is shared by every instance; getOpenId and updateRole both read it.
     */
    static String loggedInOpenId="";
}
