/*
 * A process-wide singleton drives account login. It takes one of several paths: a background login
 * from a saved token, a newly created device user, username and password, a stored token or OAuth
 * account, a guest account, a social SDK plugin loaded by reflection, or tokens handed in by
 * another module. Each path sends a request through RequestTaskFactory or ApiClient and passes the
 * outcome to a callback object that is built with this instance. Those callbacks share state
 * through package-visible fields such as account, loginType, loginMode and resultHandler. Tokens
 * are written to both userHelper and SkynetCache. When an account arrives,
 * onAccountRetrieveSucceeded records it and chains further requests (payment group, privacy,
 * grade, game uid, open id). onInitialize must run before string lookups or post(action, ...), and
 * socialInit must run before the social login and lifecycle forwarding calls.
 */
package com.dorribex.android.noui.impl;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.calbedex.track.CalbeDexAPI;
import com.dorribex.android.noui.bean.Account;
import com.dorribex.android.noui.bean.LedouAccounts;
import com.dorribex.android.noui.bean.Player;
import com.dorribex.android.noui.bean.PlayerGroup;
import com.dorribex.android.noui.bean.PrivacyInfo;
import com.dorribex.android.noui.bean.Renren;
import com.dorribex.android.noui.bean.Sina;
import com.dorribex.android.noui.bean.SocialLoginId;
import com.dorribex.android.noui.bean.Tencent;
import com.dorribex.android.noui.storage.AccountStore;
import com.dorribex.android.noui.storage.GuestManager;
import com.s1.lib.config.SkynetConfig;
import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.BaseModel;
import com.s1.lib.internal.RequestCallback;
import com.s1.lib.internal.RequestTask;
import com.s1.lib.internal.RequestTaskFactory;
import com.s1.lib.internal.ResourceLoader;
import com.s1.lib.internal.ServerError;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.plugin.Plugin;
import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.plugin.interfaces.AdAnalysisPluginInterface;
import com.s1.lib.plugin.interfaces.OnLoginListener;
import com.s1.lib.plugin.interfaces.PluginInterface;
import com.s1.lib.plugin.interfaces.UserLoginInterface;
import com.s1.lib.plugin.leisure.interfaces.LocalRecordLoginInterface;
import com.s1.lib.utils.DeviceUtils;
import com.s1.lib.utils.NudidUtils;
import com.s1.lib.utils.PreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The constructor is private, so getInstance is the only way to get an instance. Helper tasks and
 * callbacks each receive this instance and work on its package-visible fields, so there is a
 * single login state per process.
 */
public class UserLoginPlugin extends Plugin implements UserLoginInterface {

	/**
	 * These are public static but not final, so any code can reassign them. socialLogin switches
	 * on 9, 10 and 11, and the loginType field is set to 1 or 2, not to these values.
	 */
	public static int QQ_LOGIN_TYPE = 0;
	public static int WEIXIN_LOGIN_TYPE = 1;
	public static int QQ_WEB_LOGIN_TYPE = 2;
	public static int SINA_LOGIN_TYPE = 3;
	public static int RENREN_LOGIN_TYPE = 4;
	public static int LEDOU_LOGIN_TYPE = 5;
	@SuppressWarnings("unused")
	private final String logTag = "UserLoginPlugin";

	/**
	 * Created lazily by getInstance on its first call.
	 */
	private static UserLoginPlugin instance = null;
	/**
	 * Bound to the main looper, so every Runnable queued through post, postDelayed or
	 * removeCallbacks runs on the UI thread.
	 */
	protected final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Null until onInitialize builds and loads it; getString, getDrawable and getColor all
	 * dereference it.
	 */
	ResourceLoader resourceManager;
	ResourceLoader resourceLoader;

	/**
	 * The qqOpenInit, sinaInit and weixinInit flags become true only after socialInit has loaded
	 * the matching plugin class and its init call returned without an exception; socialLogin
	 * refuses a provider whose flag is still false.
	 */
	public static boolean qqOpenInit = false;
	public static boolean sinaInit = false;
	public static boolean msdkInit = false;
	public static boolean weixinInit = false;
	/**
	 * A zero-length array whose only use is as the monitor for the second check in getInstance.
	 */
	private static byte[] instanceLock = new byte[0];
	// 第三方登录插件的类
	private static Class<?> msdkPluginClass = null;
	/**
	 * Null until socialInit loads these classes. onCreate, onActivityResult, onNewIntent and
	 * socialLogout catch any exception from a missing class and print it.
	 */
	private static Class<?> sinaPluginClass = null;
	private static Class<?> qqPluginClass = null;
	private static Class<?> weixinPluginClass = null;
	protected User user;
	UserHelper userHelper;

	private boolean receiverRegistered;

	/**
	 * The account last passed to onAccountRetrieveSucceeded; getAccount and most getExtendValue
	 * keys read from it.
	 */
	Account account;
	/**
	 * Overwritten from the "verifycode" form entry on every post(action, ...) call, including with
	 * null. The password and OAuth requests attach it only when it is non-empty.
	 */
	String verifyCode;
	PrivacyInfo privacyInfo;
	String gameId;
	private String playerId;
	/**
	 * Set to true in onAccountRetrieveSucceeded.
	 */
	boolean loggedIn;
	private WeakReference<Activity> activityRef;
	/**
	 * Defaults to an empty string; requestOpenId adds it to the form only when it is non-empty.
	 */
	String extraInfo = "";

	String gameUid;
	/**
	 * Order matters: post(action, ...) switches on indexOf, so index 0 ("login") and index 1
	 * ("register") select the two special cases, and -1 sends any other action to RequestManager.
	 */
	private ArrayList<String> loginActions;
	int pendingCount;
	PlayerGroup playerGroup;
	/**
	 * Holds the handler from the most recent guestLogin, autoLogin, post login or register,
	 * socialLogin or requestUserInfo call, so a later call replaces the target for results that
	 * are still pending.
	 */
	PluginResultHandler resultHandler = null;
	Context context;
	public final List<Dialog> userLoginDialogs = new ArrayList<Dialog>();
	GradeInfo gradeInfo;
	protected float density;

	/**
	 * Double-checked creation under instanceLock. The first call runs the constructor, which reads
	 * the application context from SkynetCache, so that cache must already hold a context.
	 */
	public static UserLoginPlugin getInstance() {
		if (instance == null)
			synchronized (instanceLock) {
				if (instance == null) {
					instance = new UserLoginPlugin();
				}
			}
		return instance;
	}

	/**
	 * 登录类型
	 */
	int loginType = 2;

	/**
	 * Captures the application context once; UserHelper and every request factory call below use
	 * it.
	 */
	private UserLoginPlugin() {
		context = SkynetCache.get().getApplicationContext();
		userHelper = new UserHelper(context);
	}

	/**
	 * Registers the connectivity receiver at most once, then reschedules the background login task
	 * through resetLogin.
	 */
	public void backgroundLogin(PluginResultHandler cb) {

		registerNetworkReceiver();
		resetLogin();
	}

	private void registerNetworkReceiver() {
		// receiverRegistered prevents a second registration; only a successful
		// unregisterNetworkReceiver sets it back to false.
		if (!receiverRegistered) {
			receiverRegistered = true;
			if (networkReceiver == null)
				networkReceiver = new NetworkChangeReceiver(this);
			// Connectivity-change broadcasts are delivered to a NetworkChangeReceiver built with
			// this instance.
			context.registerReceiver(networkReceiver, new IntentFilter(
					ConnectivityManager.CONNECTIVITY_ACTION));
		}
	}

	private BroadcastReceiver networkReceiver;

	/**
	 * Does nothing but log when there is no receiver or no context. receiverRegistered is then left
	 * unchanged.
	 */
	final void unregisterNetworkReceiver() {
		if (networkReceiver != null && context != null) {
			context.unregisterReceiver(networkReceiver);
			networkReceiver = null;
			receiverRegistered = false;
		} else {
			if (SkynetConfig.DEBUG_VERSION) {
				Log.d("UserLoginPlugin", "unregisterNetworkReceiver mNetworkReceiver:"
						+ networkReceiver + ",mContext:" + context);
			}
		}
	}

	/** 登陆进程尝试次数. */
	private int retryCount;

	/**
	 * Sets retryCount to 1, so the next retryBgLogin computes its delay from 2. Removing before
	 * posting leaves exactly one pending copy of backgroundLoginTask, however often this is
	 * called.
	 */
	final void resetLogin() {
		retryCount = 1;
		if (SkynetConfig.DEBUG_VERSION) {
			Log.i("UserLoginPlugin", "reset login");
		}
		removeCallbacks(backgroundLoginTask);
		post(backgroundLoginTask);
	}

	/**
	 * One instance is created when the object is built and reused everywhere, so removeCallbacks
	 * in resetLogin finds the same Runnable that post and postDelayed queued.
	 */
	private Runnable backgroundLoginTask = new BackgroundLoginTask(this);

	/**
	 * A shared callback for the background path; backgroundLogin hands it to getAccountInfo.
	 */
	AccountCallback accountCallback = new BackgroundAccountCallback(this);

	public void removeCallbacks(Runnable runnable) {
		mainHandler.removeCallbacks(runnable);
	}

	/**
	 * Sets loginType 2 and the background mode. It then either reuses a saved token or, when none
	 * is saved, asks the server to create a device user (request kind 4).
	 */
	final void backgroundLogin() {
		if (SkynetConfig.DEBUG_VERSION) {
			Log.i("UserLoginPlugin", "begins to login in background...");
		}
		loginType = 2;
		loginMode = LOGIN_MODE_BACKGROUND;
		String accessToken = userHelper.getAccessToken();
		String tokenSecret = userHelper.getTokenSecret();
		// Both values must be non-null. If either one is missing, the code falls through to
		// device-user creation rather than a partial token login.
		if (accessToken != null && tokenSecret != null) {
			SkynetCache cache = SkynetCache.get();
			cache.put("access_token", accessToken);
			cache.put("token_secret", tokenSecret);
			cache.put("is_token_ready", true);
			cache.commit();
			getAccountInfo(accountCallback, true, true);
		} else {
			// 4: 创建设备用户
			RequestTask request = RequestTaskFactory.create(context, 4);
			request.setCallback(new DeviceUserLoginCallback(this));
			request.execute();
		}
	}

	final void retryBgLogin() {
		if (SkynetConfig.DEBUG_VERSION) {
			Log.d("UserLoginPlugin", "retryBgLogin");
		}
		// The delay doubles with each retry: retryCount 2 gives 2^2*15 = 60 s, 3 gives 120 s, 4
		// gives 240 s, and from 8 on (2^8*15 = 3840) the value is capped at 3600 s.
		retryCount++;
		int delayTime; // 秒
		delayTime = (int) Math.min(Math.pow(2.0, retryCount) * 15, 3600); // 延迟的时间
		if (delayTime > 3600) {
			Log.i("UserLoginPlugin", "Login progress failed too many times, stop trying.");
		} else {
			if (SkynetConfig.DEBUG_VERSION) {
				Log.e("UserLoginPlugin", "background login times " + retryCount + " and delay "
						+ delayTime + " s");
			}
			// delayTime is in seconds, so it is multiplied by 1000 for the handler's millisecond
			// delay.
			postDelayed(backgroundLoginTask, (delayTime * 1000));
		}
	}

	public void postDelayed(Runnable task, long millis) {
		mainHandler.postDelayed(task, millis);
	}

	/**
	 * Stores username for later callbacks, marks loginType 1 with the account-password mode, and
	 * sends request kind 0 with the credentials to PasswordLoginCallback.
	 */
	public void ledouLoginAction(String username, String password) {
		if (SkynetConfig.DEBUG_VERSION) {
			Log.i("UserLoginPlugin", "ledouLoginAction");
		}
		loginType = 1;
		this.username = username;
		loginMode = LOGIN_MODE_ACCOUT_PASSWORD;
		// 0: 用户名密码登录
		final RequestTask request = RequestTaskFactory
				.create(context, 0);
		request.addParam("login_name", username);
		request.addParam("login_password", password);
		// The verification code left by the last post(action, ...) form is sent only when it is
		// non-empty.
		if (verifyCode != null && !TextUtils.isEmpty(verifyCode)) {
			request.addParam("verifycode", verifyCode);
		}

		request.setCallback(new PasswordLoginCallback(this));
		request.execute();
	}

	/**
	 * Logs in with a stored token account: loginType 2, token-secret mode. A null account is only
	 * logged, and no callback or handler is told.
	 */
	public void ledouLoginActionByToken(LedouAccounts account) {
		if (SkynetConfig.DEBUG_VERSION) {
			Log.i("UserLoginPlugin", "ledouLoginActionByToken");
		}
		loginType = 2;
		loginMode = LOGIN_MODE_TOKEN_SECRET;
		// saveToken puts the token into userHelper and SkynetCache before the account-info task is
		// queued.
		if (account != null) {
			String token = account.token;
			String secret = account.secret;
			saveToken(token, secret);
			if (SkynetConfig.DEBUG_VERSION) {
				Log.d("UserLoginPlugin", "token and secret saved");
			}
			getAccountInfo(new TokenLoginCallback(this), true, true);
		} else {
			if (SkynetConfig.DEBUG_VERSION) {
				Log.d("UserLoginPlugin", "\u8d26\u53f7\u4e3a\u7a7a\uff01");
			}
		}
	}

	/**
	 * account must be non-null here, because its appkey, token and openid fields are read
	 * directly. Sends request kind 15 with those values and the optional verification code.
	 */
	public void ledouLoginActionByOAuth(LedouAccounts account) {
		if (SkynetConfig.DEBUG_VERSION) {
			Log.i("UserLoginPlugin", "ledouLoginActionByOAuth");
		}
		loginType = 2;
		loginMode = LOGIN_MODE_OAUTH;
		// 15: OAuth登录
		final RequestTask request = RequestTaskFactory
				.create(context, 15);
		request.addParam("app_key", account.appkey);
		request.addParam("access_token", account.token);
		request.addParam("open_id", account.openid);
		if (verifyCode != null && !TextUtils.isEmpty(verifyCode)) {
			request.addParam("verifycode", verifyCode);
		}

		request.setCallback(new OAuthLoginCallback(this));
		request.execute();
	}

	/**
	 * Status constants 1, 2 and -1 together with a single completion hook.
	 */
	public interface LoginOptions {
		static final int STATUS_OK = 1;
		static final int STATUS_PENDING = 0x02;
		static final int STATUS_FAILED = -1;

		public void onComplete();
	}

	List<LoginOptions> loginOptions;

	/**
	 * isRegist chooses between the register event and the session-start event. Both need player.id
	 * to parse as an Integer; a non-numeric id or a null account throws, the exception is
	 * swallowed, and nothing is reported.
	 */
	protected void setTrackEvent(Account account, boolean isRegist) {
		try {
			Integer cGameId = Integer.valueOf(account.player.id);
			if (isRegist) {
				CalbeDexAPI.onRegisterEvent(cGameId);
			} else {
				CalbeDexAPI.onSessionStartEvent(cGameId);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * A GET with no form; PaymentGroupCallback receives the result.
	 */
	private void requestPaymentGroup() {
		String action = "get_player_payment_group";
		ApiClient.request("GET", action, null,
				257, null,
				new PaymentGroupCallback(
						this));
	}

	/**
	 * Sets loginType 1, stores username and switches to the new-user mode. It then copies the four
	 * LoginParams fields and registers with registerAgreement false, reporting through a
	 * RegisterCallback that wraps cb.
	 */
	public void register(LoginParams paramsHolder, PluginResultHandler cb) {
		loginType = 1;
		this.username = paramsHolder.username;
		loginMode = LOGIN_MODE_REG_NEW_USER;
		final String username = paramsHolder.username;
		final String password = paramsHolder.password;
		final String verifyCode = paramsHolder.verifyCode;
		final String encryptType = paramsHolder.type;
		final RequestCallback callback = new RegisterCallback(
				this, cb);
		registerUser(username, password, verifyCode, encryptType, false,
				callback);
	}

	private void registerUser(final String username, final String password,
			final String verifyCode, final String encryptType,
			boolean registerAgreement, final RequestCallback callback) {

		// RegisterTask runs on the ApiClient executor, so registration does not block the caller's
		// thread.
		ApiClient.getExecutor().execute(
		        new RegisterTask(this, encryptType, username, verifyCode, password, callback));
	}

	/**
	 * Login modes recorded in loginMode: 1 background, 2 account-password, 3 new user, 4
	 * token-secret, 5 OAuth, 6 module, 8 guest.
	 */
	private static final int LOGIN_MODE_ACCOUT_PASSWORD = 2;
	static final int LOGIN_MODE_REG_NEW_USER = 3;
	private static final int LOGIN_MODE_BACKGROUND = 1;
	private static final int LOGIN_MODE_TOKEN_SECRET = 4;
	private static final int LOGIN_MODE_OAUTH = 5;
	private static final int LOGIN_MODE_MODULE = 6;
	static final int LOGIN_MODE_GUEST = 8;
	/**
	 * Stays -1 until the first login path sets it.
	 */
	int loginMode = -1;

	/**
	 * Reports action event 1102, queues AccountRetrievedTask on the main thread and marks the
	 * session authorized in SkynetCache. Before replacing this.account it logs the previous
	 * account out. It then branches: online games fire the payment group, analysis, privacy, grade
	 * and open id requests without waiting for each other, while other games first resolve gameUid
	 * through checkGameUid and only then request the open id.
	 */
	public void onAccountRetrieveSucceeded(Account account) {
		CalbeDexAPI.onActionReportEvent(1102);
		post(new AccountRetrievedTask(this));
		loggedIn = true;
		SkynetCache.get().put("IsAuthorized", true);
		Player player = account.player;
		Sina sina = account.sina;
		Tencent tencent = account.tencent;
		Renren renren = account.renren;

		// 如果重新登陆，则先把上一次登陆账户退出
		if (this.account != null) {
			// openId still holds the previous session's value at this point, because
			// dlogLoginTrack overwrites it later.
			dlogLogoutTrack(this.account.player.id, openId, this.account.game.id);
		} else {
			if (SkynetConfig.DEBUG_VERSION) {
				Log.d("UserLoginPlugin", "mAccount is null, dlogLogoutTrack no report!");
			}
		}

		// The previous account is replaced only after its logout was reported, so the logout call
		// gets the old player and game ids.
		this.account = account;
		playerId = player.id;
		gameId = account.game.id;

		// The online branch does not set gameUid, so requestOpenId caches whatever value the field
		// already holds.
		if (SkynetConfig.isOnlineGame()) {
			requestPaymentGroup();
			// 分析平台的统计
			analysisStartApp();
			// 获取用户的隐私设置
			getPrivacy(player);
			// 获取用户的等级信息
			getPlayerGrade();
			requestOpenId(account);
		} else {
			// 获取用户游戏ID
			checkGameUid(playerId, new PluginResultHandler() {

				// Only an OK result goes on to requestOpenId; any other status is passed unchanged
				// to resultHandler.
				@Override
				public void onHandlePluginResult(PluginResult pluginResult) {
					if (PluginResult.Status.OK == pluginResult.getStatus()) {
						if (SkynetConfig.DEBUG_VERSION) {
							Log.d("UserLoginPlugin", "onAccountRetrieveSucceeded checkUid result:"
									+ pluginResult.getMessage());
						}
						// 获取玩家id
						JSONObject userData;
						try {
							// The message is expected to look like {"result":{"player_id":"123"}},
							// which sets gameUid to "123".
							userData = new JSONObject(pluginResult.getMessage())
									.getJSONObject("result");
							gameUid = userData.getString("player_id");
							if (SkynetConfig.DEBUG_VERSION) {
								Log.d("UserLoginPlugin", "result data json:" + userData.toString()
										+ " | GameUid:" + gameUid);
							}
							requestOpenId(account);
						} catch (JSONException e) {
							// A message without that shape is reported to resultHandler as an
							// ERROR carrying the localized "server_error" string.
							e.printStackTrace();
							resultHandler.onHandlePluginResult(new PluginResult(
									PluginResult.Status.ERROR, getString("server_error")));
						}
					} else
						resultHandler.onHandlePluginResult(pluginResult);
				}
			});
		}

	}

	/**
	 * Caches the player id, gameUid, game id and nickname in SkynetCache and saves login info
	 * through userHelper. It then POSTs to account/openid_sessionid, parses the reply into
	 * SocialLoginId and sends it to an OpenIdCallback that holds the account.
	 */
	final void requestOpenId(Account account) {
		SkynetCache cache = SkynetCache.get();
		cache.put("Userid", playerId);
		cache.put("GameUid", gameUid);
		cache.put("Gameid", account.game.id);
		cache.put("Username", account.player.nickname);
		cache.commit();

		if (SkynetConfig.DEBUG_VERSION) {
			Log.d("UserLoginPlugin", "onAccountRetrieveSucceeded userId:" + playerId + ",gameUid:"
					+ gameUid);
		}

		// A non-empty phone is passed as both of the first two arguments; otherwise the nickname
		// and an empty string are passed.
		if (!TextUtils.isEmpty(account.player.phone))
			userHelper.saveLoginInfo(account.player.phone, account.player.phone, playerId, gameUid);
		else
			userHelper.saveLoginInfo(account.player.nickname, "", playerId, gameUid);

		OpenIdCallback cb = new OpenIdCallback(this, account);
		final String playerId = account.player.id;

		HashMap<String, Object> form = new HashMap<String, Object>();
		form.put("player_id", playerId);
		// extraInfo is sent only when non-empty, so the default empty string adds no key.
		if (!TextUtils.isEmpty(extraInfo)) {
			form.put("extraInfo", extraInfo);
		}

		form.put("sign_version", "0");
		String actionName = "account/openid_sessionid";
		ApiClient.request("POST", actionName, form,
				4353, SocialLoginId.class, cb);
	}

	/**
	 * dlog登录统计接口
	 */
	final void dlogLoginTrack(String userId, String openId, String gameId) {
		// Runs only when dlogIsEnable finds the dlog class. In that case it records openId for
		// later logout and for getExtendValue("OPEN_ID"), calls PlayerLogin by reflection and
		// stores gameId under the "key_online_game_dlog_gid" preference.
		if (dlogIsEnable()) {
			if (SkynetConfig.DEBUG_VERSION) {
				Log.d("SkynetDlog", "dlogLoginTrack userId:" + userId + " openId:" + openId
						+ " gameId:" + gameId + " gameUid:" + gameUid);
			}
			// This is the only place in this class that assigns openId, so without dlog the field
			// keeps its initial empty string.
			this.openId = openId;
			PluginInterface dlogPlugin = PluginManager.getDefault(null).findPlugin("dlog");
			dlogPlugin.invoke("PlayerLogin", new Class<?>[] { String.class, String.class,
			        String.class }, new Object[] { userId, openId, gameId });

			// Removes the preference before writing it, so the stored game id always comes from
			// the latest login.
			PreferenceUtils.remove("key_online_game_dlog_gid");
			PreferenceUtils.putString("key_online_game_dlog_gid", gameId);
		}
	}

	/**
	 * dlog登出统计接口
	 */
	private void dlogLogoutTrack(String userId, String openId, String gid) {
		// Same class-presence check as the other dlog calls; without it nothing is reported.
		if (dlogIsEnable()) {
			PluginInterface dlogPlugin = PluginManager.getDefault(null).findPlugin("dlog");
			dlogPlugin.invoke("PlayerLogout", new Class<?>[] { String.class, String.class,
			        String.class }, new Object[] { userId, openId, gid });
		}
	}

	/**
	 * dlog游戏注册统计接口
	 */
	final void dlogRegisterTrack(String userId, String openId, String gameId) {
		if (dlogIsEnable()) {
			PluginInterface dlogPlugin = PluginManager.getDefault(null).findPlugin("dlog");
			dlogPlugin.invoke("PlayerRegister", new Class<?>[] { String.class, String.class,
			        String.class }, new Object[] { userId, openId, gameId });
		}
	}

	/**
	 * dlog自定义事件接口，对请求的url调用情况进行统计
	 */
	final void dlogCustomTrack(String urlAlias) {
		// RequestManager calls this with every generic action name, sending a CustomEvent with
		// fixed event id and key names and the action as the value.
		if (dlogIsEnable()) {
			PluginInterface dlogPlugin = PluginManager.getDefault(null).findPlugin("dlog");
			dlogPlugin.invoke("CustomEvent", new Class<?>[] { String.class, String.class,
			        String.class }, new Object[] { "event_id_custom", "url_suffix", urlAlias });

		}
	}

	/**
	 * The lookup is repeated on every call, with no caching, and a class missing from the
	 * classpath simply yields false.
	 */
	private static boolean dlogIsEnable() {
		boolean isEnable = false;
		try {
			// Passing false avoids running the class's static initializer; only its presence
			// matters.
			Class.forName("com.calbedex.v2.CalbeDexV2API", false,
					UserLoginPlugin.class.getClassLoader());
			isEnable = true;
		} catch (Throwable e) {
			// Catching Throwable also covers linkage errors such as NoClassDefFoundError, not just
			// ClassNotFoundException.
			if (SkynetConfig.DEBUG_VERSION) {
				Log.e("SkynetDlog", "dlog jar is no found!");
			}
		}

		return isEnable;
	}

	/**
	 * POSTs with no form; PrivacyCallback gets the PrivacyInfo reply together with the player.
	 */
	private void getPrivacy(Player player) {
		ApiClient.request("POST", "accounts/getPrivacy", null,
				4353, PrivacyInfo.class,
				new PrivacyCallback(this, player));
	}

	/**
	 * A GET whose GradeInfo reply goes to GradeCallback; getExtendValue("GRADE_ID") reads
	 * gradeInfo.
	 */
	private void getPlayerGrade() {
		ApiClient.request("GET", "game/v2/get_player_grade", null,
				257, GradeInfo.class, new GradeCallback(this));
	}

	/**
	 * Any failure is swallowed without a log: a missing analysis plugin, a failed cast, or a
	 * failed package-info lookup.
	 */
	private void analysisStartApp() {
		try {
			PluginManager manager = PluginManager.getDefault(null);
			AdAnalysisPluginInterface plugin = (AdAnalysisPluginInterface) manager
			        .findPlugin("analysis");
			Context context = SkynetCache.get().getApplicationContext();
			String versionName = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
			plugin.analysisStartApp(context, versionName);
		} catch (Exception e) {
		}
	}

	/**
	 * Logs in from the saved token alone. Without one, the listener gets a ServerError with
	 * err_code -1 and the localized "unmatched_username_pwd" text.
	 */
	public void loginDirectly(AccountCallback listener, int loginMode) {
		if (SkynetConfig.DEBUG_VERSION) {
			Log.i("UserLoginPlugin", "loginDirectly");
		}
		loginType = 2;
		String accessToken = userHelper.getAccessToken();
		String tokenSecret = userHelper.getTokenSecret();
		// On success the token is mirrored into SkynetCache with is_token_ready set, the same as
		// backgroundLogin.
		if (accessToken != null && tokenSecret != null) {
			SkynetCache cache = SkynetCache.get();
			cache.put("access_token", accessToken);
			cache.put("token_secret", tokenSecret);
			cache.put("is_token_ready", true);
			cache.commit();
			if (SkynetConfig.DEBUG_VERSION) {
				Log.d("UserLoginPlugin", "token and secret loaded");
			}
			getAccountInfo(listener, true, true);
		} else {
			ServerError error = new ServerError();
			error.err_code = -1;
			error.err_detail = getString("unmatched_username_pwd");
			// A null listener means a missing token produces no signal at all.
			if (listener != null)
				listener.onAccountError(error);
		}
	}

	@Override
	public ResourceLoader getResourceManager() {
		return resourceManager;
	}

	public ResourceLoader getResourceLoader() {
		return resourceLoader;
	}

	public UserHelper getUserHelper() {
		return userHelper;
	}

	/**
	 * 获取屏幕密度
	 */
	public float getDensity() {
		return density;
	}

	/**
	 * AccountInfoTask runs on the ApiClient executor; isLogin and refreshToken are passed to it
	 * unchanged.
	 */
	public void getAccountInfo(final AccountCallback listener, boolean isLogin, boolean refreshToken) {
		ApiClient.getExecutor().execute(new AccountInfoTask(this, isLogin, refreshToken, listener));
	}

	/**
	 * Persists the pair through userHelper and also mirrors it into SkynetCache with
	 * is_token_ready, so both stores agree after every call.
	 */
	public void saveToken(String token_key, String tokenSecret) {
		userHelper.saveToken(token_key, tokenSecret);
		SkynetCache cache = SkynetCache.get();
		cache.put("access_token", token_key);
		cache.put("token_secret", tokenSecret);
		cache.put("is_token_ready", true);
		cache.commit();
	}

	public static class User extends BaseModel {
		public String userID;
		public String username;
		public String avatarUrl;
	}

	/**
	 * Filled by post("register", ...) from the form keys username, password, verify_code and type.
	 */
	public static final class LoginParams {
		public String username;
		public String password;
		public String verifyCode;
		public String type;
	}

	/**
	 * A non-static inner class; getExtendValue boxes gradeId for the "GRADE_ID" key.
	 */
	class GradeInfo {
		public String gradeName;
		public int gradeId;
	}

	/**
	 * Returns null when no reference is held or when the activity has been garbage-collected.
	 */
	public Activity getActivity() {
		return activityRef == null ? null : activityRef.get();
	}

	public Account getAccount() {
		return account;
	}

	boolean isRefreshing;

	/**
	 * Delegates to resourceManager, so this needs onInitialize to have run first.
	 */
	@Override
	public String getString(String key) {
		return resourceManager.getString(key);
	}

	@Override
	public Drawable getDrawable(String key) {
		return resourceManager.getDrawable(key);
	}

	public int getColor(String key) {
		return resourceManager.getColor(key);
	}

	/**
	 * Plugin's post is routed to the main-looper handler, so the login callbacks queued here run
	 * on the UI thread.
	 */
	@Override
	public void post(Runnable r) {
		mainHandler.post(r);
	}

	/**
	 * Account lookups report exactly one of these outcomes; loginDirectly calls onAccountError
	 * itself when no token is saved.
	 */
	public interface AccountCallback {
		void onAccountRetrieved(Account acc);

		void onAccountError(ServerError error);
	}

	/**
	 * 返回隐私设置
	 */
	public PrivacyInfo getPrivacyInfo() {
		return privacyInfo;
	}

	/**
	 * 返回用户支付组信息
	 */
	public PlayerGroup getPlayerGroup() {
		return playerGroup;
	}

	/**
	 * 返回登录来源
	 */
	public String getExtraInfo() {
		return extraInfo;
	}

	@Override
	public void handlePluginMessage(Message msg) {
		int what = msg.what;
	}

	/**
	 * Creates a new guest account with request kind 16. It sets loginType 2 but leaves loginMode
	 * as it was.
	 */
	final void ledouGuestLogin() {
		if (SkynetConfig.DEBUG_VERSION) {
			Log.d("UserLoginPlugin", "ledouGuestLogin()");
		}
		this.loginType = 2;
		// 16: 游客登录
		final RequestTask request = RequestTaskFactory
				.create(context, 16);
		request.setCallback(new GuestLoginCallback(this));
		request.execute();
	}

	/**
	 * Sets the guest mode before GuestAccountInfoTask starts on the executor, so code that reads
	 * loginMode afterwards sees 8.
	 */
	public void getGuestAccountInfo(final AccountCallback listener,
			final boolean isLogin, final boolean refreshToken) {
		loginMode = LOGIN_MODE_GUEST;
		ApiClient.getExecutor().execute(new GuestAccountInfoTask(this, isLogin, refreshToken, listener));
	}

	/**
	 * The key under which GuestManager stores the guest credentials that guestLogin reads back.
	 */
	String guestName = "guest";

	/**
	 * Reuses cached guest credentials when they exist. In that case it fetches account info with
	 * refreshToken false; otherwise it asks the server for a new guest through ledouGuestLogin.
	 */
	public void guestLogin(final PluginResultHandler loginHandler) {
		if (SkynetConfig.DEBUG_VERSION) {
			Log.d("UserLoginPlugin", "guestLogin");
		}
		// A null handler throws a RuntimeException, because every later guest result is delivered
		// through resultHandler.
		if (loginHandler == null) {
			if (SkynetConfig.DEBUG_VERSION) {
				Log.e("UserLoginPlugin", "bindLedouAcount->PluginResultHandler is null!");
			}
			throw new RuntimeException("PluginResultHandler is null !");
		}
		resultHandler = loginHandler;
		GuestManager gm = GuestManager.getInstance(context);
		Map<String, String> guestInfo = gm.getGuestInfo(guestName);
		// getGuestInfo returns a map with "token" and "secret" entries, and saveToken stores them.
		if (guestInfo != null) {
			saveToken(guestInfo.get("token"), guestInfo.get("secret"));
			getGuestAccountInfo(new GuestAccountCallback(this), true, false);
		} else {
			ledouGuestLogin();
		}
	}

	/**
	 * 自动登录方法
	 * 
	 * @param loginHandler
	 */
	@Override
	public void autoLogin(final PluginResultHandler loginHandler) {
		// The handler is stored before dispatch, so the OAuth callbacks created below can report
		// through resultHandler.
		resultHandler = loginHandler;
		// The "login_type" preference selects the path: "guest", "weixin" or "qq". Any other
		// non-empty value starts nothing and does not call loginHandler here.
		final String loginType = PreferenceUtils.getString("login_type");
		if (TextUtils.isEmpty(loginType)) {
			loginHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR,
					"local token is null"));
			return;
		} else if (loginType.equals("guest")) {
			guestLogin(loginHandler);
		} else if (loginType.equals("weixin")) {
			LocalRecordLoginInterface plugin = (LocalRecordLoginInterface) PluginManager
			        .getDefault(null).findPlugin("weixin");
			plugin.loginWithLocalRecord(new PluginResultHandler() {

				@Override
				public void onHandlePluginResult(PluginResult pluginResult) {
					if (PluginResult.Status.OK == pluginResult.getStatus()) {
						// An OK raw message is a map holding "path" for the OAuth GET and
						// "login_platform", which is kept in loginPlatform for the callbacks.
						Map<String, String> map = (Map<String, String>) pluginResult.getRawMessage();
						String path = map.get("path");
						loginPlatform = map.get("login_platform");
						requestOauth("GET", path,
								new HashMap<String, String>(), new WeixinAutoLoginCallback(UserLoginPlugin.this));
					} else {
						loginHandler.onHandlePluginResult(pluginResult);
					}
				}
			});

		} else if (loginType.equals("qq")) {
			PluginInterface plugin = PluginManager.getDefault(null).findPlugin("qq");
			((LocalRecordLoginInterface) plugin).loginWithLocalRecord(new PluginResultHandler() {

				@Override
				public void onHandlePluginResult(PluginResult pluginResult) {
					if (PluginResult.Status.OK == pluginResult.getStatus()) {
						Map<String, String> map = (Map<String, String>) pluginResult.getRawMessage();
						String path = map.get("path");
						loginPlatform = map.get("login_platform");
						requestOauth("GET", path,
								new HashMap<String, String>(), new QQAutoLoginCallback(UserLoginPlugin.this));
					} else {
						loginHandler.onHandlePluginResult(pluginResult);
					}
				}
			});
		}
	}

	/**
	 * Loads the string resources from "dorribex/noui" and builds loginActions. post(action, ...)
	 * and every getString call rely on both, so this must run before them.
	 */
	@Override
	protected void onInitialize(Context context) {
		this.resourceManager = new ResourceLoader(context);

		this.resourceManager.addResource("dorribex/noui", "string", "values.xml");

		this.resourceManager.load();

		loginActions = new ArrayList<String>();
		loginActions.add("login");
		loginActions.add("register");

	}

	/**
	 * Queues a LoginListenerNotifier on the main thread for each plugin implementing
	 * OnLoginListener. It then asks the "push" plugin to bind the current activity with the
	 * "Userid" that requestOpenId cached.
	 */
	final void invokeOnLoginListener() {
		List<PluginInterface> plugins = PluginManager.getDefault(null).findAllPlugins(
				OnLoginListener.class);
		for (PluginInterface pluginInterface : plugins) {
			// findAllPlugins returns PluginInterface values, so each one is checked against
			// OnLoginListener before it is handed to the notifier.
			if (pluginInterface instanceof OnLoginListener) {
				post(new LoginListenerNotifier(this, pluginInterface));
			}
		}
		// 需要把uid 通知push推送
		Class<?>[] classes = new Class<?>[] { Activity.class, String.class };
		Object[] args = new Object[] { SkynetCache.get().getCurrentActivity(),
		        (String) SkynetCache.get().get("Userid") };
		invokePluginMethod("push", "bindUidAndUdid", classes, args);
	}

	/**
	 * Looks up the named plugin and returns whatever its invoke gives back; invokeOnLoginListener
	 * ignores that value.
	 */
	private static Object invokePluginMethod(String pluginName, String action,
			Class<?> paramTypes[], Object params[]) {
		PluginInterface pc = PluginManager.getDefault(null).findPlugin(pluginName);
		return pc.invoke(action, paramTypes, params);
	}

	/**
	 * Every GET goes straight to RequestManager; there is no login or register dispatch as in
	 * post.
	 */
	@Override
	public void get(String actionName, HashMap<String, Object> forms, PluginResultHandler handler) {
		RequestManager("GET", actionName, forms, handler);
	}

	private Method pluginMethod = null;

	private String openId = "";

	/**
	 * form must be non-null, because it is read before the dispatch. "login" and "register" get
	 * special handling, and every other action is sent as a generic POST through RequestManager.
	 */
	@Override
	public void post(final String actionName, HashMap<String, Object> form,
			PluginResultHandler handler) {
		if (SkynetConfig.DEBUG_VERSION) {
			Log.d("UserLoginPlugin", "action=" + actionName);
		}
		verifyCode = (String) form.get("verifycode");
		switch (loginActions.indexOf(actionName)) {
		case -1:
			RequestManager("POST", actionName, form, handler);
			break;
		case 0: {
			if (handler == null) {
				throw new RuntimeException("PluginResultHandler is null !");
			}
			resultHandler = handler;
			String username = (String) form.get("username");
			String password = (String) form.get("password");
			// Integer.MIN_VALUE only serves as a placeholder. A "type" stored as a String, for
			// example "2", throws ClassCastException, and a missing one fails on unboxing; both
			// end as "params error!".
			int type = Integer.MIN_VALUE;
			try {
				type = (Integer) form.get("type");
			} catch (Exception e) {
				handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR,
						"params error!"));
				e.printStackTrace();
				break;
			}

			// 2 means username and password, 4 guest, 1 background login, and 3 a saved account
			// looked up by username; any other integer returns a plain ERROR.
			switch (type) {
			case 2:
				ledouLoginAction(username, password);
				break;
			case 4:
				guestLogin(handler);
				break;
			case 1:
				backgroundLogin(handler);
				break;
			case 3:
				// A saved token account is preferred over a saved OAuth account. A null username,
				// or no saved account of either kind, returns a plain ERROR.
				if (username == null) {
					handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR));
					break;
				}
				LedouAccounts tokenAccount = AccountStore.getInstance().getTokenAccount(context, username);
				if (tokenAccount == null) {
					LedouAccounts oauthAccount = AccountStore.getInstance().getOAuthAccount(username);
					if (oauthAccount == null) {
						handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR));
						break;
					}
					ledouLoginActionByOAuth(oauthAccount);
				} else {
					ledouLoginActionByToken(tokenAccount);
				}
				break;
			default:
				handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR));
				break;
			}
			break;
		}
		case 1: {
			if (handler == null) {
				throw new RuntimeException("PluginResultHandler is null !");
			}
			resultHandler = handler;
			LoginParams loginParams = new LoginParams();
			loginParams.username = (String) form.get("username");
			// The register path reads "verify_code", while the verifyCode field above is taken
			// from "verifycode".
			loginParams.verifyCode = (String) form.get("verify_code");
			loginParams.password = (String) form.get("password");
			loginParams.type = (String) form.get("type");
			register(loginParams, handler);
			break;
		}

		}
	}

	/**
	 * Adds channel and device identifiers to the caller's own map, records a dlog custom event and
	 * picks the request kind: 257 for GET, otherwise 4353. Action names containing
	 * "/v1/bbs/plugin" are forced to 257 whatever the method.
	 */
	public void RequestManager(String method, String actionName, HashMap<String, Object> params,
			PluginResultHandler handler) {
		dlogCustomTrack(actionName);
		params.put("channel_id", SkynetCache.get().getChannelId());
		params.put("udid", DeviceUtils.getDeviceId(context));
		params.put("nudid", NudidUtils.getNudid(context));
		params.put("device_identifier", DeviceUtils.getDeviceId(context));
		params.put("sign_version", 0);
		int type = "GET".equals(method) ? 257 : 4353;

		if (actionName.contains("/v1/bbs/plugin")) {
			type = 257;
		}

		// 绑定账号
		if ("accounts/accountBind".equals(actionName)) {
			// Account binding takes the open id and platform from SkynetCache rather than from the
			// caller.
			String openId = (String) SkynetCache.get().get("open_id");
			String platform = (String) SkynetCache.get().get("platform");
			if (SkynetConfig.DEBUG_VERSION) {
				Log.d("UserLoginPlugin", "accounts/accountBind platform:" + platform + ",open_id:"
						+ openId);
			}
			params.put("open_id", openId);
			params.put("platform", platform);
		}

		// A "noui_form" entry with that same value switches to a raw request with
		// FormRequestCallback; anything else gets a JSON request handled by JsonRequestCallback.
		if (params.get("noui_form") != null && params.get("noui_form").equals("noui_form")) {
			ApiClient.requestRaw(method, actionName, params, type,
					new FormRequestCallback(this, handler));
		} else {
			ApiClient.request(method, actionName, params, type,
					null, new JsonRequestCallback(this, handler));
		}
	}

	/**
	 * Returns the stored usernames in store order, or null rather than an empty list when no
	 * account is stored.
	 */
	@Override
	public ArrayList<String> getAccountList() {
		List<LedouAccounts> accounts = AccountStore.getInstance().getAccounts();
		if (!accounts.isEmpty()) {
			ArrayList<String> returnData = new ArrayList<String>();
			for (LedouAccounts account : accounts) {
				returnData.add(account.username);
			}
			return returnData;
		}
		return null;
	}

	String username;
	String loginPlatform;

	@Override
	public void socialLogin(Activity activity, int loginType, HashMap<String, Object> params,
			PluginResultHandler pluginResultHandler) {
		resultHandler = pluginResultHandler;

		// Wraps the provider's result. OK starts an OAuth GET on the returned path with a
		// SocialLoginCallback, and CANCEL or any other status is forwarded unchanged to
		// resultHandler when one is set.
		PluginResultHandler mPluginResultHandler = new PluginResultHandler() {
			@Override
			public void onHandlePluginResult(final PluginResult pluginResult) {
				String msg = pluginResult.getMessage();
				if (SkynetConfig.DEBUG_VERSION && msg != null) {
					Log.d("UserLoginPlugin", msg);
				}
				if (PluginResult.Status.OK == pluginResult.getStatus()) {
					Map<String, String> oauthRequestPara = (Map<String, String>) pluginResult
							.getRawMessage();
					String path = oauthRequestPara.get("path");
					loginPlatform = oauthRequestPara.get("login_platform");
					requestOauth("GET", path, new HashMap<String, String>(),
							new SocialLoginCallback(UserLoginPlugin.this));
				} else if (PluginResult.Status.CANCEL == pluginResult.getStatus()) {
					if (SkynetConfig.DEBUG_VERSION) {
						Log.d("UserLoginPlugin",
								"socialLogin mPluginResultHandler:" + resultHandler);
					}
					if (resultHandler != null) {
						resultHandler.onHandlePluginResult(pluginResult);
					}
				} else {
					if (SkynetConfig.DEBUG_VERSION) {
						Log.d("UserLoginPlugin",
								"socialLogin mPluginResultHandler:" + resultHandler);
					}
					if (resultHandler != null) {
						resultHandler.onHandlePluginResult(pluginResult);
					}
				}
			}
		};
		// 9, 10 and 11 select the three reflective plugins; any other loginType does nothing and
		// reports nothing.
		switch (loginType) {
		case 9: // QQ
			// An uninitialized provider reports ERROR with the localized "sdkinit_fail" text and
			// returns before any reflection.
			if (!qqOpenInit) {
				resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR,
						getString("sdkinit_fail")));
				if (SkynetConfig.DEBUG_VERSION) {
					Log.e("UserLoginPlugin", "qq openSDK未初始化或初始化失敗");
				}
				return;
			}
			try {
				// getDeclaredMethod finds only methods declared on that class itself, and a fresh
				// plugin instance is created on every login.
				Method method = qqPluginClass.getDeclaredMethod("login", Activity.class,
						String.class, PluginResultHandler.class);
				method.invoke(qqPluginClass.newInstance(), activity, "", mPluginResultHandler);
			} catch (Exception e) {
				// A reflection failure is only logged; the caller's handler is not notified, so it
				// waits with no result.
				if (SkynetConfig.DEBUG_VERSION) {
					Log.e("UserLoginPlugin", "调用QQ openSDK登录失败" + e);
				}
			}
			break;
		case 10: // 微信
			if (!weixinInit) {
				resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR,
						getString("sdkinit_fail")));
				if (SkynetConfig.DEBUG_VERSION) {
					Log.e("UserLoginPlugin", "微信 libammSDK未初始化或初始化失敗");
				}
				return;
			}
			try {
				Method method = weixinPluginClass.getDeclaredMethod("login", Activity.class,
						String.class, PluginResultHandler.class);
				method.invoke(weixinPluginClass.newInstance(), activity, "", mPluginResultHandler);
			} catch (Exception e) {
				if (SkynetConfig.DEBUG_VERSION) {
					Log.e("UserLoginPlugin", "调用微信 libammSDK登录失败" + e);
				}
			}

			break;
		case 11: // 新浪
			if (!sinaInit) {
				resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR,
						getString("sdkinit_fail")));
				if (SkynetConfig.DEBUG_VERSION) {
					Log.e("UserLoginPlugin", "新浪插件未初始化或初始化失敗");
				}
				return;
			}
			try {
				Method method = sinaPluginClass.getDeclaredMethod("showLoginView", Activity.class,
						PluginResultHandler.class);
				method.invoke(sinaPluginClass.newInstance(), activity, mPluginResultHandler);
			} catch (Exception e) {
				if (SkynetConfig.DEBUG_VERSION) {
					Log.e("UserLoginPlugin", "调用Sina登录失败" + e);
				}
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Sets loginType 2 and module mode, saves the tokens and fetches account info for
	 * ModuleLoginCallback.
	 */
	public void onModulePluginSuccessAction(final String accessToken, final String tokenSecret,
			final int type) {
		this.loginType = 2;
		this.loginMode = LOGIN_MODE_MODULE;
		saveToken(accessToken, tokenSecret);
		getAccountInfo(new ModuleLoginCallback(this), true, true);
	}

	@Override
	public void socialInit(Activity activity, HashMap<String, Object> params) {
		// Each of the three plugins is loaded in its own try, so a missing class or a failed init
		// for one leaves the other two unaffected.
		try {
			qqPluginClass = Class.forName("com.dornero.android.user.tencent.TencentUserPlugin");
			Method method = qqPluginClass.getMethod("init", Activity.class, Map.class);
			method.invoke(qqPluginClass.newInstance(), activity, params);
			// The flag is set only after init returns, so an exception thrown inside init leaves
			// the provider marked uninitialized.
			qqOpenInit = true;
		} catch (Exception e) {
			if (SkynetConfig.DEBUG_VERSION) {
				Log.e("QQ openSDK 初始化:", "第三方登录插件初始化异常,异常信息：" + e);
			}
		}

		try {
			weixinPluginClass = Class.forName("com.dornero.android.weixin.WeixinPlugin");
			Method method = weixinPluginClass.getMethod("init", Activity.class, Map.class);
			method.invoke(weixinPluginClass.newInstance(), activity, params);
			weixinInit = true;
		} catch (Exception e) {
			if (SkynetConfig.DEBUG_VERSION) {
				Log.e("微信 libammSDK 初始化:", "第三方登录插件初始化异常,异常信息：" + e);
			}
		}

		try {
			sinaPluginClass = Class.forName("com.sina.talvetro.plugin.SDKPluginSina");
			Method method = sinaPluginClass.getMethod("init", Activity.class, Map.class);
			method.invoke(sinaPluginClass.newInstance(), activity, params);
			sinaInit = true;
		} catch (Exception e) {
			if (SkynetConfig.DEBUG_VERSION) {
				Log.e("Sina第三方登录初始化:", "第三方登录插件初始化异常,异常信息：" + e);
			}
		}
	}

	/**
	 * 获取用户登录信息
	 * 
	 * @param cb
	 *            PluginResultHandler
	 * @deprecated
	 */
	@Override
	@Deprecated
	public void getQQWXUserInfo(PluginResultHandler cb) {
		// The class is loaded and instantiated on every call. Failures are only logged and cb is
		// not called.
		try {
			msdkPluginClass = Class.forName("com.yyb.talvetro.plugin.SdkPluginMSDK");
			Method method = msdkPluginClass.getMethod("queryMyInfo", PluginResultHandler.class);
			method.invoke(msdkPluginClass.newInstance(), cb);
		} catch (Exception e) {
			if (SkynetConfig.DEBUG_VERSION) {
				Log.e("UserLoginPlugin", "获取用户登录信息失败：" + e);
			}
		}
	}

	/**
	 * 发起oauth请求
	 * 
	 * @param method
	 *            http请求方法
	 * 
	 * @param path
	 *            请求路径
	 * 
	 * @param params
	 *            请求参数
	 * 
	 * @param cb
	 *            请求回调
	 */
	public void requestOauth(final String method, final String path,
			final HashMap<String, ?> params, final RequestCallback cb) {
		// OAuthRequestTask runs on the ApiClient executor; the autoLogin and socialLogin flows
		// both reach the server through here.
		ApiClient.getExecutor().execute(new OAuthRequestTask(this, method, path, params, cb));
	}

	@Override
	public void onCreate(Activity activity) {
		// Forwards to a fresh instance of the loaded sina plugin class; any failure is printed and
		// ignored.
		try {
			Method method = sinaPluginClass.getMethod("onCreate", Activity.class);
			method.invoke(sinaPluginClass.newInstance(), activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRestart(Context context) {
	}

	@Override
	public void onResume(Activity activity) {
	}

	@Override
	public void onPause(Activity activity) {
	}

	@Override
	public void onStop(Activity activity) {
	}

	@Override
	public void onDestroy(Activity activity) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the qq plugin class gets activity results, each time through a new instance.
		try {
			Method method = qqPluginClass.getMethod("onActivityResult", int.class, int.class,
					Intent.class);
			method.invoke(qqPluginClass.newInstance(), requestCode, resultCode, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Intents are forwarded to the sina plugin class only.
	 */
	@Override
	public void onNewIntent(Intent intent) {
		try {
			Method method = sinaPluginClass.getMethod("onNewIntent", Intent.class);
			method.invoke(sinaPluginClass.newInstance(), intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 注销方法
	 * 
	 * @param context
	 *            调用方的Context
	 * @param mPlugResultHandler
	 * @deprecated
	 */
	@Override
	@Deprecated
	public void socialLogout(Context context, PluginResultHandler mPlugResultHandler) {
		// Chooses a logout by the "login_type" preference. Whenever the value is non-empty the
		// preference is cleared afterwards, whether the logout worked, failed with "logout failed"
		// or found an unknown type.
		String loginType;
		final String loginTypeForLoginModule = "login_type";
		loginType = PreferenceUtils.getString(loginTypeForLoginModule);
		// An empty preference reports "no login" and returns before anything is removed.
		if (TextUtils.isEmpty(loginType)) {
			mPlugResultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR,
					"no login"));
			return;
		} else {
			if (loginType.equals("weixin")) {
				try {
					final String methodName = "logout";
					Method method = weixinPluginClass.getMethod(methodName, Context.class,
							PluginResultHandler.class);
					method.invoke(weixinPluginClass.newInstance(), context, mPlugResultHandler);
				} catch (Exception e) {
					e.printStackTrace();
					mPlugResultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "logout failed"));
				}
			} else if (loginType.equals("qq")) {
				try {
					final String methodName = "logout";
					Method method = qqPluginClass.getMethod(methodName, Context.class,
							PluginResultHandler.class);
					method.invoke(qqPluginClass.newInstance(), context, mPlugResultHandler);
				} catch (Exception e) {
					e.printStackTrace();
					mPlugResultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "logout failed"));
				}
			} else {
				mPlugResultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR,
						"no login"));
			}
			PreferenceUtils.remove(loginTypeForLoginModule);
		}

	}

	/**
	 * VerifyCodeTask runs on the executor and reports to cb.
	 */
	@Override
	public void getVerifyCode(final PluginResultHandler cb) {
		ApiClient.getExecutor().execute(new VerifyCodeTask(this, cb));
	}

	/**
	 * LogoutTask runs on the executor with cb; this method changes no local state itself.
	 */
	@Override
	public void ledouNoUiAccountLogout(final PluginResultHandler cb) {
		ApiClient.getExecutor().execute(new LogoutTask(this, cb));
	}

	/**
	 * 用accessToken和accessTokenSecret获取用户信息
	 * 
	 * @param loginHandler
	 */
	public void requestUserInfo(String accessToken, String accessTokenSecret,
			PluginResultHandler loginHandler) {
		// Unlike saveToken, this writes the pair only into SkynetCache and not through userHelper,
		// then fetches account info for UserInfoCallback, which reports through the handler stored
		// here.
		SkynetCache cache = SkynetCache.get();
		cache.put("access_token", accessToken);
		cache.put("token_secret", accessTokenSecret);
		cache.put("is_token_ready", true);
		cache.commit();
		this.resultHandler = loginHandler;
		getAccountInfo(new UserInfoCallback(this), true, true);
	}

	/**
	 * 通过扩展标识获取数据
	 */
	@Override
	public Object getExtendValue(String extendValue) {
		// Returns null for an empty or unknown key. Any exception is also swallowed into null, for
		// example "PID" before any account exists, or "GRADE_ID" while gradeInfo is unset.
		Object object = null;

		if (TextUtils.isEmpty(extendValue))
			return object;

		try {
			if (extendValue.equals("GID")) {
				object = getAccount().game.id;
			} else if (extendValue.equals("PID")) {
				object = getAccount().player.id;
			} else if (extendValue.equals("GAME_UID")) {
				// "GAME_UID" is read from SkynetCache, where requestOpenId put it, not from the
				// gameUid field.
				object = SkynetCache.get().get("GameUid");
			} else if (extendValue.equals("NICK_NAME")) {
				object = getAccount().player.nickname;
			} else if (extendValue.equals("PLAYER_PAYMENT_GROUP")) {
				object = getAccount().paymentGroup;
			} else if (extendValue.equals("LAST_LOGIN_NICK_NAME")) {
				object = userHelper.getLastLoginNickName();
			} else if (extendValue.equals("LAST_LOGIN_USER_ID")) {
				object = userHelper.getLastLoginUserId();
			} else if (extendValue.equals("GRADE_ID")) {
				object = gradeInfo.gradeId;
			} else if (extendValue.equals("PLAYER_PHONE_NUMBER")) {
				object = userHelper.getPhoneNumber();
			} else if (extendValue.equals("OPEN_ID")) {
				object = openId;
			}
		} catch (Exception e) {
		}

		return object;
	}

	/**
	 * 通过用户的UserId去获取gameUId
	 */
	@Override
	public void checkGameUid(final String playerId, final PluginResultHandler handler) {
		// GameUidCheckTask runs on the executor. onAccountRetrieveSucceeded expects an OK result
		// message whose "result" object holds "player_id".
		ApiClient.getExecutor().execute(new GameUidCheckTask(this, playerId, handler));
	}

}
