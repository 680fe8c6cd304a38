/*
 * Base adapter between the game's native side and a channel SDK. It supplies logging or empty
 * defaults for every lifecycle and SDK call, plus shared state: the login retry gate, the stash of
 * a pending account switch, the button flags and the toast. LoginCallback writes this state, and
 * SdkNative reads it through quickActivity.instance(). UI work is posted to the UI thread through
 * SUtils.getActivity().
 */
package com.dorderia.fanren.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.dorderia.fanren.GLUtils.SUtils;
import com.shouyou.frxxz.bs.R;

import java.util.HashMap;

//SDK回调、响应、账号渠道ID列表等逻辑管理
public class SdkAdapter implements ActivityCallbacks, SdkCallbacks {
	
	static private String logTag = "!!SdkAdapter!";
	
	public boolean loginPending = false;//为true时loginTryAgain会重新调用login
	
	/**
	 * Time in milliseconds of the last login retry as seen by loginTryAgain. setLoginPending
	 * backdates it by 1500 ms.
	 */
	private long lastLoginAttempt = 0;
	
    /**
     * Stays null until getAccountTitleByChannelId first runs, and is then shared by all instances.
     */
    static public HashMap<String, String> channelTitles;
	
	public SdkAdapter() {
	}
	
	/**
	 * The overridable lifecycle hooks in this class only log.
	 */
	public void onCreate(Bundle bundle) {
		Log.e(logTag, "onCreate");
		return;
	}
	
	public void onSaveInstanceState(Bundle outState) {
		Log.e(logTag, "onSaveInstanceState");
		return;
	}
	
	public void onNewIntent(Intent intent) {
		Log.e(logTag, "onNewIntent");
		return;
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e(logTag, "onActivityResult");
		return;
	}

	public void onRestart() {
		Log.e(logTag, "onRestart");
		return;
	}
	
	public void onStart() {
		Log.e(logTag, "onStart");
		return;
	}
	
	public void onResume() {
		Log.e(logTag, "onResume");
		return;
	}
	
	public void onPause2() {
		Log.e(logTag, "onPause");
		return;
	}
	
	public void onStop2() {
		Log.e(logTag, "onStop");
		return;
	}
	
	public void onDestroy2() {
		Log.e(logTag, "onDestroy");
		return;
	}
	
	/**
	 * Final, so no subclass can replace this hook.
	 */
	public final void onApplicationCreate() {
		Log.e(logTag, "onApplicationCreate");
		return;
	}
	
	public void login() {
		// Empty here. loginTryAgain and SdkNative.Login call it, so retries do nothing unless a
		// subclass overrides it.
		return;
	}
	
	public void logout() {
		return;
	}
	
	public void changeAccount() {
		Log.e(logTag, "changeAccount");
		return;
	}
	
	public final void notifyLogin(String openid, String gameid, String token) {
		// Unlike the login paths in LoginCallback and applyPendingLogin, this calls onLogin
		// without setLoginInfo first.
		SdkNative.onLogin(openid, gameid, token);
	}
	/**
	 * 执行充值
	 */
	public void charge(String orderId, float value, String description, String data) {
		// The base version only logs. SdkNative.charge reaches the charge of
		// quickActivity.instance() on the UI thread through ChargeTask.
		Log.e(logTag, "charge");
		return;
	}
	
	/**
	 * 把登陆后的serverAccount信息数据存在JNI里
	 */
	public final void applyLoginInfo(String data) {
		SdkNative.setLoginInfo(data);
	}
	
	public void showFloatView() {
		Log.e(logTag, "showFloatView");
		return;
	}
	public void hideFloatView() {
		Log.e(logTag, "hideFloatView");
		return;
	}

	public void onAppExit() {
		return;
	}

	/**
	 * 未处理的有返回值请求
	 */
	public final String doRequest() {
		// Fallback for names that SdkNative.doRequest does not recognise. The empty string goes
		// straight back to the native caller.
		Log.e(logTag, "doRequest: you must rewrite this function");
		return "";
	}

	/**
	 * 未处理的无返回值请求
	 */
	public final void doRequestVoid() {
		// Fallback for names that SdkNative.doRequestVoid does not recognise. It only logs.
		Log.e(logTag, "doRequestVoid: you must rewrite this function");
		return;
	}

	public void attachBaseContext(Context base) {
		Log.e(logTag, "attachBaseContext");
		return;
	}
	
	/**
	 * 通知sdk切换后台
	 */
	public final void onEnterBackground() {
		return;
	}

	/**
	 * 获取某个SDK的渠道ID
	 */
	public String getChannelId() {
		// Without an override, the "channelid" query from SdkNative.doRequest answers "", and the
		// same holds for the user id and openId getters below.
		Log.e(logTag, "getChannelID: you must rewrite this function");
		return "";
	}

	/**
	 * 获取某个SDK的用户对应SDK的用户ID
	 */
	public String getUserId() {
		Log.e(logTag, "getUserID: you must rewrite this function");
		return "";
	}
	
	/**
	 * 获取openId
	 */
	public String getOpenId() {
		Log.e(logTag, "getOpenId: you must rewrite this function");
		return "";
	}
	
	public void onRelease () {
	}
	
	public static final void onChargeFailure() {
		SdkNative.onChargeFailure();
	}
	
	/**
	 * Static bridge to native that ChargeListener uses when the charge page finishes.
	 */
	public static final void onChargeFinish() {
		SdkNative.onChargeFinish();
	}

	/**
	 * @Decription 显示SDK的logo时间 ，厂商不需要则无需重写
	 */
	public static int getChannelLogoTime() {
		return 0;
	}
	

	/**
	 * 设置是否需要再次登录，并让loginTryAgain在约1.5秒后即可再次触发
	 */
	public final void setLoginPending(boolean pending) {
		// Setting either value also reopens the retry gate early. For example, a call at t=10000
		// stores 8500, so loginTryAgain may run from t=11500 instead of t=13000.
		this.loginPending = pending;
		lastLoginAttempt = System.currentTimeMillis() - 1500;
	}
	
	/**
	 * 判断是否需要再次登录，两次尝试至少间隔3秒
	 */
	public final void loginTryAgain() {
		// Ignores calls less than 3000 ms after lastLoginAttempt. For example, with 8500 stored,
		// t=11499 returns and t=11500 passes.
		if (System.currentTimeMillis() - lastLoginAttempt < 3000) {
			return;
		}
		
		Log.e(logTag, "loginTryAgain");
		
		if (loginPending) {
			Log.e(logTag,"loginTryAgain:login");
			// The timestamp is set before login() runs, so calls made while login is still in
			// progress stay blocked. When not pending, the timestamp is left alone.
			lastLoginAttempt = System.currentTimeMillis();
			login();
		}
	}
	
	public final void onGamePause() {
		return;
	}
	
	public final void onGameResume() {
		return;
	}
	
	/**
	 * sdk是否需要在游戏内部显示账户切换入口 
	 */
	public final boolean isAccountButtonNeeded(){
		// Returns the value LoginCallback copied from Skynet on the last login. It is false until
		// the first login.
		return accountButtonVisible;
	}
	
	/**
	 * sdk是否需要在游戏内部显示游戏中心入口 
	 */
	public final boolean isGameCenterButtonNeeded(){
		return gameCenterButtonVisible;
	}
	
	/**
	 * 显示SDK个人中心 
	 */
	public final void showUserCenter() {
		return;
	}
	/**
	 * 显示只有确定按钮的弹窗
	 */
	public final void showOkDialog(String message) {
		// Posted to the UI thread because the dialog must be built there, so native code may call
		// this from any thread.
		SUtils.getActivity().runOnUiThread(new ShowDialogTask(this, message));
	}
	
	/**
	 * 是否sdk正在处于切换账号中
	 * */
	public final boolean isSwitchPending()
	{
		// True only within 15 s of savePendingLogin. For example, a save at t=0 reads true at
		// 14999 ms and false from 15000 ms.
		return switchPending && (System.currentTimeMillis() - switchStartTime < 15000);
	}
	
	public final void savePendingLogin(String serverAccount, String openId, String gameid, String sessionId)
	{
		// Called on LoginCallback's switch path. The stash is consumed by applyPendingLogin or the
		// "trysdkswitchaccount" request in SdkNative.
		switchPending = true;
		switchStartTime = System.currentTimeMillis();

		this.openId = openId;
		this.sessionId = sessionId;
		this.gameId = gameid;
		
		this.serverAccount = serverAccount;
	}
	
	public final void applyPendingLogin()
	{
		// Does nothing without a stash and does not check the 15 s window. After submitting, the
		// three ids are cleared, but serverAccount keeps its value.
		if (this.switchPending) {
			SdkNative.setLoginInfo(this.serverAccount);
			SdkNative.onLogin(this.openId, this.gameId, this.sessionId);

			this.switchPending = false;
			this.openId = "";
			this.gameId = "";
			this.sessionId = "";
		}
	}
	
	public static boolean enableChargeAny(){
		return true;
	}
	
	public static boolean isChannel(String refChannel){
		// Null or empty gives false. Otherwise the trimmed value is compared to "CHANNEL_QUICK"
		// ignoring case, so " channel_quick " gives true.
		if(refChannel==null||refChannel.isEmpty()){
			return false;
		}
		
		String quick = "CHANNEL_QUICK";
		
		refChannel = refChannel.trim();
		quick = quick.trim();
		
		if(refChannel.equalsIgnoreCase(quick)) return true;
		return false;
	}
	
	public boolean switchPending = false;//有待提交的切换账号登录信息
	public long switchStartTime = 0;	//账号切换开始时间
	
	/**
	 * Stash written by savePendingLogin and read when a switch is applied.
	 */
	public String openId = "";
	public String sessionId = "";
	public String gameId = "";
	public String serverAccount = "";
	
	/**
	 * Written by LoginCallback on each login and read by SdkNative.check as well as by the two
	 * getters.
	 */
	public boolean accountButtonVisible = false;
	public boolean gameCenterButtonVisible = false;
	
	/**
	 * Set by markAccountChange and read only by isAccountChangeRecent.
	 */
	private long lastAccountChangeTime = 0;
	/**
	 * Static, so one toast is shared by all adapters. ShowToastTask cancels it before showing the
	 * next one.
	 */
	static Toast toast;
	
	/**
	 * SdkNative calls this just before changeAccount for the "changeAccount" request.
	 */
	public final void markAccountChange() {
		this.lastAccountChangeTime = System.currentTimeMillis();
	}
	
	public static String getAccountTitle(){
	    String res = "quick";
	    res = res.trim();
	    // The trimmed literal is non-empty, so this returns "quick". "android" is returned only
	    // when the literal is blank.
	    return res.isEmpty() ? "android" : res;
	}
	
	public final void showToast(String message) {
		// Posted to the UI thread because ShowToastTask creates the Toast there.
		SUtils.getActivity().runOnUiThread(new ShowToastTask(this, message));
    }
	
	public final void showCannotGoBackToast() {
		showToast(SUtils.getActivity().getString(R.string.afgame_game_cannot_goback));
    }
	
	private static String getAccountTitleByChannelId(String channelid)
    {
        String res = null;
        // The table is built once, on the first call. The lookup returns null for any id that is
        // not in it, including null.
        if (channelTitles == null)
        {
            channelTitles = new HashMap<String, String>();
            channelTitles.put("LE0S0N30000", "ledou");
            channelTitles.put("YB0S0N10001", "yyb");
            channelTitles.put("HW0S0N00015", "huawei");
            channelTitles.put("UC0S0N00001", "uc");
            channelTitles.put("OP0S0N00002", "oppo");
            channelTitles.put("BG0S0N00001", "vivo");
            channelTitles.put("XM0S0N00001", "xiaomi");
            channelTitles.put("DU0S0N00004", "baidu");
            channelTitles.put("QH0S0N10001", "qh360");
            channelTitles.put("LX0S0N00001", "lenovo");
            channelTitles.put("YM0S0N40101", "yxm");
            channelTitles.put("JI0S0N00002", "jinli");
            channelTitles.put("MZ0S0N00101", "meizu");
            channelTitles.put("SJ0S0N50201", "m4399");
            channelTitles.put("LS0S0N00101", "leshi");
            channelTitles.put("MW0S0N00002", "mzw");
            channelTitles.put("OW0S0N00101", "ouwan");
            channelTitles.put("YX0S0N90101", "yixin");
            channelTitles.put("KP0S0N00201", "kupai");
            channelTitles.put("DL0S0N00001", "downjoy");
            channelTitles.put("SG0S0N40101", "sogou");
            channelTitles.put("CC0S0N30101", "guopan");
            channelTitles.put("PY0S0N00101", "pyw");
            channelTitles.put("KP0S0N90101", "kaopu");
            channelTitles.put("YY0S0N08101", "shouyouba");
            channelTitles.put("XM0S0N40101", "xmw");
            channelTitles.put("KY0S0N20101", "kuaiyong");
            channelTitles.put("QM0S0N20101", "qmdy");
            channelTitles.put("AF0S0N30101", "anfeng");
            channelTitles.put("SJ0S0N70101", "sj49you");
            channelTitles.put("XY0S0N01101", "xysb");
            channelTitles.put("DD0S0N30101", "doudou");
            channelTitles.put("HX0S0N40101", "hisense");
            channelTitles.put("ZY0S0N30201", "zhangyue");
            channelTitles.put("PS0S0N10102", "iqiyi");
            channelTitles.put("YL0S0N40101", "youlong");
            channelTitles.put("CH0S0N90101", "caohua");
            channelTitles.put("MZ0S0N00000", "37wan");
            channelTitles.put("QK0S0N20101", "quick");
            channelTitles.put("????", "hm");
        }

        if (channelTitles != null)
        {
            res = channelTitles.get(channelid);
        }

        return res;
    }
	
	public static String getChargeAnyLimit(){
	    // Returned as text because doRequest answers native callers with strings.
	    return "20000";
	}

	@Override
	public void updateRole(String data) {
		
	}
	
	private void logoutIfNotRecent() {
		// Sends native onLogout only when markAccountChange is at least 10 s old. For example, a
		// mark at t=0 skips the logout at 9 s and sends it from 10 s.
		if (!isAccountChangeRecent()) {
			SdkNative.onLogout();
		}
	}
	
	private boolean isAccountChangeRecent() {
		return (System.currentTimeMillis() - this.lastAccountChangeTime) < 10*1000;
	}

}
