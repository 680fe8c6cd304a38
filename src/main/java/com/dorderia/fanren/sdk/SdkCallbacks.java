/*
 * Declares the SDK-facing operations that the native side asks for through SdkNative: login and
 * account switching, charging, float view, string requests and flag checks. SdkAdapter implements
 * all of them, and SdkNative reaches them through quickActivity.instance().
 */
package com.dorderia.fanren.sdk;

public interface SdkCallbacks{
	public void notifyLogin(String openid, String gameid, String token);
	public void charge(String orderId, float value, String description, String data);
	public void applyLoginInfo(String data);
	public void updateRole(String data);
	/**
	 * Called directly by SdkNative.Login and again by loginTryAgain while a login is pending.
	 */
	public void login();
	public void logout();
	public void changeAccount();
	public void showFloatView();
	public void hideFloatView();
	public String doRequest();
	public void doRequestVoid();
	public void onAppExit();
	/**
	 * release资源
	 */
	public void onRelease();
	/**
	 * 通知sdk切换后台
	 */
	public void onEnterBackground();
	/**
	 * 获取渠道ID
	 */
	public String getChannelId();
	/**
	 * 获取渠道对应的用户ID
	 */
	public String getUserId();
	/**
	 * 获取openId
	 */
	public String getOpenId();
	/**
	 * 需要时再次登录
	 */
	public void loginTryAgain();
	public void onGamePause();
	public void onGameResume();
	/**
	 * sdk是否需要在游戏内部显示账户切换入口 
	 */
	public boolean isAccountButtonNeeded();
	
	/**
	 * sdk是否需要在游戏内部显示游戏中心入口 
	 */
	public boolean isGameCenterButtonNeeded();
	
	/**
	 * 显示SDK个人中心 
	 */
	public void showUserCenter();
	
}
