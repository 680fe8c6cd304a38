/*
 * Bridge between native game code and the Java SDK adapter. Native entry points are declared here,
 * and the static Java methods dispatch string-named requests to quickActivity.instance(). Names
 * are matched ignoring case, and a null or empty name is ignored. Charges, exits, dialogs and
 * toasts are posted to the UI thread, while the other requests run on the calling thread.
 */
package com.dorderia.fanren.sdk;

import com.dorderia.fanren.GLUtils.Device;
import com.dorderia.fanren.GLUtils.SUtils;
import com.shouyou.frxxz.bs.R;

public  class SdkNative {

	static native public void init();
	
 	/**
	 * 开始登录
	 */
	static public void Login(){
		// Runs on the calling thread, unlike charge, which posts its work to the UI thread.
		quickActivity.instance().login();
	}
	
	static public void charge(String orderId, float value, String description, String extra){
		
		// ChargeTask later calls charge on quickActivity.instance() with the same four values.
		SUtils.getActivity().runOnUiThread(new ChargeTask(orderId, value, description, extra));
	}
	
	static native public void onChargeFailure();
	
	static native public void onChargeFinish();
	
	static native public void popExitGame();
	
	static native public void onExitGame();
	
	static native public void onLogout();
	
	static native public void setLoginInfo(String data);
	
	static native public void onLogin(String openid, String gameid, String token);

	static native public void onShareResult(int result);
	
	/**
	 * 按name分发的无返回值请求
	 */
	static public void doRequestVoid(String name, String data) {
		if( name == null || name.equals("") )
			return;
		if( name.equalsIgnoreCase("changeAccount") )
		{
			// The mark is set before changeAccount so that the 10 s window in SdkAdapter counts
			// from the request.
			quickActivity.instance().markAccountChange();
			quickActivity.instance().changeAccount();
		}
		else
		if( name.equalsIgnoreCase("reqExitGame") )
		{
	    	SUtils.getActivity().runOnUiThread(new ExitGameTask(quickActivity.instance()));
		}
		else
		if( name.equalsIgnoreCase("doExitGame") )
		{
			SUtils.getActivity().runOnUiThread(new ExitTask(quickActivity.instance()));
		}
		else
		if( name.equalsIgnoreCase("showUserSetting") )
		{
			// This branch, and the two LeDou branches below, only obtain the instance and perform
			// no other action.
			quickActivity.instance();
		}
		else
		if( name.equalsIgnoreCase("showFloatView") )
		{
			quickActivity.instance().showFloatView();
		}
		else
		if( name.equalsIgnoreCase("hideFloatView") )
		{
			quickActivity.instance().hideFloatView();
		}
		else
		if( name.equalsIgnoreCase("updateRole") )
		{
			quickActivity.instance().updateRole(data);
		}
		else if( name.equalsIgnoreCase("showToast"))
		{
			// Null or empty data shows nothing, and the same check guards showOKDialog.
			if(data != null && !data.equalsIgnoreCase("")) {
				quickActivity.instance().showToast(data);
			}
		}
		else if( name.equalsIgnoreCase("showOKDialog"))
		{
			if(data != null && !data.equalsIgnoreCase("")) {
				quickActivity
						.instance()
						.showOkDialog(
								data);
			}
		}
		else if( name.equalsIgnoreCase("trysdkswitchaccount") ){
			// Performs the same steps as applyPendingLogin: if a switch is stashed, it submits
			// setLoginInfo then onLogin and clears the stash. The 15 s window is not checked here.
			SdkAdapter activity = quickActivity.instance();
			
			if(activity.switchPending)
			{
				SdkNative.setLoginInfo(activity.serverAccount);
				SdkNative.onLogin(activity.openId, activity.gameId, activity.sessionId);

				activity.switchPending = false;
				activity.openId = "";
				activity.gameId = "";
				activity.sessionId = "";
			}
		}
		else if( name.equalsIgnoreCase("canNotGoBack") ){
            // Same result as SdkAdapter.showCannotGoBackToast.
            quickActivity.instance().showToast(SUtils.getActivity().getString(R.string.afgame_game_cannot_goback));
		}
		else if( name.equalsIgnoreCase("loginTryAgain") ){
			quickActivity.instance().loginTryAgain();
		}
        else if( name.equalsIgnoreCase("showLeDouGsdBBs") ) {
            quickActivity.instance();
        }
		else if( name.equalsIgnoreCase("enterLeDouAccountSetting") ) {
			quickActivity.instance();
		}
		else
		{
			// Unknown names fall back to the adapter's doRequestVoid, which only logs.
			quickActivity.instance().doRequestVoid();
		}
	}
	
	/**
	 * 按name分发的有返回值请求
	 */
	static public String doRequest(String name, String data) {
		String ret = "";
		// A null or empty name returns "" without any lookup.
		if( name == null || name.equals("") )
			return ret;
		
		if( name.equalsIgnoreCase("channelid") ) {
			ret = quickActivity.instance().getChannelId();
		}
		else if( name.equalsIgnoreCase("userid") ) {
			ret = quickActivity.instance().getUserId();
		}
		else if( name.equalsIgnoreCase("openid") ) {
			ret = quickActivity.instance().getOpenId();
		}
		else if( name.equalsIgnoreCase("deviceid") ) {
			ret = Device.getDeviceId();
		}
		else if( name.equalsIgnoreCase("screenwidth") ){
			// The pixel count is sent as decimal text, for example 1920 becomes "1920".
			ret = String.valueOf(SUtils.getScreenWidth());
		}
		else if( name.equalsIgnoreCase("screenheight") ){
			ret = String.valueOf(SUtils.getScreenHeight());
		}
		else if( name.equalsIgnoreCase("simoperatorname") ){
			ret = Device.getSimOperName();
		}
		else if( name.equalsIgnoreCase("networkclassname") ){
			ret = Device.getNetWorkClassName();
		}
		else if ( name.equalsIgnoreCase("account_title") ){
		    ret = quickActivity.instance().getAccountTitle();
		}
		else if ( name.equalsIgnoreCase("charge_any_limit") ){
		    ret = quickActivity.instance().getChargeAnyLimit();
		}
		else
		{
			// Unknown names get the adapter's doRequest result, which is "".
			ret = quickActivity.instance().doRequest();
		}
		return ret;
	}
	
	/**
	 * 执行判断操作
	 * @return 返回true或者false
	 */
	static public boolean check(String name, String data) {
		boolean ret = false;
		// A null or empty name, and any unmatched name, gives false.
		if( name == null || name.equals("") )
			return ret;
		
		if( name.equalsIgnoreCase("needAccountButton") ) {
			ret = quickActivity.instance().accountButtonVisible;
		}
		else if( name.equalsIgnoreCase("needGameCenterButton") ) {
			ret = quickActivity.instance().gameCenterButtonVisible;
		}
		else if( name.equalsIgnoreCase("issdkswitchaccount") ){
			// True only while a stashed switch is younger than 15 s.
			ret = quickActivity.instance().isSwitchPending();
		}
		else if ( name.equalsIgnoreCase("enableChargeAny")){
			ret = quickActivity.instance().enableChargeAny();
		}
		else if( name.equalsIgnoreCase("isChannel") ){
			// For this name the data argument is the channel name to test.
			ret = quickActivity.instance().isChannel(data);
		}
		return ret;
	}

	//占位，此渠道不做分享
    static public void shareImage(String jsonChannels,String ShareMsg, String testFromGame, String endText,
                                  byte[] source, String websiteMsg ){
        quickActivity.instance();
    }
}
