/*
 * Static entry point a game calls to drive an Android SDK: initialization, login, charging, exit
 * and Activity lifecycle forwarding. initialize starts a background HandlerThread whose Handler,
 * sApiHandler, runs most UI-facing requests. It also fills SkynetCache from the settings, loads
 * all plugins and routes the "sdk_manager" plugin's init result to the registered InitListener on
 * the main thread. Other calls go either to plugins looked up by name through PluginManager or to
 * the ApiPlugin singleton, and plugin results are translated into the public callback interfaces
 * declared here. Several lifecycle and float-view methods park themselves in the
 * "SkynetMethodQueue" while initialization is unfinished, and initialize flushes that queue as its
 * last step.
 */
package com.dornero.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.calbedex.track.CalbeDexAPI;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.s1.lib.config.SkynetConfig;
import com.s1.lib.util.LogReporter;
import com.s1.lib.util.MethodCall;
import com.s1.lib.util.MethodQueue;
import com.s1.lib.util.ResourceUtil;
import com.s1.lib.util.SkynetException;
import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.RequestCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.internal.SkynetPrefs;
import com.s1.lib.utils.DeviceUtils;
import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.plugin.interfaces.ChargeFrameInterface;
import com.s1.lib.plugin.interfaces.JointManagerInterface;
import com.dornero.android.joint.api.ApiPlugin;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class Skynet {

	/**
	 * 支付参数key--商品&充值项的兑换比率
	 */
	public static final String PAY_RATE = "talvetro_pay_rate";
	
	/**
	 * 支付参数key--商品&充值项的计数单位
	 */
	public static final String PAY_QUANTIFIER = "talvetro_pay_quantifier";
	
	/**
	 * 支付参数key--商品&充值项的id
	 */
	public static final String PAY_GOODSID = "talvetro_pay_goodsid";
	
	/**
	 * 支付参数key--服务器序号serverId
	 */
	public static final String PAY_SERVERID = "talvetro_pay_serverid";
	
	/**
	 * 支付参数key--用户自定义参数
	 */
	public static final String PAY_EXTRAINFO = "talvetro_pay_ExtraInfo";
	
	/**
	 * 支付参数key--应用内货币单位
	 */
	public static final String PAY_MONETARYUNIT = "talvetro_pay_monetary_unit";
	
	/**
	 * 支付参数key--金额
	 */
	public static final String PAY_MONEY = "talvetro_pay_wapMoney";
	
	/**
	 * 支付参数key--游戏商品名称
	 */
	public static final String PAY_PRODUCTNAME = "talvetro_pay_productName";
	
	/**
	 * 支付参数key--游戏商品描述
	 */
	public static final String PAY_PRODUCTDES = "talvetro_pay_productDes";
	
	/**
	 * 支付参数key--游戏商品的购买数量
	 */
	public static final String PAY_COUNT = "talvetro_pay_count";
	
	 /**
     * 支付参数key--游戏商品的购买总金额
     */
    public static final String PAY_AMOUNT = "talvetro_pay_amount";
    
    /**
     * Log tag for most logging in this class. Some calls use the literal "Skynet" or "testt"
     * instead.
     */
    static String TAG = "Skynet";
	/**
	 * Read only once, when initialize calls initCallback, which captures the current value. A
	 * listener set after initialize never receives that init result.
	 */
	private static InitListener mInitListener;
	/**
	 * Read by loginHandler each time a login result arrives, so it can be swapped at any time.
	 * While it is null, login results are ignored entirely, including the push binding done after
	 * a successful login.
	 */
	static LoginListener mLoginListener;

	/**
	 * 登录回调
	 */
	public interface LoginListener {

		/**
		 * loginHandler fills the Bundle with every key of the plugin's JSON result, each as a
		 * string. It then adds CHANNEL_EXTRA_INFO from the cache and the int EXTRAS_LOGIN_CODE.
		 */
		String EXTRAS_EXTRA_INFO = "extra_info";
		String EXTRAS_OPEN_ID = "open_id";
		String EXTRAS_GAME_ID = "game_id";
		String EXTRAS_SESSION_ID = "session_id";
		String EXTRAS_LOGIN_CODE = "login_code";
		String CHANNEL_EXTRA_INFO = "channel_info";

		/**
		 * loginHandler writes USER_LOGIN for an OK result and USER_SWITCH_ACCOUNT for a SHIFT
		 * result into EXTRAS_LOGIN_CODE. For any other status, onCallBack receives the plugin's
		 * integer raw message unchanged.
		 */
		int USER_LOGIN = 6;
		int USER_LOGOUT = 3;
		int USER_SWITCH_ACCOUNT = 2;
		int USER_CANCEL = 1;
		int USER_ERROR = 5;
		int USER_LOGOUT_CANCEL = 4;

		void onUserLoggedIn(Bundle extras);

		void onCallBack(int code);

	}

	/**
	 * Each charge method here calls onOrderCreated only for an OK plugin result, and
	 * onChargePageFinished for every other status. The Ledou page also calls onChargePageFinished
	 * when its plugin call throws.
	 */
	public interface ChargeCallback{
		void onOrderCreated(String extraInfo, String serverId, String orderId);
		void onChargePageFinished();
	}

    /**
     * As set up by initialize, both methods run on the main thread. onError receives a JSON string
     * that wraps the plugin's message, for example "timeout" becomes
     * {"InitListener.onError":"timeout"}.
     */
    public interface InitListener {

		public void onSuccess();

		public void onError(String message);
	}
    
    public interface OnCallBack{
    	
    	public void onComplete();
    	
    }
    
    public interface ActivationListener{
    	
    	public void onSucceed(String message);
    	
    	public void onFail(String message);
    }
    
    /**
     * exit(Activity, OnGameExitCallBack) calls onGameExit for a null or OK plugin result, and
     * onNoConfirmDialogExit for any other status.
     */
    public interface OnGameExitCallBack{
    	
    	public void onGameExit();
    	
    	public void onNoConfirmDialogExit();
    }
    
    /**
     * The params type depends on the caller. antiAddictionQuery passes an Integer on OK and null
     * otherwise, realNameRegister always passes null, and queryMyInfo passes the plugin's raw
     * message.
     */
    public interface onDispatcherCallback {
    	public void onFinished(Object params);
    }

	/**
	 * Bound to the main looper at class load. initCallback uses it so the game's InitListener runs
	 * on the UI thread.
	 */
	static final Handler sMainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Null until initialize creates it. It runs on one background thread, so runnables posted by
	 * the methods below execute one at a time, in posting order.
	 */
	public static Handler sApiHandler;

	/**
	 * 设置默认的LoginListener
	 *
	 * @param listener
	 */
	public static void setLoginListener(LoginListener listener) {
		mLoginListener = listener;
	}

	/**
	 * 初始化监听
	 *
	 * @param listener
	 */
	public static void setInitListener(InitListener listener) {
		mInitListener = listener;
	}

	/**
	 * Guards only the methods that post to sApiHandler. It tests the handler, which initialize
	 * creates first, so it passes once initialize has started, even if initialization later fails.
	 */
	static void checkInit(){
		if (sApiHandler == null) {
			throw new IllegalStateException("please invoke Skynet.initialize() first");
		}
	}

	/**
	 * Set to true only at the end of a successful initialize. Lifecycle and float-view methods
	 * that see false store a MethodCall for replay instead of running.
	 */
	static boolean sHasInitializingDone;

	/**
	 * Looks up the named plugin through the default PluginManager and calls the method matching
	 * the given parameter types. There is no try here, so any exception reaches the caller; only
	 * the appcoll and push call sites catch it.
	 */
	private static Object invokePluginMethod(String plugin, String methodName, Class<?>[] parameterTypes, Object[] parameters) {
		return PluginManager.getDefault(null).findPlugin(plugin).invoke(methodName, parameterTypes, parameters);
	}

	/**
	 * Adapts the sdk_manager plugin's PluginResult to the game's InitListener, moving both
	 * outcomes to the main thread.
	 */
	private static void initCallback(JointManagerInterface sdkManager) {
	    // Captured into a final local now, so a later setInitListener does not change who hears
	    // this result.
	    final InitListener initListener = mInitListener;
		final InitListener resultListener = new InitListener() {

			@Override
			public void onSuccess() {
				sMainHandler.post(new Runnable() {

					@Override
					public void run() {
						// 回到主线程通知
						if(initListener != null)
						{
							initListener.onSuccess();
						}
					}
				});
			}

			@Override
			public void onError(final String errMsg) {
				/**
				 * 记录Skynet初始化错误的信息
				 */
				final JSONObject json = new JSONObject();
				try {
					// The error text is stored under the key "InitListener.onError", built from
					// the interface's simple name.
					json.put(InitListener.class.getSimpleName() + ".onError", errMsg);
				} catch (JSONException e) {
					// If put fails, the error is only logged in debug builds, and the listener
					// still receives the (then empty) JSON.
					if(SkynetConfig.DEBUG_VERSION){
						Log.e(TAG, e.getMessage());
					}
				}
				sMainHandler.post(new Runnable() {

					@Override
					public void run() {
						// 回到主线程通知
						if(initListener != null)
						{
							initListener.onError(json.toString());
						}
					}
				});
			}
		};
		sdkManager.setInitListener(new PluginResultHandler() {
			@Override
			public void onHandlePluginResult(PluginResult pr) {
				// Any status other than OK, including a null message, is reported as an error.
				if (pr.getStatus() == PluginResult.Status.OK) {
					resultListener.onSuccess();
				} else {
					resultListener.onError(pr.getMessage());
				}
			}
		});
	}

	/**
	 * <b>简要描述 </b>初始化SDK
	 *
	 * @param cxt
	 * @param skynetSettings
	 */
	public static void initialize(final Activity cxt, SkynetSettings skynetSettings) {

		// The thread is created only once, so a repeated initialize reuses the existing handler
		// and its queue.
		if (sApiHandler == null) {
			HandlerThread thread = new HandlerThread("api_call_thread", Process.THREAD_PRIORITY_BACKGROUND);
			thread.start();
			sApiHandler = new Handler(thread.getLooper());
		}

		SkynetCache cache = SkynetCache.get(cxt);
		SkynetConfig.checkConfig(cxt);

		// The key and secret are written first and the extra params after them. A param named
		// "consumer_key" therefore replaces the settings key in the cache.
		cache.put("consumer_key", skynetSettings.key);
		cache.put("consumer_secret", skynetSettings.secret);
		HashMap<String, Object> params = skynetSettings.getParams();
		for (String key : params.keySet()) {
			cache.put(key, params.get(key));
		}

		// Order matters: the activity is set before cache.init runs, and commit follows both.
		cache.setCurrentActivity(cxt);
		cache.init(cxt);
		cache.commit();

		PluginManager pluginManager = PluginManager.getDefault(cxt);
		// A failed load throws before any plugin lookup. sHasInitializingDone then stays false and
		// queued calls are never replayed.
		boolean loaded = pluginManager.loadAllPlugins();
		if (!loaded)
			throw new RuntimeException("See logs above");

		if(SkynetConfig.DEBUG_VERSION){
		    Log.i("Skynet", "SDK_VERSION=" + SkynetCache.get().getSdkVersion());
		}
		
		JointManagerInterface sdkManager = (JointManagerInterface) pluginManager.findPlugin("sdk_manager");

		// The init listener is attached to sdk_manager before the plugin calls below run.
		initCallback(sdkManager);
		
        String channelId = SkynetCache.get().getChannelId();
        
		// Analytics are started with the application context, the consumer key, the channel id and
		// the SDK version from the cache.
		CalbeDexAPI.initApi(cxt.getApplicationContext(), skynetSettings.key, channelId, SkynetCache.get().getSdkVersion());
		// dlog receives six values matching the six declared types: the game id from a string
		// resource, the key, the channel, a new UDID and the SDK version.
		invokePluginMethod("dlog", "initDlogSdk", 
				new Class[]{Context.class ,String.class,String.class, String.class, String.class, String.class}, 
				new Object[]{cxt.getApplicationContext(), 
				ResourceUtil.getString("sdk_manager_talvetro_joint_game_id"),
				skynetSettings.key, channelId, SkynetCache.get().getNewUDID(),
				SkynetCache.get().getSdkVersion()});
		
		
		// The appcoll plugin is optional; if the lookup or call throws, initialization logs it and
		// continues.
		try {
			invokePluginMethod("appcoll", "start", new Class[]{Context.class}, new Object[]{cxt.getApplicationContext()});
		} catch (Exception e) {
			Log.i("Skynet", "==no find app collect plugin==");
		}

		// The "skynet" plugin gets the key and secret with a null result handler, so its own
		// result is not observed here.
		invokePluginMethod("skynet", "initialize", new Class[]{
				Activity.class, String.class, String.class, PluginResultHandler.class, boolean.class},
				new Object[]{cxt, skynetSettings.key, skynetSettings.secret, null, false});

		// The flag is set before the flush. Replayed calls then see true and run directly instead
		// of queuing themselves again.
		sHasInitializingDone = true;
		Log.i(TAG, "xxx init end");
		MethodQueue.getQueue("SkynetMethodQueue").flush();
	}

	public static boolean isNeedChangeAccountButton() {
		return ApiPlugin.getInstance().isNeedChangeAccountButton();
	}

	public static boolean isNeedEnterGameCenterButton() {
		return ApiPlugin.getInstance().isNeedEnterGameCenterButton();
	}

	/**
	 * 设置当前的Activity
	 *
	 * @param cxt
	 */
	public static void setCurrentActivity(final Activity cxt) {
		// Posted rather than applied at once, so the change takes effect after requests already
		// queued on sApiHandler.
		checkInit();
		sApiHandler.post(new Runnable() {
			@Override
			public void run() {
				SkynetCache.get().setCurrentActivity(cxt);
			}
		});
	}

	/**
	 * 显示登录界面
	 */
	public static void showLoginView(final Activity cxt, final String payload) {
		// Runs ApiPlugin.tryInit on the API thread and shows the login view on success and on
		// failure alike. Results go to loginHandler.
		checkInit();
		sApiHandler.post(new Runnable() {
			@Override
			public void run() {
				InitListener initListener = new InitListener() {
					@Override
					public void onSuccess() {
						((JointManagerInterface) PluginManager.getDefault(null).findPlugin("sdk_manager")).showLoginView(cxt, String.valueOf(payload), loginHandler);
					}

					@Override
					public void onError(String errMsg) {
						// 初始化失败时仍然显示登录界面
		                ((JointManagerInterface) PluginManager.getDefault(null).findPlugin("sdk_manager")).showLoginView(cxt, String.valueOf(payload), loginHandler);
					}
				};

				ApiPlugin.getInstance().tryInit(cxt, initListener);
			}
		});
	}

	/**
	 * 显示充值界面.
	 * extraInfo的键为Skynet.PAY_*常量。
	 *
	 * @param activity
	 * @param extraInfo
	 * @param cb
	 */
	public static void showChargePage(final Activity activity, final Map<Object, Object> extraInfo, final ChargeCallback cb) {
		// Forwards the PAY_* keyed map to the sdk_manager plugin. An OK result must carry the
		// string fields extra_info, order_id and server_id, which are read back from the result,
		// not from the caller's map.
		checkInit();
		sApiHandler.post(new Runnable() {
			@Override
			public void run() {
				JointManagerInterface sdkManager = (JointManagerInterface) PluginManager.getDefault(null).findPlugin("sdk_manager");
				sdkManager.showChargeView(activity, extraInfo, new PluginResultHandler() {
					@Override
					public void onHandlePluginResult(PluginResult result) {
						if (result.getStatus() == PluginResult.Status.OK) {
							JsonObject message = (JsonObject) result.getRawMessage();
							String msg = " " + message.toString();
							if(SkynetConfig.DEBUG_VERSION && msg != null){
								Log.i("Skynet", msg);
							}
							String extraInfo 	=  message.get("extra_info").getAsString();
							String orderId 	=  message.get("order_id").getAsString();
							String serverId	=  message.get("server_id").getAsString();

							if (cb != null) {
								cb.onOrderCreated(extraInfo, serverId, orderId);
							}
						} else {
							if (cb != null) {
								cb.onChargePageFinished();
							}
						}
					}

				});
			}
		});

	}

	/**
	 * 显示充值界面
	 *
	 * @param extraInfo
	 * @param serverId
	 * @param price
	 * @param productName
	 * @param cb
	 * 使用  Skynet 的  showChargePage(String extraInfo,String serverId,String productName,ChargeCallback cb) 方法
	 */
	@Deprecated
	public static void showChargePage(final String extraInfo, final String serverId,final float price, final String productName, final ChargeCallback cb) {
		// Uses the activity last stored in SkynetCache, not one supplied by the caller, and passes
		// the caller's price to the plugin.
		checkInit();
		sApiHandler.post(new Runnable() {
			@Override
			public void run() {
				JointManagerInterface sdkManager = (JointManagerInterface) PluginManager.getDefault(null).findPlugin("sdk_manager");
				sdkManager.showChargeView(SkynetCache.get().getCurrentActivity(), extraInfo, serverId, price, productName, new PluginResultHandler() {
					@Override
					public void onHandlePluginResult(PluginResult result) {
						if (result.getStatus() == PluginResult.Status.OK) {
							JsonObject message = (JsonObject) result.getRawMessage();
							Log.i("testt", " " + message.toString());
							message.has(serverId);
							String extraInfo 	=  message.get("extra_info").getAsString();
							String orderId 		=  message.get("order_id").getAsString();
							String serverIdNew	=  message.get("server_id").getAsString();

							if (cb != null) {
								cb.onOrderCreated(extraInfo, serverIdNew, orderId);
							}
						} else {
							if (cb != null) {
								cb.onChargePageFinished();
							}
						}
					}
				});
			}
		});

	}

	/**
	 * 显示充值界面
	 *
	 * @param extraInfo
	 * @param serverId
	 * @param productName
	 * @param cb
	 */
	public static void showChargePage(final String extraInfo, final String serverId, final String productName, final ChargeCallback cb) {
		// Same flow as the deprecated overload, but passes -1 for the price argument.
		checkInit();
		sApiHandler.post(new Runnable() {
			@Override
			public void run() {
				JointManagerInterface sdkManager = (JointManagerInterface) PluginManager.getDefault(null).findPlugin("sdk_manager");
				sdkManager.showChargeView(SkynetCache.get().getCurrentActivity(), extraInfo, serverId, -1, productName, new PluginResultHandler() {
					@Override
					public void onHandlePluginResult(PluginResult result) {
						if (result.getStatus() == PluginResult.Status.OK) {
							JsonObject message = (JsonObject) result.getRawMessage();
							Log.i("testt", " " + message.toString());
							message.has(serverId);
							String extraInfo 	=  message.get("extra_info").getAsString();
							String orderId 		=  message.get("order_id").getAsString();
							String serverIdNew	=  message.get("server_id").getAsString();

							if (cb != null) {
								cb.onOrderCreated(extraInfo, serverIdNew, orderId);
							}
						} else {
							if (cb != null) {
								cb.onChargePageFinished();
							}
						}
					}
				});
			}
		});

	}
	
	/**
	 * 显示乐豆支付界面
	 * @param price 
	 * @param desc 
	 * @param extraInfo 
	 * @param serviceId 
	 * @param cb 
	 */
	public static void showLedouChargePage(final float price, final String desc, final String extraInfo, final String serviceId, final ChargeCallback cb) {
		// Unlike the other charge paths, an OK result supplies only the order id as its message.
		// extraInfo and serviceId are echoed back from this method's own arguments.
		checkInit();
		sApiHandler.post(new Runnable() {
			@Override
			public void run() {
				PluginResultHandler mCb = new PluginResultHandler() {
					
					@Override
					public void onHandlePluginResult(PluginResult result) {
						if (result.getStatus() == PluginResult.Status.OK) {
							String orderId = result.getMessage();
							if (cb != null) {
								cb.onOrderCreated(extraInfo, serviceId, orderId);
							}
						} else {
							if (cb != null) {
								cb.onChargePageFinished();
							}
						}					
					}
				};
				// Exceptions from finding or calling the charge plugin are printed and reported as
				// an error, so the callback gets onChargePageFinished.
				try {
					ChargeFrameInterface chargeFrame = (ChargeFrameInterface) PluginManager.getDefault(null).findPlugin("charge");
					chargeFrame.showChargeView(price, desc, extraInfo, serviceId, mCb);
				} catch (Exception e) {
					e.printStackTrace();
					mCb.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR));
				}
			}
		});
		
	}
	
	/**
	 * 直接购买商品
	 *
	 * @param productIdentify
	 * @param price
	 * @param productName
	 * @param extraInfo
	 * @param serverId
	 * @param cb
	 */
	public static void purchaseProduct(final String productIdentify, final float price, final String productName, final String extraInfo, final String serverId, final ChargeCallback cb) {
		// Calls the "charge" plugin with no try around it, unlike showLedouChargePage. OK results
		// are parsed like those of showChargePage.
		checkInit();
		sApiHandler.post(new Runnable() {
			@Override
			public void run() {
				final ChargeFrameInterface chargeFrame = (ChargeFrameInterface) PluginManager.getDefault(null).findPlugin("charge");
				chargeFrame.purchaseProduct(productIdentify, price, productName, extraInfo, serverId, new PluginResultHandler() {
					@Override
					public void onHandlePluginResult(PluginResult result) {
						if (result.getStatus() == PluginResult.Status.OK) {
							JsonObject message = (JsonObject) result.getRawMessage();
							String extraInfo 	=  message.get("extra_info").getAsString();
							String orderId 		=  message.get("order_id").getAsString();
							String serverIdNew	=  message.get("server_id").getAsString();

							if (cb != null) {
								cb.onOrderCreated(extraInfo, serverIdNew, orderId);
							}
						} else {
							if (cb != null) {
								cb.onChargePageFinished();
							}
						}
					}
				});
			}
		});
	}


	/**
	 * 开启/关闭首次充值功能
	 * @param isOn true为开启，false为关闭
	 */
	public static void setCharegeOnce(boolean isOn) {
		ApiPlugin.getInstance().setCharegeOnce(isOn);
	}

	/**
	 * Runs on the caller's thread with no init check. The plugin's result is ignored.
	 */
	public static void logout(final android.content.Context context) {
		if(SkynetConfig.DEBUG_VERSION){
			Log.d("Ta", "logout");
		}
		JointManagerInterface sdkManager = (JointManagerInterface) PluginManager.getDefault(null).findPlugin("sdk_manager");
		sdkManager.logout(context, new PluginResultHandler() {
			@Override
			public void onHandlePluginResult(PluginResult result) {
			}
		});
	}
	
	/**
	 * Returns the "userid" cache entry, or whatever the cache returns when it is absent.
	 * pushBindUidAndUdid reads the same key.
	 */
	public static String getUserId() {
		return (String) SkynetCache.get().get("userid");
	}

	public static void showDashboard(android.content.Context context, final OnCallBack cb)
	{
		JointManagerInterface sdkManager = (JointManagerInterface) PluginManager.getDefault(null).findPlugin("sdk_manager");
		// onComplete fires only for a non-null OK result; failures give the caller no signal.
		sdkManager.enterPlatform(context, new PluginResultHandler() {
			@Override
			public void onHandlePluginResult(PluginResult result) {
				if(result != null && result.getStatus() == PluginResult.Status.OK)
				{
					if(cb != null)
					{
						cb.onComplete();
					}
				}
			}
		});
	}

	public static void exit(android.app.Activity cxt, final OnGameExitCallBack gameExitCallBack) {
		JointManagerInterface sdkManager = (JointManagerInterface) PluginManager.getDefault(null).findPlugin("sdk_manager");
		// Example outcomes: a null result gives onGameExit, an OK result gives onGameExit, and an
		// ERROR result gives onNoConfirmDialogExit. Nothing is called when the callback is null.
		sdkManager.exit(cxt, new PluginResultHandler() {
			@Override
			public void onHandlePluginResult(PluginResult result) {
					if(result == null && gameExitCallBack != null)
					{
						gameExitCallBack.onGameExit();
					}
					else if (result != null && result.getStatus() == PluginResult.Status.OK)
					{
						if(gameExitCallBack != null)
						{
							gameExitCallBack.onGameExit();
						}
					}
					else
					{
						if(gameExitCallBack != null)
						{
							gameExitCallBack.onNoConfirmDialogExit();
						}
					}
			}
		});
	}

	@Deprecated
	public static void exit(android.app.Activity cxt, final OnCallBack gameExitCallBack) {		
		// The exit event is reported to CalbeDexAPI and dlog before the SDK manager shows its exit
		// flow. The callback fires only on OK.
		CalbeDexAPI.onExitEvent(cxt);
		// Passes null type and argument arrays, whereas releaseSdkResource passes empty ones to
		// the same dlog method.
		invokePluginMethod("dlog", "onExit", null, null);
		JointManagerInterface sdkManager = (JointManagerInterface) PluginManager.getDefault(null).findPlugin("sdk_manager");
		sdkManager.exit(cxt, new PluginResultHandler() {
			@Override
			public void onHandlePluginResult(PluginResult result) {
				if (result != null && result.getStatus() == PluginResult.Status.OK) {
					if (gameExitCallBack != null) {
						gameExitCallBack.onComplete();
					}
				}
			}
		});
	}
	
	public static boolean isNeedAchieveMethod(String methodName)
	{
		JointManagerInterface sdkManager = (JointManagerInterface) PluginManager.getDefault(null).findPlugin("sdk_manager");
		// Asks the sdk_manager plugin whether it provides the named method.
		return sdkManager.hasMethod(methodName);
	}
	
	public static void setGamePauseHandler(final android.app.Activity cxt, final OnCallBack cb) throws SkynetException {

		// cb is not null-checked, so it must be non-null when an OK result arrives. Other statuses
		// are ignored.
		ApiPlugin.getInstance().setGamePauseHandler(cxt, new PluginResultHandler() {
			@Override
			public void onHandlePluginResult(PluginResult result) {
				if (result.getStatus() == PluginResult.Status.OK) {
					cb.onComplete();
				}
			}
		});
	}

	@Deprecated
	public static void showPausePage(final android.app.Activity cxt, final OnCallBack cb) throws SkynetException {
		ApiPlugin.getInstance().setGamePauseHandler(cxt, new PluginResultHandler() {
			@Override
			public void onHandlePluginResult(PluginResult result) {
				if (result.getStatus() == PluginResult.Status.OK) {
					cb.onComplete();
				}
			}
		});
	}

	/**
	 * Before init, the call is stored as class name, method name, parameter types and args, so the
	 * queue flush in initialize can call it again.
	 */
	public static void showFloatView(final android.app.Activity cxt) throws SkynetException {
		if (!sHasInitializingDone) {
			MethodCall mCall = new MethodCall(Skynet.class.getName(), "showFloatView", Activity.class);
			mCall.args = new Object[] { cxt };
			MethodQueue.getQueue("SkynetMethodQueue").enqueue(mCall);
		} else
			ApiPlugin.getInstance().showFloatView(cxt);
	}

	public static void dismissFloatView(final android.app.Activity cxt) throws SkynetException {
		if (!sHasInitializingDone) {
			MethodCall mCall = new MethodCall(Skynet.class.getName(), "dismissFloatView", Activity.class);
			mCall.args = new Object[] { cxt };
			MethodQueue.getQueue("SkynetMethodQueue").enqueue(mCall);
		} else {
			// Reached directly after init, or through replay of a queued call.
			Log.i(TAG, "xxx dismissFloatView");
			ApiPlugin.getInstance().dismissFloatView(cxt);
		}
	}

	public static void setApiCurrentContext(android.app.Activity cxt) {
		ApiPlugin.getInstance().setApiCurrentContext(cxt);
	}

	public static void changeAccount(final android.app.Activity cxt, final String extroInfo) {
		JointManagerInterface sdkManager = (JointManagerInterface) PluginManager.getDefault(null).findPlugin("sdk_manager");
		// extroInfo is not forwarded. Both overloads route the result to the shared loginHandler.
		sdkManager.changeAccount(cxt, loginHandler);
	}

	@Deprecated
	public static void changeAccount(final android.app.Activity cxt) {
		JointManagerInterface sdkManager = (JointManagerInterface) PluginManager.getDefault(null).findPlugin("sdk_manager");
		sdkManager.changeAccount(cxt, loginHandler);
	}

	public static void onCreate(final android.app.Activity cxt, final Bundle savedInstanceState) {

		// Queues both the activity and the saved state, matching the two declared parameter types.
		if (!sHasInitializingDone) {
			MethodCall mCall = new MethodCall(Skynet.class.getName(), "onCreate", Activity.class, Bundle.class);
			mCall.args = new Object[] { cxt, savedInstanceState };
			MethodQueue.getQueue("SkynetMethodQueue").enqueue(mCall);
		} else {
			Log.i(TAG, "xxx oncreate");
			ApiPlugin.getInstance().onCreate(cxt, savedInstanceState);
		}
	}
	
	private static void userLoginSuccessed(){
		// Uses the cached current activity, which may be null if none has been set.
		// pushBindUidAndUdid then skips the binding.
		pushBindUidAndUdid(SkynetCache.get().getCurrentActivity());
	}

	/**
	 * Shared by showLoginView and both changeAccount methods. It converts plugin results into
	 * LoginListener calls.
	 */
	static PluginResultHandler loginHandler = new PluginResultHandler() {

		@Override
		public void onHandlePluginResult(PluginResult result) {

			String msg = "loginHandler->result.getStatus():" + result.getStatus();
			if(SkynetConfig.DEBUG_VERSION && msg != null){
				Log.e(TAG, msg);
			}

			if (mLoginListener != null) {
				// OK and SHIFT are both treated as a completed login. They differ only in the code
				// placed in the Bundle.
				if (result.getStatus() == PluginResult.Status.OK
						|| result.getStatus() == PluginResult.Status.SHIFT) {

					JsonObject jsonObject = (JsonObject) result.getRawMessage();
					Set<Map.Entry<String, JsonElement>> entries = jsonObject.entrySet();
					Bundle bundle = new Bundle();
					for (Map.Entry<String, JsonElement> entry : entries) {
						// Every value in the result object must be a JSON primitive, because
						// getAsString is called on each entry.
						bundle.putString(entry.getKey(), entry.getValue().getAsString());
					}
					bundle.putString(LoginListener.CHANNEL_EXTRA_INFO, (String) SkynetCache.get().get("channel_info"));
					
					int code = -1;
					if (result.getStatus() == PluginResult.Status.OK) {
						code = LoginListener.USER_LOGIN;
					} else if (result.getStatus() == PluginResult.Status.SHIFT) {
						code = LoginListener.USER_SWITCH_ACCOUNT;
					}
					msg = "loginHandler->code:" + code;
					if(SkynetConfig.DEBUG_VERSION && msg != null){
						Log.e(TAG, msg);
					}
					bundle.putInt(LoginListener.EXTRAS_LOGIN_CODE, code);
					mLoginListener.onUserLoggedIn(bundle);
					userLoginSuccessed();
					
				} else {
					// For any other status the raw message must be an Integer; it is unboxed and
					// passed to onCallBack unchanged.
					int code = (Integer) result.getRawMessage();
					msg = "loginHandler->code:" + code;
					if(SkynetConfig.DEBUG_VERSION && msg != null){
						Log.e(TAG, msg);
					}
					mLoginListener.onCallBack(code);
					
				}
			}
		}

	};

	static void pushBindUidAndUdid(Activity mActivity){
		// Binding needs both an activity and a non-empty user id. If either is missing, the
		// binding is skipped and the reason is logged in debug builds only.
		if (mActivity == null) {
			if(SkynetConfig.DEBUG_VERSION){
				Log.e(TAG, "push bind uid error, mActivity is null");
			}
			return;
		}
		
		String uid = (String) SkynetCache.get().get("userid");
		if (uid == null || "".equals(uid)) {
			if(SkynetConfig.DEBUG_VERSION){
				Log.e(TAG, "push bind uid error, uid is null");
			}
		} else {
			try {
				// A failure in the push plugin is caught and logged, so it never reaches the login
				// flow.
				invokePluginMethod("push", "bindUidAndUdid", new Class[]{Activity.class, String.class}, new Object[]{mActivity, uid});
			} catch (Exception e) {
				String msg = "push bind uid error  " + e.getMessage();
				if(SkynetConfig.DEBUG_VERSION && msg != null){
					Log.e(TAG, msg);
				}
			}
		}
	}

	// for application
	public static void attachBaseContext(Context mContext, String jointName) {
		Log.e(TAG, "====begin to Skynet attachBaseContext======");
		// Delegated to ApiPlugin without any init check; jointName is not used.
		ApiPlugin.getInstance().attachBaseContext(mContext);
		Log.e(TAG, "====end to Skynet attachBaseContext======");

	}
	
	public static void onApplicationCreate(Context mContext) {
		Log.e(TAG, "====begin to Skynet onApplicationCreate======");
		// Delegated to ApiPlugin without any init check.
		ApiPlugin.getInstance().onApplicationCreate(mContext);
		Log.e(TAG, "====end to Skynet onApplicationCreate======");

	}


	public static void onSaveInstanceState(Activity activity, Bundle bundle) {
		ApiPlugin.getInstance().onSaveInstanceState(activity, bundle);
	}

	public static void onRestart(Activity activity) {
		ApiPlugin.getInstance().onRestart(activity);
	}

	public static void onStart(final android.app.Activity cxt) {
		// Queued before init like onCreate, so the replay keeps the original onCreate-then-onStart
		// order.
		if (!sHasInitializingDone) {
			MethodCall mCall = new MethodCall(Skynet.class.getName(), "onStart", Activity.class);
			mCall.args = new Object[] { cxt };
			MethodQueue.getQueue("SkynetMethodQueue").enqueue(mCall);
		} else {
			Log.i(TAG, "xxx onstart");
			ApiPlugin.getInstance().onStart(cxt);
		}
	}
	

	public static void onResume(final android.app.Activity cxt) {
		
			// After init, ApiPlugin is notified first and dlog second.
			if (!sHasInitializingDone) {
				MethodCall mCall = new MethodCall(Skynet.class.getName(), "onResume", Activity.class);
				mCall.args = new Object[] { cxt };
				MethodQueue.getQueue("SkynetMethodQueue").enqueue(mCall);
			} else {
				Log.i(TAG, "xxx onresume");
				ApiPlugin.getInstance().onResume(cxt);
				invokePluginMethod("dlog", "onResume", new Class[]{Context.class}, new Object[]{cxt});
			}

	}

	public static void onPause(final android.app.Activity cxt) {

			// After init, ApiPlugin is notified first and dlog second, mirroring onResume.
			if (!sHasInitializingDone) {
				MethodCall mCall = new MethodCall(Skynet.class.getName(), "onPause", Activity.class);
				mCall.args = new Object[] { cxt };
				MethodQueue.getQueue("SkynetMethodQueue").enqueue(mCall);
			} else {
				Log.i(TAG, "xxx onpause");
				ApiPlugin.getInstance().onPause(cxt);
				invokePluginMethod("dlog", "onPause", new Class[]{Context.class}, new Object[]{cxt});
			}
	}

	public static void onStop(Activity activity) {
		// Unlike onStart, onResume and onPause, this is forwarded at once and never queued.
		ApiPlugin.getInstance().onStop(activity);
	}

	public static void onDestroy(final android.app.Activity cxt) {
		ApiPlugin.getInstance().onDestroy(cxt);
		// After ApiPlugin handles destroy, the sdk_manager plugin is told the user is logged out.
		JointManagerInterface sdkManager = (JointManagerInterface) PluginManager.getDefault(null).findPlugin("sdk_manager");
		sdkManager.notifyLogout();
	}

	public static void onActivityResult(Activity activity, final int requestCode,
			final int resultCode, Intent data) {
		// The activity argument is not forwarded; both overloads make the same ApiPlugin call.
		ApiPlugin.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Deprecated
	public static void onActivityResult(final int requestCode,
			final int resultCode, Intent data) {
		ApiPlugin.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 处理新的Intent
	 * @param intent
	 */
	public static void onNewIntent(Intent intent){
		ApiPlugin.getInstance().onNewIntent(intent);
	}

	public static void releaseSdkResource(final android.content.Context cxt)
	{	
		// dlog is told about the exit before ApiPlugin releases its resources.
		invokePluginMethod("dlog", "onExit", new Class[]{}, new Object[]{});	
		
		ApiPlugin.getInstance().releaseSdkResource(cxt);
	}
	
	/**
	 * 跳转界面时，传递参数
	 * 
	 * @param mBundle
	 */
	public static void setExtraBundle(Bundle mBundle){
		((JointManagerInterface) PluginManager.getDefault(null).findPlugin("sdk_manager")).setExtraBundle(mBundle);
	}
	
	/**
	 * 获取跳转界面时传递的参数
	 * @return Object 返回传递的对象，开发者自定义转换
	 */
	public static Object getExtraObject(){
		return ((JointManagerInterface) PluginManager.getDefault(null).findPlugin("sdk_manager")).getExtraObject();
	}

	/**
	 * 防沉迷查询
	 *
	 * @param cxt
	 * @param cb
	 */
	public static void antiAddictionQuery(final android.app.Activity cxt, final onDispatcherCallback cb) {
		// Posts to sApiHandler without checkInit, so initialize must have run first.
		sApiHandler.post(new Runnable() {
			@Override
			public void run() {
					ApiPlugin.getInstance().doSdkAntiAddictionQuery(cxt,
							new PluginResultHandler() {
								@Override
								public void onHandlePluginResult(PluginResult result) {
									if (result.getStatus() == PluginResult.Status.OK) {
										if (cb != null) {
											// An OK message must be numeric text, for example "1"
											// becomes Integer 1. Any other status yields null.
											cb.onFinished(Integer.parseInt(result.getMessage()));
										}
									} else {
										if (cb != null) {
											cb.onFinished(null);
										}
									}
								}
							});
			}
		});
	}
	
	public static void realNameRegister(final android.app.Activity cxt, final onDispatcherCallback cb) {
		sApiHandler.post(new Runnable() {
			@Override
			public void run() {
					ApiPlugin.getInstance().doSdkRealNameRegister(cxt,
							new PluginResultHandler() {
								@Override
								public void onHandlePluginResult(PluginResult result) {
									// The callback receives null whatever the plugin reports.
									if (cb != null) {
										cb.onFinished(null);
									}
								}
							});
			}
		});
	}
	
	/**
	 * 跳转界面时，传递参数
	 * 
	 * @param extraObject
	 */
	public static void setExtraObject(Object extraObject){
		((JointManagerInterface) PluginManager.getDefault(null).findPlugin("sdk_manager")).setExtraObject(extraObject);
	}
	
	/**
	 * <b>简要描述 </b>获取Skynet配置信息。
	 *
	 * @param cxt
	 * @param key
	 * @return
	 */
	public static String getSkynetConfig(Context cxt, String key) {
		// Read from SkynetPrefs, not from the runtime SkynetCache.
		return SkynetPrefs.get(cxt).getValue(key);
	}
	/**
	 * <b>简要描述 </b>获取渠道号
	 *
	 * @return
	 */
	public static String getChannelId() {
		return SkynetCache.get().getChannelId();
	}
	/**
	 * 通过Key、Value存入键值对
	 * @param key
	 * @param value
	 */
	public static void setSkynetCache(String key,String value){
		// Before initialization completes, the pair is not stored and no exception reaches the
		// caller.
		if(sHasInitializingDone){
			SkynetCache.get().put(key, value);
		}else{
			new Throwable("请先初始化SKynet平台");
		}
	}

	/**
	 * 游戏数据上报
	 *
	 * @param cxt
	 * @param object JSON字符串
	 */
	public static void submitExtendData(final android.app.Activity cxt, final String object) {
		JointManagerInterface sdkManager = (JointManagerInterface) PluginManager.getDefault(null).findPlugin("sdk_manager");
		sdkManager.submitExtendData(cxt, object);
	}

	/**
	 * 查询个人信息
	 * @param cb
	 */
	public static void queryMyInfo(final onDispatcherCallback cb){
				// Runs on the caller's thread, and cb must be non-null because it is called for
				// every result.
				ApiPlugin.getInstance().queryMyInfo( new PluginResultHandler() {
					
					@Override
					public void onHandlePluginResult(PluginResult result) {
						cb.onFinished(result.getRawMessage());
					}
				});
	}
	
	/**
	 * 首次充值激活码界面
	 * @param mActivity
	 * @param listener
	 */
	public static void showActivationView(final Activity mActivity, final ActivationListener listener)
	{
				// Maps an OK status to onSucceed("success") and any other status to
				// onFail("error"). listener must be non-null.
				PluginResultHandler activationHandler = new PluginResultHandler() {
					
					@Override
					public void onHandlePluginResult(PluginResult result) {
						String msg = "";
						if (PluginResult.Status.OK.equals(result.getStatus())) {
							msg = "success";
							Log.d(TAG, msg);
							listener.onSucceed(msg);
						}else{
							msg = "error";
							Log.d(TAG, msg);
							listener.onFail(msg);
						}
					}
				};
				// The activation manager is loaded by name. If the class or method is absent or
				// the call fails, the error is printed and the listener gets onFail.
				try {
					Class<?> activationManager = Class.forName("com.sdk.talvetro.plugin.ActivationManager");
					Object manager = activationManager.newInstance();
					activationManager.getMethod("showActivationView", Context.class, PluginResultHandler.class).invoke(manager, mActivity, activationHandler);
					// Returning here skips the ERROR result below, which is reached only after one
					// of the catches.
					return;
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
				activationHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR));
		
	}
	
	/**
	 * Written by the request callback in isNeedLogReport, possibly on another thread, and read
	 * into the "skynet" prefs.
	 */
	static boolean needLogReport = false;
	/**
	 * 远程控制日志上报，日志收集
	 * @param context
	 * @param params
	 */
	public static void isNeedLogReport(final Activity context,SkynetSettings params) {
		// 请求后台确定是否需要上报日志
		final SharedPreferences.Editor editor  = context.getSharedPreferences("skynet", Context.MODE_PRIVATE).edit();
		// The stored "user_agent" value is first reset to needLogReport. It is stored as true
		// only when the server answers code 1.
		editor.putBoolean("user_agent", needLogReport);
		editor.commit();
		String udid = DeviceUtils.getDeviceId(context);
		LogReporter.init(context);
    	// The request body holds the device id under "udid" and the consumer key from the
    	// settings.
    	HashMap map = new HashMap() ;
    	map.put("udid", udid);
		map.put("consumer_key", params.key);
		// Posts to "report_log/check". The answer arrives later in the callbacks, so needLogReport
		// is not yet updated when this method returns.
		ApiClient.request("POST", "report_log/check", map, 16777216, null, new RequestCallback() {
			
			@Override
			public void onSuccess(Object message) {
				try {
					JSONObject json = new JSONObject(message.toString());
					JSONObject jsb = json.getJSONObject("result");
					// Example: {"result":{"code":1}} sets the flag and stores true. Any other code
					// or parse error clears the field without rewriting the stored value.
					int result  = jsb.getInt("code");
		      		if(1==result){
		      			//上报日志
		      			needLogReport = true;
		      			editor.putBoolean("user_agent", needLogReport);
		      			editor.commit();
		      		}else{
		      			//不上报
		      			needLogReport = false;
		      		}
				} catch (JSONException e) {
		      		Log.e(TAG, "report_log/check 请求失败！");
		      		needLogReport = false;
				}
				
			}
			
			@Override
			public void onFail(ServerError e) {
				// A failure fills an empty err_detail with a fixed message and clears the flag in
				// every case.
				if(TextUtils.isEmpty(e.err_detail))
				{
					e.err_detail = "report_log/check 请求失败！";
		        	needLogReport = false;
				}
				needLogReport = false;
			}
		});
		
		 
	}

}
