/*
 * Bridges the game-facing JointManagerInterface to a channel SDK wrapped by ApiPlugin, with
 * LoginController holding the session. Login and charge requests share a 2 s throttle kept in
 * lastCallTime. Login calls made before init finishes are queued in PendingCallQueue and replayed
 * by the listener wrapped in setInitListener. Charging checks login, the throttle and a minimum
 * amount, then posts an order whose reply PaymentOrderCallback handles; results go back through
 * onCallBack.
 */
package com.dornero.android.joint;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.s1.lib.config.SkynetConfig;
import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.PendingCallQueue;
import com.s1.lib.internal.RequestCallback;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.plugin.Plugin;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResult.Status;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.plugin.interfaces.JointManagerInterface;
import com.s1.lib.util.CommonUtils;
import com.s1.lib.util.DataCache;
import com.s1.lib.util.UnsupportedMethodException;
import com.dornero.android.joint.api.ApiPlugin;
import com.dornero.android.joint.login.LoadingDialog;
import com.dornero.android.joint.login.LoginController;
import com.dornero.android.joint.pay.OrderCreator;
import com.dornero.android.joint.pay.Payment;

import lombok.SneakyThrows;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JointManager extends Plugin implements JointManagerInterface {
	static interface Callback {
		public void onComplete();
	}

	private static volatile JointManager instance = null;

	/**
	 * Zero-length array used only as the monitor for getInstance.
	 */
	private static byte[] LOCK = new byte[] {};

	String TAG = "JointManager";
	/**
	 * Set only by the setInitListener wrapper; while it is false, showLoginView queues its call.
	 */
	boolean initFinished = false;
	int pendingCount = 0;

	private PendingCallQueue pendingCalls;
	private LoadingDialog loginHelper;
	private JointConfig configFile;
	private List<String> methodNames;

	// 上次调用时间
	private long lastCallTime=0l;
	// 最小调用间隔时间为2s
	private final int minIntervalMs = 2000;

	/**
	 * Receives every map passed to the map form of showChargeView. Entries accumulate across
	 * calls, since nothing in this class removes them.
	 */
	Map<Object, Object> extraParams = new HashMap<Object, Object>();

	public void initCfgConfigFile(Context mContext) {
		if (null == configFile) {
			configFile = new JointConfig(mContext);

		}
	}

	/**
	 * Double-checked locking; the volatile field makes a second thread see a fully built instance.
	 */
	public static JointManager getInstance() {
		if (instance == null) {
			synchronized (LOCK) {
				if (instance == null) {
					instance = new JointManager();
				}
			}
		}
		return instance;
	}

	@Override
	public void initSdk(Context context,PluginResultHandler cb) {
		   LoginController.getInstance().resetSession(false);
		   ApiPlugin.getInstance().init(context,null,cb);
	}

	final void requestConfig(final String url,
			final HashMap<String, Integer> priceParams, final Callback callback) {
		// Runs on the ApiClient executor through requestOauth. ConfigRequestCallback receives the
		// original url and price params along with the callback.
		requestOauth("GET", SkynetConfig.SKYNET_FEED_URL
				+ "payInfos", priceParams, new ConfigRequestCallback(this,
				callback, url, priceParams));
	}
	
	public String getLoginType() {
		return getConfig("platform_type");
	}
	
	public String getPluginSdkClassName() {
		return getConfig("plugin_sdk_class_name");
	}

	@Override
	public void showChargeView(final Activity context, final Map<Object, Object> map, final PluginResultHandler cb) {
		if (null == map) {
			throw new RuntimeException("map   不可为空！");
		}
		this.extraParams.putAll(map);
		try {
			// String.valueOf turns a missing key into the text "null". For example, a map without
			// a server id sends server_id "null".
			final String ext = String
					.valueOf(map.get("talvetro_pay_ExtraInfo"));
			final String idsk_pay_ServerId = String.valueOf(map
					.get("talvetro_pay_serverid"));
			// wapMoney must be a String holding a number. Otherwise the call throws inside the
			// try, and cb gets an error.
			final String idsk_pay_ProductNumberPrice = (String) map
					.get("talvetro_pay_wapMoney");
			final float amount = Float.valueOf(idsk_pay_ProductNumberPrice);// 用户购买的价格
			final String productName = String.valueOf(map
					.get("talvetro_pay_productName"));
			if (SkynetConfig.DEBUG_VERSION) {
				Log.d(TAG,
						"Pass a third party APP  productName is ------"
								+ map.get("talvetro_pay_monetary_unit") );
			}
			this.showChargeView(context, ext, idsk_pay_ServerId, amount, productName, cb);
		} catch (Exception e) {
			e.printStackTrace();
			onCallBack(cb, Status.ERROR, String.valueOf(e));
		}
	}

	@Override
	public void showChargeView(final Activity context, final String ext,
			final String idsk_pay_ServerId, final float amount, final String productName, final PluginResultHandler cb) {

		
		// A call that isn't logged in returns before the throttle is stamped, so it doesn't block
		// the next attempt.
		if (LoginController.getInstance().isLoggedIn() == false) {
			if (SkynetConfig.DEBUG_VERSION) {
				Log.e(TAG,"plugin sdk has not login.");
			}
			sMainHandler.post(new NotLoggedInTask(this, cb));
			return;
		}
		long curTime=System.currentTimeMillis();
		// Calls within 2000 ms of the last accepted one are dropped with no callback. If a call is
		// accepted at t=1000, a call at 2500 returns here, and one at 3000 proceeds.
		if((curTime-lastCallTime)<minIntervalMs){
			return;
		}
		// Stamped before the amount check, so a rejected amount under 1.0 still blocks calls for
		// the next 2 s.
		lastCallTime=System.currentTimeMillis();
		final ApiPlugin api = ApiPlugin.getInstance();

		if (amount < 1.0f) {
			sMainHandler.post(new ShowMinAmountToast(this));
			return;
		}
		@SuppressWarnings("unchecked")
		HashMap<String, String> factorItem = (HashMap<String, String>) SkynetCache
				.get().get(productName);
		
		// The amount is the default price. A cached item for productName overrides it with its
		// "price" entry: "6" gives 6.0, and an unparsable entry gives -1.
		float price = amount;
		if (factorItem != null) {
			try{
				price = Float.valueOf(factorItem.get("price"));
			}catch(Exception e){
				price = -1;
			}
			if (SkynetConfig.DEBUG_VERSION) {
				Log.d(TAG,"price:"+price);
			}
		}

		HashMap<String, String> params = new HashMap<String, String>();

		// The id is a "3" prefix on a unique id, and it goes both into the order params and to
		// PaymentOrderCallback.
		String productId = "3"+CommonUtils.uniqueId();
		params.put("product_id", productId);
		params.put("extral_info", ext);
		params.put("server_id", idsk_pay_ServerId);
		params.put("product_name", productName);

		// This local holds the channel's extra params and hides the field of the same name. Its
		// entries overwrite same-named keys put above.
		final HashMap<String, String> extraParams = api.getExtParams(context);

		if (extraParams != null) {
			params.putAll(extraParams);
		}
    	
        OrderCreator.getInstance();

        int payment_plat = api.getPaymentMethod();
        

        // The callback gets the original amount, while the order below carries price, so the two
        // differ when a cached item price applies.
        final PaymentOrderCallback orderCb = new PaymentOrderCallback(
            this,
            amount,
            productName,
            idsk_pay_ServerId,
            ext,
            productId,
            cb,
            api,
            context);

        {
    		String url = "payments/create";
    		HashMap<String, Object> payParams = new HashMap<String, Object>();
    		payParams.put("type", "8");
    		payParams.put("recharge", String.valueOf(price));
    		payParams.put("quantity", 1);
    		payParams.put("channel_id", SkynetCache.get().getChannelId());
    		payParams.put("price", String.valueOf(price));
    		payParams.put("paymethod", String.valueOf(payment_plat));
    		// Unol mode sends the cached open id to IDSKPPW_UNOL_URL + "order/created". Otherwise
    		// the order goes to the relative payments/create path with the game type and SDK
    		// version.
    		if (SkynetCache.get().getIsUnol()) {
    			payParams.put("open_id", SkynetCache.get().get("talvetro_openid"));
    			url = SkynetConfig.IDSKPPW_UNOL_URL + "order/created";
    		}else {
    			payParams.put("auth_game_type", SkynetCache.get().getConfig("game_type"));
    			payParams.put("cli_ver", SkynetCache.get().getConfig("sdk_version"));
    		}
    		if (!params.isEmpty()) {
    			payParams.putAll(params);
    		}
    		Log.d("Order", "payParams:"+payParams.toString());
    		ApiClient.request("POST", url, payParams, 1048833, Payment.class, orderCb);
        }
        
	}

	/**
	 * A null handler is skipped; otherwise the result is handed to post inside a
	 * PluginResultNotifier instead of the handler being called here.
	 */
	void onCallBack(final PluginResultHandler cb, final Status status,
			final Object msg) {
		if (null != cb) {
			post(new PluginResultNotifier(this, cb, status, msg));
		}
	}

	void doDoncePluginResultHandler(final PluginResultHandler cb, final Status status,
			final Object msg) {
		onCallBack(cb, status, msg);
	}

	@Override
	public void showLoginView(final Activity context, final String ext,
			final PluginResultHandler cb) {
		// The throttle is shared with showChargeView, so a charge request within the last 2 s also
		// drops a login call.
		long curTime=System.currentTimeMillis();
		if((curTime-lastCallTime)<minIntervalMs){
			return;
		}
		lastCallTime=System.currentTimeMillis();
		if (!getInstance().hasFinishInit()) {
			// The call is replayed by name with these argument types when the queue is flushed.
			// pendingCalls is assigned in onInitialize.
			pendingCalls.enqueue(this.getClass(), this,
					"showLoginView",
					new Class[] { Activity.class, String.class,
							PluginResultHandler.class },
					new Object[] { context, ext, cb });
			return;
		}
		sMainHandler.post(new LoginWithParamTask(this, context, ext, cb));
	}

	@Override
	@SneakyThrows
	public void logout(Context context,PluginResultHandler cb) {
		try {
			// An UnsupportedMethodException from the channel is rethrown with a new message, so
			// the session reset below runs only when logout returns normally.
			ApiPlugin.getInstance().logout(context,cb);
		} catch (UnsupportedMethodException e) {
			e.printStackTrace();
			throw new UnsupportedMethodException("logout->该渠道还未实现此方法!");
		}
		// 登出后清空session
		LoginController.getInstance().resetSession(false);
	}

	@Override
	public void changeAccount(final Activity context,
			final PluginResultHandler cb) {
		sMainHandler.post(new LoginTask(this, context, cb));
		
	}

	@Override
	public void exit(Context context, final PluginResultHandler cb) {
		// The wrapper forwards the channel's result unchanged and does nothing when cb is null.
		ApiPlugin.getInstance().exit(context,new PluginResultHandler() {
			@Override
			public void onHandlePluginResult(PluginResult pr) {
				Status status = pr.getStatus();
				if (cb != null) {
					cb.onHandlePluginResult(pr);
				}
				
			}
		});
	}

	@Override
	public void notifyLogout() {
		LoginController.getInstance().resetSession(false);	
	}
	
	@Override
	public void enterPlatform(Context context, final PluginResultHandler cb) {	
		Map<String,Object> arg = new HashMap<String,Object>();
		Object userId = DataCache.get("plugin_user_id");
		Object userName = DataCache.get("plugin_user_name");
		
		
		arg.put("id", userId);
		arg.put("name", userName);
		
		ApiPlugin.getInstance().enterPlatform(context,arg,cb);
	}

	public boolean hasFinishInit() {
		return initFinished;
	}

	@Override
	protected void onInitialize(Context context) {

		initCfgConfigFile(context);
		pendingCalls = PendingCallQueue.getInstance();
		
	}
	
	/**
	 * The wrapper marks init as finished, clears the throttle the queued calls stamped and flushes
	 * them before telling the listener, whatever the result status.
	 */
	@Override
	public void setInitListener(final PluginResultHandler listener) {
		PluginResultHandler cb = new PluginResultHandler(){
			@Override
			public void onHandlePluginResult(PluginResult pr) {
				initFinished = true;
				// Without this reset, the replayed showLoginView could fall inside the 2 s window
				// its queued call stamped, and it would be dropped.
				lastCallTime = 0;
				PendingCallQueue.getInstance().flush();
				if (null != listener) {
					listener.onHandlePluginResult(pr);
				}
			}
		};
		this.initSdk(
				SkynetCache.get().getCurrentActivity(), cb);
		
	}
	
	@Override
	public boolean hasMethod(String methodName) {
		// Fetched from ApiPlugin on first use and cached for later calls.
		if(methodNames == null){
			methodNames = ApiPlugin.getInstance().getPublicMethodNames();
		}
		return methodNames.contains(methodName);
	}
	
	@Override
	public void setCurrentActivity(Activity context) {
		// The float view is only shown to logged-in users; if the channel lacks it, the exception
		// is printed and ignored.
		if(LoginController.getInstance().isLoggedIn()){
			try {
				ApiPlugin.getInstance().showFloatView(context);
			} catch (UnsupportedMethodException e) {
				e.printStackTrace();
			}
		}
	}
	
	String getConfig(String key) {
		// Needs configFile from initCfgConfigFile, which onInitialize calls.
		return this.configFile.getString(key);
	}
	
	void requestOauth(final String method, final String url,
			final HashMap<String, ?> params, final RequestCallback callback) {
		
		ApiClient.getExecutor().execute(new FeedRequestTask(this, method, url, params, callback));
	}

	@Override
	public void setExtraBundle(Bundle mData) {
		ApiPlugin.getInstance().setExtraBundle(mData);
	}

	@Override
	public void setExtraObject(Object data) {
		ApiPlugin.getInstance().setExtraObject(data);
	}

	@Override
	public Object getExtraObject() {
		return ApiPlugin.getInstance().getExtraObject();
	}

	@Override
	public void submitExtendData(Activity context, String extraType) {
		ApiPlugin.getInstance().submitExtendData(context, extraType); 
	}

	@Override
	public Object getExtendValue(String key) {
		return LoginController.getInstance().getLoginValue(key);
	}
}
