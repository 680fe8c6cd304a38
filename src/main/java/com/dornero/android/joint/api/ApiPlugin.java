/*
 * Routes SDK calls to one channel plugin chosen at runtime, and runs the one network step this
 * layer owns. Callers reach a single lazily built instance through getInstance. Each wrapper asks
 * PluginBridge.findMethod for the plugin method by name and exact parameter types, then calls it
 * through invoke, which turns any failure into UnsupportedMethodException. setSnsLoginInfo fills
 * sessionParams from the channel's login JSON; requestIdsOauth later takes the login_oauth_url
 * entry out of that map and hands the rest to HttpRequestTask on ApiClient's executor.
 * setGamePauseHandler, attachBaseContext and onApplicationCreate load the cfg file through
 * JointManager before looking up their plugin method.
 */
package com.dornero.android.joint.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.s1.lib.config.SkynetConfig;
import com.s1.lib.util.UnsupportedMethodException;
import com.s1.lib.util.StringUtils;
import com.s1.lib.internal.ServerError;
import com.s1.lib.internal.RequestCallback;
import com.s1.lib.internal.ApiClient;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.dornero.android.joint.JointManager;
import com.dornero.android.joint.bean.Account;
import com.dornero.android.joint.login.LoginController;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Facade over the channel plugin: each public method looks up a same-named method on the plugin
 * class through PluginBridge and calls it by reflection. If that method is missing or fails, most
 * wrappers log and return a default. A few report CANCEL or ERROR to the handler. logout,
 * setGamePauseHandler, showFloatView and dismissFloatView let the UnsupportedMethodException propagate.
 */
public final class ApiPlugin extends PluginBridge {

	/**
	 * Zero-length array used only as the monitor for the second check in getInstance; any object
	 * would serve as the lock.
	 */
	private static byte[] lock = new byte[0];

	/**
	 * Declared volatile so that a thread reading instance outside the lock sees a fully
	 * constructed object under double-checked locking.
	 */
	private static volatile ApiPlugin instance = null;

	protected String logTag = this.getClass().getSimpleName();

	/**
	 * Holds the key/value pairs copied from the channel login JSON by setSnsLoginInfo.
	 * requestIdsOauth removes login_oauth_url and sends the rest as request parameters.
	 * setSnsLoginInfo overwrites entries with the same key but never clears the map, so entries
	 * build up across calls.
	 */
	protected HashMap<String, String> sessionParams = new HashMap<String, String>(0);

	public static ApiPlugin getInstance() {

		// Double-checked locking: the unlocked test skips the lock once the instance exists. The
		// second test inside the lock stops two threads that both saw null from building two
		// instances.
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new ApiPlugin();
				}

			}
		}
		return instance;
	}

	// 主线程的回调处理用的
	Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Private so that getInstance is the only way to obtain the bridge and its sessionParams.
	 */
	private ApiPlugin() {
	}

	/**
	 * 在主线程中执行
	 */
	private void runOnMainThread(Runnable runnable) {
		// Queues the runnable on the main looper's message queue, so it runs later on the UI
		// thread even when this is called from that thread.
		mainHandler.post(runnable);
	}

	public final void requestIdsOauth(RequestCallback requestCallback) {
		// Without a callback there is nowhere to report the result, so no request is sent; only
		// debug builds log this.
		if (requestCallback == null) {
			if (SkynetConfig.DEBUG_VERSION) {
				Log.e(logTag, "===requestIdsOauth error===" + "callback is null");
			}
			return;
		}

		ServerError err = new ServerError();
		String path = sessionParams.get("login_oauth_url");
		Log.d(logTag, "requestIdsOauth>-path= " + path);
		// Fails at once through the callback when the stored login_oauth_url is absent or fails
		// StringUtils.isNotEmpty, for example when setSnsLoginInfo has not run yet.
		if (StringUtils.isNotEmpty(path) == false) {
			err.err_detail = "=requestIdsOauth error=" + "login oauth url is null" + "=";
			requestCallback.onFail(err);
			return;
		}
		
		// The URL is removed so it is not also sent as a request parameter. The same map object
		// then goes to the task, so a second call fails at the check above unless setSnsLoginInfo
		// has stored the key again.
		sessionParams.remove("login_oauth_url");

		executeRequest("GET", path, sessionParams, requestCallback);
	}

	private void executeRequest(String httpMethod, final String url, final HashMap<String, ?> params,
			final RequestCallback requestCallback) {
		// The task runs on ApiClient's executor and calls requestCallback on whichever thread runs
		// it, not through mainHandler.
		ApiClient.getExecutor().execute(new HttpRequestTask(this, httpMethod, url, params, requestCallback));
	}

	public final HashMap<String, String> getExtParams(Activity activity) {
		// Stays null if the plugin lacks getExtParams(Activity) or the call throws. The cast is
		// unchecked, so a map holding other value types is not detected here.
		HashMap<String, String> extParams = null;
		try {
			extParams = (HashMap<String, String>) invoke(findMethod("getExtParams", Activity.class), activity);

		} catch (UnsupportedMethodException e) {
			e.printStackTrace();
		}
		return extParams;
	}

	public final int getPaymentMethod() {
		// -200 is the value callers get when the plugin method is missing or fails.
		int result = -200;
		try {
			result = (Integer) invoke(findMethod("getPaymentMethod"));
		} catch (UnsupportedMethodException e) {

			if (SkynetConfig.DEBUG_VERSION) {
				Log.e(logTag, "====setApiCurrentContext====" + "没有实现该函数");
			}
		}
		return result;
	}

	public final void logout(Context context, PluginResultHandler handler) throws UnsupportedMethodException {
		// A null handler turns logout into a silent no-op in release builds, and no exception is
		// thrown in that case.
		if (handler == null) {
			if (SkynetConfig.DEBUG_VERSION) {
				Log.e(logTag, "====logout====" + "的回调函数为null,请初始化");
			}
			return;
		}
		// Unlike most wrappers, a lookup or call failure propagates to the caller as UnsupportedMethodException.
		invoke(findMethod("logout", Context.class, PluginResultHandler.class), context, handler);
	}

	public final void exit(Context context, PluginResultHandler handler) {
		// On failure the handler still receives a CANCEL result, so a caller waiting for the exit
		// answer always gets one.
		if (handler == null) {
			if (SkynetConfig.DEBUG_VERSION) {
				Log.e(logTag, "====exit====" + "的回调函数为null,请初始化");
			}
			return;
		}
		try {
			invoke(findMethod("exit", Context.class, PluginResultHandler.class), context, handler);
		} catch (UnsupportedMethodException e) {
			e.printStackTrace();
			handler.onHandlePluginResult(new PluginResult(PluginResult.Status.CANCEL));
		}
	}

	public final void init(Context activity, Map<String, Object> params, PluginResultHandler handler) {
		if (handler == null) {
			if (SkynetConfig.DEBUG_VERSION) {
				Log.e(logTag, "====initialize====" + "的回调函数为null,请初始化");
			}
			return;
		}

		try {

			invoke(findMethod("init", Context.class, Map.class, PluginResultHandler.class), activity, params, handler);
		} catch (UnsupportedMethodException e) {
			if (SkynetConfig.DEBUG_VERSION) {
				Log.e(logTag, "initialize NoSuchFunctionException");
			}
			e.printStackTrace();
			// A missing or failing init is reported as ERROR, while exit reports CANCEL.
			handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR));
		}

	}

	public final void pay(Context context, Map<Object, Object> paramMap, PluginResultHandler handler) {
		if (handler == null) {
			if (SkynetConfig.DEBUG_VERSION) {
				Log.e(logTag, "====showChargePage====" + "的回调函数为null,请初始化");
			}
			return;
		}

		// Writes the logged-in account's player id into the caller's own map before forwarding, so
		// the caller sees playerId afterwards. With no account the map is passed on unchanged.
		Account account = LoginController.getInstance().getAccount();
		if (account != null) {
			paramMap.put("playerId", account.player.id);
		}

		try {
			invoke(findMethod("pay", Context.class, Map.class, PluginResultHandler.class), context, paramMap,
					handler);
		} catch (UnsupportedMethodException e) {
			// Payment failures reach the handler as ERROR without any log, unlike most wrappers
			// here.
			handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR));
		}

	}

	public final void changeAccount(Context context, final PluginResultHandler handler) {
		if (handler == null) {
			if (SkynetConfig.DEBUG_VERSION) {
				Log.e(logTag, "====changeAccount====" + "的回调函数为null,请初始化");
			}
			return;
		}
		// The wrapper only forwards each result to handler. If the lookup or call below fails,
		// handler is never called; debug builds log the exception text instead.
		PluginResultHandler wrapper = new PluginResultHandler() {

			@Override
			public void onHandlePluginResult(PluginResult result) {
				handler.onHandlePluginResult(result);
			}

		};
		try {
			invoke(findMethod("changeAccount", Context.class, PluginResultHandler.class), context, wrapper);
		} catch (UnsupportedMethodException e) {
			String message = String.valueOf(e);
			if (SkynetConfig.DEBUG_VERSION) {
				if (message != null) {
					Log.d("ApiPlugin", message);
				}
			}
		}

	}

	public final void enterPlatform(Context context, Map<String, Object> paramMap, PluginResultHandler handler) {

		if (handler == null) {
			if (SkynetConfig.DEBUG_VERSION) {
				Log.e(logTag, "showDashboard->该渠道还未实现此方法！");
			}
			return;
		}
		try {
			invoke(findMethod("enterPlatform", Context.class, Map.class, PluginResultHandler.class), context, paramMap,
					handler);
		} catch (UnsupportedMethodException e) {
			// A missing plugin method is only printed, and the handler receives no result.
			e.printStackTrace();
		}

	}

	public final void setGamePauseHandler(Context context, PluginResultHandler handler) throws UnsupportedMethodException {

		if (handler == null) {
			if (SkynetConfig.DEBUG_VERSION) {
				Log.e(logTag, "====pause====" + "的回调函数为null,请初始化");
			}
			return;
		}

		// The cfg file is loaded before the lookup, even if the plugin method then turns out to be
		// missing.
		JointManager.getInstance().initCfgConfigFile(context);

		Log.d(logTag, "setGamePauseHandler>-加载assets/skynet/jo/cfg文件");

		// A lookup or call failure propagates to the caller as UnsupportedMethodException.
		invoke(findMethod("setGamePauseHandler", PluginResultHandler.class), handler);
	}

	public final void showFloatView(Context context) throws UnsupportedMethodException {
		invoke(findMethod("showFloatView", Context.class), context);
	}

	public final void dismissFloatView(Context context) throws UnsupportedMethodException {
		invoke(findMethod("dismissFloatView", Context.class), context);
	}

	public final void setCharegeOnce(boolean isChargeOnce) {
		try {
			// getDeclaredMethod matches parameter types exactly, so the plugin must declare
			// setCharegeOnce(Boolean); a method with a primitive boolean parameter would not be
			// found. The argument is autoboxed.
			invoke(findMethod("setCharegeOnce", Boolean.class), isChargeOnce);
		} catch (UnsupportedMethodException e) {

			if (SkynetConfig.DEBUG_VERSION) {
				Log.e(logTag, "====setCharegeOnce====" + "没有实现该函数");
			}
		}
	}

	/**
	 * 设置渠道插件当前使用的context
	 */
	public final void setApiCurrentContext(Context context) {
		try {
			invoke(findMethod("setApiCurrentContext", Context.class), context);
		} catch (UnsupportedMethodException e) {

			if (SkynetConfig.DEBUG_VERSION) {
				Log.e(logTag, "====setApiCurrentContext====" + "没有实现该函数");
			}
		}
	}

	/**
	 * The channel's login result (JSON text) becomes the session params of requestIdsOauth.
	 */
	public final void setSnsLoginInfo(String snsLoginInfo) {
		try {
			// Copies each top-level key of the login JSON as a string into sessionParams,
			// replacing any earlier value for that key. For example, keys login_oauth_url and
			// token give requestIdsOauth its URL and a single token parameter.
			JSONObject info = new JSONObject(snsLoginInfo);
			for (Iterator<String> keys = info.keys(); keys.hasNext();) {
				String key = keys.next();
				sessionParams.put(key, info.getString(key));
			}
		} catch (Exception e) {
			Log.e(logTag, "setSnsLoginInfo: " + e);
		}
		try {
			invoke(findMethod("setSnsLoginInfo", String.class), snsLoginInfo);
		} catch (UnsupportedMethodException e) {

			if (SkynetConfig.DEBUG_VERSION) {
				Log.e(logTag, "====setSnsLoginInfo====" + "没有实现该函数");
			}
		}
	}

	public final HashMap<String, String> getSnsLoginInfo() {
		HashMap<String, String> snsLoginMap = null;
		try {
			// Null when the plugin method is missing, fails, or itself returns null.
			snsLoginMap = (HashMap<String, String>) invoke(findMethod("getSnsLoginInfo"));
		} catch (UnsupportedMethodException e) {

			if (SkynetConfig.DEBUG_VERSION) {
				Log.e(logTag, "====getSnsLoginInfo====" + "没有实现该函数");
			}
		}
		return snsLoginMap;
	}

	/**
	 * Answers at once: onSuccess when the channel init has finished, else onError.
	 */
	public final void tryInit(Activity activity, com.dornero.android.Skynet.InitListener listener) {
		if (JointManager.getInstance().hasFinishInit()) {
			listener.onSuccess();
		} else {
			listener.onError("init not finished");
		}
	}

	public final void showLoginView(Context context, Map<String, Object> extras, final PluginResultHandler handler) {
		// Results are relayed through the wrapper. On failure, ERROR goes to handler directly and
		// bypasses the wrapper.
		PluginResultHandler wrapper = new PluginResultHandler() {

			@Override
			public void onHandlePluginResult(PluginResult result) {

				handler.onHandlePluginResult(result);

			}
		};

		try {
			invoke(findMethod("showLoginView", Context.class, Map.class, PluginResultHandler.class), context, extras,
					wrapper);
		} catch (UnsupportedMethodException e) {

			handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR));
		}
	}

	/**
	 * 需要时显示登录界面
	 */
	public final void showLoginViewWhenNeeded(Context context, Map<String, Object> extras,
			final PluginResultHandler handler) {
		// Uses the same relay pattern as showLoginView, but looks up the plugin's
		// showLoginViewWhenNeeded instead.
		PluginResultHandler wrapper = new PluginResultHandler() {

			@Override
			public void onHandlePluginResult(PluginResult result) {

				handler.onHandlePluginResult(result);

			}
		};

		try {
			invoke(findMethod("showLoginViewWhenNeeded", Context.class, Map.class, PluginResultHandler.class), context,
					extras, wrapper);
		}

		catch (UnsupportedMethodException e) {

			handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR));
		}
	}

	public final boolean isNeedSecondshowLoginView() {
		boolean flag = false;
		try {
			// A missing method, or one that throws, reads as false.
			flag = (Boolean) invoke(findMethod("isNeedSecondshowLoginView"));
		} catch (UnsupportedMethodException e) {

			flag = false;
		}

		return flag;
	}

	public final void onCreate(Context context, Bundle saveInstanceState) {

		try {
			// The forwards from here through onDestroy pass their arguments on unchanged. When the
			// plugin lacks the method, they only log, and only in debug builds.
			invoke(findMethod("onCreate", Context.class, Bundle.class), context, saveInstanceState);
		} catch (UnsupportedMethodException e) {

			if (SkynetConfig.DEBUG_VERSION) {
				Log.e(logTag, "====onCreate====" + "没有实现该函数");
			}
		}
	}

	public final void onSaveInstanceState(Context context, Bundle saveInstanceState) {
		try {
			invoke(findMethod("onSaveInstanceState", Context.class, Bundle.class), context, saveInstanceState);
		} catch (UnsupportedMethodException e) {

			if (SkynetConfig.DEBUG_VERSION) {
				Log.e(logTag, "====onSaveInstanceState====" + "没有实现该函数");
			}
		}
	}

	public final void onRestart(Context context) {

		try {
			invoke(findMethod("onRestart", Context.class), context);
		} catch (UnsupportedMethodException e) {

			if (SkynetConfig.DEBUG_VERSION) {
				Log.e(logTag, "====onRestart====" + "没有实现该函数");
			}
		}
	}

	public final void onStart(Context context) {

		try {
			invoke(findMethod("onStart", Context.class), context);
		} catch (UnsupportedMethodException e) {

			if (SkynetConfig.DEBUG_VERSION) {
				Log.e(logTag, "====onStart====" + "没有实现该函数");
			}
		}
	}

	public final void onResume(Context context) {

		try {
			invoke(findMethod("onResume", Context.class), context);
		} catch (UnsupportedMethodException e) {

			if (SkynetConfig.DEBUG_VERSION) {
				Log.e(logTag, "====onResume====" + "没有实现该函数");
			}
		}
	}

	public final void onPause(Context context) {

		try {
			invoke(findMethod("onPause", Context.class), context);
		} catch (UnsupportedMethodException e) {

			if (SkynetConfig.DEBUG_VERSION) {
				Log.e(logTag, "====onPause====" + "没有实现该函数");
			}
		}
	}

	public final void onStop(Context context) {

		try {
			invoke(findMethod("onStop", Context.class), context);
		} catch (UnsupportedMethodException e) {

			if (SkynetConfig.DEBUG_VERSION) {
				Log.e(logTag, "====onStop====" + "没有实现该函数");
			}
		}
	}

	public final void releaseSdkResource(Context context) {

		try {
			invoke(findMethod("releaseSdkResource", Context.class), context);
		} catch (UnsupportedMethodException e) {

			if (SkynetConfig.DEBUG_VERSION) {
				Log.e(logTag, "====releaseSdkResource====" + "没有实现该函数");
			}
		}
	}

	public final void onNewIntent(Intent intent) {

		try {
			// No Context is passed, so the plugin must declare exactly onNewIntent(Intent).
			invoke(findMethod("onNewIntent", Intent.class), intent);
		} catch (UnsupportedMethodException e) {

			if (SkynetConfig.DEBUG_VERSION) {
				Log.e(logTag, "====onNewIntent====" + "没有实现该函数");
			}
		}
	}

	public final void attachBaseContext(Context context) {

		try {

			// Loads the cfg file before findMethod, whose first call creates the plugin from the
			// class name JointManager reports. The plugin therefore sees the base context only
			// after the config has been loaded.
			JointManager.getInstance().initCfgConfigFile(context);
			Log.d(logTag, "attachBaseContext>-加载assets/skynet/jo/cfg文件");
			invoke(findMethod("attachBaseContext", Context.class), context);
		} catch (UnsupportedMethodException e) {

			if (SkynetConfig.DEBUG_VERSION) {
				Log.e(logTag, "====attachBaseContext====" + "没有实现该函数");
			}
		}
	}

	public final void onApplicationCreate(Context context) {

		try {

			// The cfg is loaded here as well, so it is in place whichever of attachBaseContext and
			// this method runs first.
			JointManager.getInstance().initCfgConfigFile(context);
			Log.d(logTag, "onApplicationCreate>-加载assets/skynet/jo/cfg文件");
			invoke(findMethod("onApplicationCreate", Context.class), context);
		} catch (UnsupportedMethodException e) {

			if (SkynetConfig.DEBUG_VERSION) {
				Log.e(logTag, "====onApplicationCreate====" + "没有实现该函数");
			}
		}
	}

	public final void onActivityResult(int requestCode, int resultCode, Intent data) {

		try {
			// The ints are autoboxed and the lookup uses Integer.class, so the plugin must declare
			// onActivityResult(Integer, Integer, Intent); a signature with int parameters would
			// not match.
			invoke(findMethod("onActivityResult", Integer.class, Integer.class, Intent.class), requestCode, resultCode,
					data);
		} catch (UnsupportedMethodException e) {

			if (SkynetConfig.DEBUG_VERSION) {
				Log.e(logTag, "====onActivityResult====" + "没有实现该函数");
			}
		}
	}

	public final void onDestroy(Context context) {

		try {

			invoke(findMethod("onDestroy", Context.class), context);
		} catch (UnsupportedMethodException e) {

			if (SkynetConfig.DEBUG_VERSION) {
				Log.e(logTag, "====onDestroy====" + "没有实现该函数");
			}
		}
	}

	/**
	 * 传入额外的bundle信息
	 */
	public final void setExtraBundle(Bundle extra) {

		try {
			invoke(findMethod("setExtraBundle", Bundle.class), extra);
		} catch (UnsupportedMethodException e) {

			if (SkynetConfig.DEBUG_VERSION) {
				Log.e(logTag, "====setExtraBundle====" + "没有实现该函数");
			}
		}
	}

	/**
	 * 传入额外的object信息
	 */
	public final void setExtraObject(Object extra) {
		try {
			// The lookup uses Object.class, so only a plugin method declared with an Object
			// parameter matches, whatever the runtime type of the argument.
			invoke(findMethod("setExtraObject", Object.class), extra);
		} catch (UnsupportedMethodException e) {

			if (SkynetConfig.DEBUG_VERSION) {
				Log.e(logTag, "====setExtraBundle====" + "没有实现该函数");
			}
		}
	}

	/**
	 * 获取额外的object信息
	 */

	public final Object getExtraObject() {
		Object object = null;
		try {
			// Null when the plugin method is missing or fails.
			object = invoke(findMethod("getExtraObject"));
		} catch (UnsupportedMethodException e) {

			if (SkynetConfig.DEBUG_VERSION) {
				Log.e(logTag, "====setExtraBundle====" + "没有实现该函数");
			}
		}
		return object;
	}

	/**
	 * 防沉迷查询
	 */
	public final void doSdkAntiAddictionQuery(Context context, PluginResultHandler handler) {

		if (handler == null) {
			if (SkynetConfig.DEBUG_VERSION) {
				Log.e(logTag, "====antiAddictionQuery====" + "的回调函数为null,请初始化");
			}
			return;
		}

		try {
			// Failure is only logged, and only in debug builds. Unlike exit and init, no result
			// reaches the handler.
			invoke(findMethod("doSdkAntiAddictionQuery", Context.class, PluginResultHandler.class), context, handler);
		} catch (UnsupportedMethodException e) {

			if (SkynetConfig.DEBUG_VERSION) {
				Log.e(logTag, "====antiAddictionQuery====" + "没有实现该函数");
			}
		}
	}

	/**
	 * 实名注册，结果通过PluginResultHandler返回
	 */
	public final void doSdkRealNameRegister(Context context, PluginResultHandler handler) {

		if (handler == null) {
			if (SkynetConfig.DEBUG_VERSION) {
				Log.e(logTag, "====realNameRegister====" + "的回调函数为null,请初始化");
			}
			return;
		}

		try {
			// Handled like doSdkAntiAddictionQuery: when the method is missing, the handler
			// receives nothing.
			invoke(findMethod("doSdkRealNameRegister", Context.class, PluginResultHandler.class), context, handler);
		} catch (UnsupportedMethodException e) {

			if (SkynetConfig.DEBUG_VERSION) {
				Log.e(logTag, "====realNameRegister====" + "没有实现该函数");
			}
		}
	}

	/**
	 * 上报扩展数据
	 */
	public final void submitExtendData(Context context, String extrajson) {
		try {
			invoke(findMethod("submitExtendData", Context.class, String.class), context, extrajson);
		} catch (UnsupportedMethodException e) {

			if (SkynetConfig.DEBUG_VERSION) {
				Log.e(logTag, "====submitExtendData====" + "没有实现该函数");
			}
		}
	}

	public final boolean isNeedChangeAccountButton() {
		boolean flag = false;
		try {
			// As with isNeedSecondshowLoginView, a missing or failing method reads as false.
			flag = (Boolean) invoke(findMethod("isNeedChangeAccountButton"));
		} catch (UnsupportedMethodException e) {

			flag = false;
		}

		return flag;
	}

	/**
	 * 该渠道是否有“进入游戏中心”按钮，true：有，false：没有
	 */
	public final boolean isNeedEnterGameCenterButton() {
		boolean flag = false;
		try {
			flag = (Boolean) invoke(findMethod("isNeedEnterGameCenterButton"));
		} catch (UnsupportedMethodException e) {

			flag = false;
		}

		return flag;
	}

	/**
	 * 查询渠道玩家的账号信息
	 */
	public final void queryMyInfo(PluginResultHandler handler) {
		try {
			// A missing method is only printed, and nothing reaches the handler.
			invoke(findMethod("queryMyInfo", PluginResultHandler.class), handler);
		} catch (UnsupportedMethodException e) {

			e.printStackTrace();
		}
	}

	public final Boolean setChannelCallBack(PluginResultHandler handler) {

		Boolean res = false;

		try {
			// Method.invoke returns null for a void plugin method, so res can end up null rather
			// than false. false is only the default when the lookup or call fails.
			res = (Boolean) invoke(findMethod("setChannelCallBack", PluginResultHandler.class), handler);
		} catch (UnsupportedMethodException e) {

			if (SkynetConfig.DEBUG_VERSION) {
				Log.e(logTag, "====setChannelCallBack====" + "没有实现该函数");
			}
			res = false;
		}

		return res;
	}
}
