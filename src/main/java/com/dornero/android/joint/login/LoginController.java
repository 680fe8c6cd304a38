/*
 * Drives the joint-account login. login() or loginWithDefaultExtra() store the caller's handler,
 * activity and extra info, then open the API plugin's view with a shared LoginViewResultHandler.
 * That handler and the OAuth and token callbacks call back here to request OAuth, start the token
 * login on the ApiClient executor, or post error codes. The package-visible fields are state
 * shared with those callbacks, so a new login overwrites the previous one's handler, activity and
 * dialog. Successful logins are reported to the dlog plugin and to OnLoginListener plugins, and
 * loginParams remembers the last tracked player.
 */
package com.dornero.android.joint.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.s1.lib.config.SkynetConfig;
import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.plugin.interfaces.OnLoginListener;
import com.s1.lib.plugin.interfaces.PluginInterface;
import com.s1.lib.store.LocalStore;
import com.dornero.android.joint.JointManager;
import com.dornero.android.joint.api.ApiPlugin;
import com.dornero.android.joint.bean.Account;
import com.dornero.android.joint.bean.SocialLoginId;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 登录控制器
 */
public final class LoginController {

    /**
     * Codes carried as the message of ERROR results that postErrorCode delivers through
     * LoginErrorTask.
     */
    public static final int CODE_GENERAL = 1;// 一般错误
    public static final int CODE_CANCELLED = 2;
    public static final int CODE_WAITING = 3;// 玩家登录信息待定

    /**
     * Error encountered during the login phase.
     */
    public static final int CODE_ERROR = 5;

    /**
     * Zero-length array used only as the monitor while creating the singleton.
     */
    private final static byte[] LOCK = new byte[0];
    /**
     * Volatile so the unlocked first check in getInstance sees a fully built instance.
     */
    private static volatile LoginController instance = null;

    /**
     * Session state read directly by this package's handlers and tasks; each login call sets it
     * and the next call replaces it.
     */
    String extraInfo;
    PluginResultHandler resultHandler;
    LoadingDialog progressDialog;
    Activity activity;
    /**
     * Ordinal of the last login-view result status, set by LoginViewResultHandler and compared
     * with SHIFT by LoginSuccessTask.
     */
    int status;

    private final String tag = "LoginChoose";

    AccountStore accountStore;

    /**
     * Main-thread handler that LoginResultCallback uses to run LoginSuccessTask and that
     * PlayerIdRunnable uses for delayed retries.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * {@link PluginResultHandler} default implementation.
     */
    private PluginResultHandler defaultHandler;

    /**
     * For track player login/logout, temporary save login parameters.
     */
    Map<String, Object> loginParams = new HashMap<String, Object>();

    /**
     * Double-checked locking: the lock is taken only while no instance exists, and the second
     * check stops two racing threads from both creating one. The constructor is public, so other
     * instances can still be made outside this path.
     */
    public static LoginController getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new LoginController();
                }
            }
        }
        return instance;
    }

    public LoginController() {
        // One LoginViewResultHandler is reused for every login view this controller opens.
        defaultHandler = new LoginViewResultHandler(this);
        // Reads the application context from SkynetCache, so that cache must be ready before the
        // first instance is built.
        this.accountStore = new AccountStore(SkynetCache.get()
                .getApplicationContext());
    }

    /**
     * Logins via the joint accounts system.
     *
     * @param extraInfo extra info sent with the login
     * @param callbackHandler receives the login result
     */
    public final void login(final Activity activity, final String extraInfo,
                            final PluginResultHandler callbackHandler) {

        this.extraInfo = extraInfo;
        resultHandler = callbackHandler;
        this.activity = activity;
        // A fresh dialog for each login; it is shown only once the login view reports OK or SHIFT.
        progressDialog = new LoadingDialog(activity);
        // Control continues in LoginViewResultHandler when the view returns a result.
        ApiPlugin.getInstance().showLoginView(activity, null, defaultHandler);
    }

    /**
     * Shows the login view again when the API plugin needs it.
     */
    public final void logout() {
        // Reuses the activity from the last login call; before any login it is null.
        ApiPlugin.getInstance().showLoginViewWhenNeeded(activity, null, defaultHandler);
    }

    /**
     * Changes the account via the joint accounts system, with empty extra info.
     *
     * @param callbackHandler receives the login result
     */
    public final void loginWithDefaultExtra(Activity activity,
                                            PluginResultHandler callbackHandler) {

        this.extraInfo = "";
        resultHandler = callbackHandler;
        this.activity = activity;
        progressDialog = new LoadingDialog(activity);
        // Goes through the plugin's account-change flow instead of the login view, with the same
        // defaultHandler receiving the result.
        ApiPlugin.getInstance().changeAccount(activity, defaultHandler);
    }

    /**
     * 请求OAuth登录
     */
    void requestOauthLogin(final String msg) {
        // The OAuth reply goes to OauthLoginCallback, which saves the tokens and calls
        // startTokenRequest.
        ApiPlugin.getInstance().requestIdsOauth(new OauthLoginCallback(this));
    }

    /**
     * 开始执行token请求
     */
    void startTokenRequest(final String token, final String secret,
                           PluginResultHandler callbackHandler) {
        // Tokens are stored and the account is marked logged in before the request is sent, so
        // isLoggedIn() is already true while the token login is in flight.
        accountStore.saveTokens(token, secret);
        accountStore.setLoggedIn(true);
        // The LoginTask runs on the ApiClient executor and carries the current extraInfo.
        // LoginResultCallback posts success back to the main thread and passes failures to
        // callbackHandler.
        ApiClient.getExecutor().execute(
                new LoginTask(accountStore, true, false, new LoginResultCallback(this,
                        callbackHandler), extraInfo));
    }

    public final Account getAccount() {
        return accountStore.getAccount();
    }

    public final boolean isLoggedIn() {
        return accountStore.isLoggedIn();
    }

    /**
     * Marks the account as logged out.
     */
    public final void resetSession(final boolean needLogoutRequest) {
        // Only the logged-in flag changes; the stored tokens are left in place.
        accountStore.setLoggedIn(false);
    }

    void postErrorCode(final int errCode) {
        // Delivered through JointManager's post as a LoginErrorTask, which dismisses the dialog
        // and reports ERROR with this code.
        JointManager.getInstance().post(new LoginErrorTask(this, errCode));
    }

    /**
     * Requests the player id, retrying after a delay on failure.
     */
    final class PlayerIdRunnable implements Runnable {

        /**
         * Explicit reference to the enclosing controller, used by PlayerIdCallback to reach
         * activity and accountStore.
         */
        final LoginController outer = LoginController.this;

        String playerId;

        /**
         * Attempt number of the most recent run(), read by scheduleRetry to pick the delay.
         */
        private volatile int attemptCount;

        /**
         * Number of the next attempt; it starts at 1 and grows by one per run().
         */
        AtomicInteger attempts = new AtomicInteger(1);

        /**
         * Set to true by PlayerIdCallback on success so that scheduleRetry stops posting further
         * runs.
         */
        volatile boolean finished = false;

        /**
         * Request parameters: extraInfo is included only when non-empty; otherwise the request
         * sends an empty map.
         */
        final HashMap<String, String> extras = new HashMap<String, String>();

        public PlayerIdRunnable(String extraInfo) {
            Log.d(tag, "PlayerIDRunnable()");
            if (!TextUtils.isEmpty(extraInfo)) {
                extras.put("extraInfo", extraInfo);
            }

            // getAndSet(1) returns the initial 1 and leaves the counter at 1, so attemptCount
            // starts at 1.
            attemptCount = attempts.getAndSet(1);
        }

        @Override
        public final void run() {
            // Reads the current attempt number and advances the counter; for example, the first
            // run reads 1 and leaves 2.
            attemptCount = attempts.getAndIncrement();
            Log.d(tag, "count:" + attemptCount);
            // A run numbered above 3 sends nothing, which ends the retry chain.
            if (attemptCount > 3) {
                Log.e(tag, "已经满五次啦！");
                return;
            }
            // The response is parsed into SocialLoginId and handed to PlayerIdCallback, which
            // either records the player id or calls scheduleRetry.
            ApiClient.request("POST", SkynetConfig.IDSKPPW_UNOL_URL
                            + "user/player_id",
                    extras,
                    4353,
                    SocialLoginId.class,
                    new PlayerIdCallback(this));
        }

        /**
         * The delay grows with the attempt that just failed: attempt 1 waits 1s, 2 waits 2s and 3
         * waits 3s, each re-posting this runnable on the main handler. Traced from a fresh
         * runnable, requests go out as attempts 1, 2 and 3; the run posted after attempt 3 reads 4
         * and returns, so at most three requests are sent.
         */
        public final void scheduleRetry() {
            Log.e(tag, "获取playerID失败，开始补单");
            if (!finished && attemptCount <= 3) {
                switch (attemptCount) {
                    case 1:
                        Log.d(tag, "补单->1s");
                        mainHandler.postDelayed(this, 1000);
                        break;
                    case 2:
                        Log.d(tag, "补单->2s");
                        mainHandler.postDelayed(this, 2000);
                        break;
                    case 3:
                        Log.d(tag, "补单->3s");
                        mainHandler.postDelayed(this, 3000);
                        break;
                }

            }
        }

    }

	/*
     * for track start
	 */
    void trackPlayerLogin(final String playerId, final String openId,
                          final String gameId) {
        // Reports a login to the dlog plugin, first ending the previous player's session when the
        // id changes. With player 7 tracked and 9 logging in, PlayerLogout is sent for 7's ids,
        // then PlayerLogin for 9; if 9 logs in again, only PlayerLogin is sent. An empty stored
        // id, as before the first login, skips the logout.
        if (SkynetConfig.DEBUG_VERSION) {
            Log.d(tag, "dlogTrack");
        }

		/* 从map中取出原来的player_id */
        String oldId = (String) loginParams.get("player_id");

		/* 判断这次的登录和上一次是否为同一个玩家 */
        if (!TextUtils.isEmpty(oldId) && !oldId.equals(playerId)) {
            // 如果不是，就结束上一个玩家
            String oldOpenId = (String) loginParams.get("open_id");
            String oldGameId = (String) loginParams.get("game_id");

            PluginManager
                    .getDefault(null)
                    .findPlugin("dlog")
                    .invoke("PlayerLogout",
                            new Class[]{String.class, String.class,
                                    String.class},
                            new Object[]{oldId, oldOpenId, oldGameId});
        }

		/* 开始玩家 */
        loginParams.clear();
        // Cleared and refilled so it describes only the latest tracked player; getLoginValue reads
        // open_id from it.
        loginParams.put("player_id", playerId);
        loginParams.put("open_id", openId);
        loginParams.put("game_id", gameId);

        // The game id is also saved in LocalStore under a fixed key, replacing any earlier value.
        LocalStore.remove("sdk_manager_talvetro_joint_game_id");
        LocalStore.put("sdk_manager_talvetro_joint_game_id", gameId);

        // userProperty and loginDate come from SkynetCache and are cast to String below, so they
        // must be strings or absent.
        Object userProperty = SkynetCache.get().get(
                "userProperty");
        Object loginDate = SkynetCache.get().get(
                "loginDate");
        HashMap<String, String> params = new HashMap<String, String>(0);
        params.put("player_id", playerId);
        params.put("open_id", openId);
        params.put("game_id", gameId);
        params.put("userProperty", (String) userProperty);
        params.put("loginDate", (String) loginDate);
        String dateMessage = "dlogTrack  loginDate:" + loginDate + "---userProperty:" + userProperty;
        if (SkynetConfig.DEBUG_VERSION && dateMessage != null)
            Log.d(tag, dateMessage);
        String paramsMessage = "dlogTrack" + params.toString();
        if (SkynetConfig.DEBUG_VERSION && paramsMessage != null)
            Log.d(tag, paramsMessage);

        // The dlog plugin is looked up by name and its PlayerLogin method is invoked with the map
        // as the single argument.
        PluginManager.getDefault(null).findPlugin("dlog")
                .invoke("PlayerLogin", new Class[]{Map.class}, new Object[]{params});
    }

    /**
     * Sends a standalone PlayerLogout to dlog without touching loginParams.
     */
    private static void trackPlayerLogout(final String playerId,
                                          final String openId, final String gameId) {
        PluginManager
                .getDefault(null)
                .findPlugin("dlog")
                .invoke("PlayerLogout",
                        new Class[]{String.class, String.class, String.class},
                        new Object[]{playerId, openId, gameId});
    }

    /**
     * Sends PlayerLogin with a caller-built map, logging it first in debug builds; loginParams is
     * not changed.
     */
    private static void trackPlayerLoginMap(Map<String, String> playerInfoMap) {
        String message = "dlogTrack" + playerInfoMap.toString();

        if (SkynetConfig.DEBUG_VERSION && message != null) {
            Log.d("LoginChoose", message);
        }
        PluginManager.getDefault(null).findPlugin("dlog")
                .invoke("PlayerLogin", new Class[]{Map.class}, new Object[]{playerInfoMap});
    }

    /*
     * for track end
     */

    public final Object getLoginValue(String messageType) {
        // Answers three keys: player_id and game_id from the stored account, and open_id from the
        // last trackPlayerLogin call. Any other key, or missing data, gives null. messageType must
        // not be null, since equals is called on it.
        if (messageType.equals("player_id")) {
            if (accountStore != null && accountStore.getAccount() != null
                    && accountStore.getAccount().player != null) {
                return accountStore.getAccount().player.id;
            }
        } else if (messageType.equals("game_id")) {
            if (accountStore != null && accountStore.getAccount() != null
                    && accountStore.getAccount().game != null) {
                return accountStore.getAccount().game.id;
            }
        } else if (messageType.equals("open_id")) {
            if (loginParams != null) {
                return loginParams.get("open_id");
            }
        }
        return null;
    }

    /**
     * Notify all the listeners that user logins.
     */
    void notifyLoginListeners() {
        // Finds every plugin implementing OnLoginListener through the default PluginManager.
        List<PluginInterface> listeners = PluginManager.getDefault(null)
                .findAllPlugins(OnLoginListener.class);

        for (PluginInterface plugin : listeners) {

            if (plugin instanceof OnLoginListener) {
                // Each listener gets its own LoginNotifyTask posted to the main looper, so
                // notification happens after the current main-thread work, not inside this call.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new LoginNotifyTask(this, plugin));
            }
        }
    }
}
