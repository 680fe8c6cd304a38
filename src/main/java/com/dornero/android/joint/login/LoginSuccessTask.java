/*
 * Runs on the main thread after a successful token login and turns the stored account into the
 * login result: a JSON object of extra_info, open_id, session_id and game_id, marked SHIFT or OK.
 * It caches ids in SkynetCache, tracks the login and notifies OnLoginListener plugins. It then
 * delivers the result itself or leaves that to the channel callback. In Unol mode the ids come
 * from the stored account and a PlayerIdRunnable fetches the player id afterwards; otherwise they
 * come from the SocialLoginId response.
 */
package com.dornero.android.joint.login;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.calbedex.track.CalbeDexAPI;
import com.google.gson.JsonObject;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.plugin.PluginResult;
import com.dornero.android.joint.api.ApiPlugin;
import com.dornero.android.joint.bean.SocialLoginId;

final class LoginSuccessTask implements Runnable {
	
	final Object response;
	
	final LoginResultCallback owner;
	
	LoginSuccessTask(final LoginResultCallback callback, 
			final Object resp) {
		super();
		
		owner = callback;
		response = resp;
	}

	@Override
	public final void run() {
		final JsonObject ledou = new JsonObject();
		// A null extraInfo is sent as an empty string so that extra_info is always present.
		if (owner.owner.extraInfo == null) {
			ledou.addProperty("extra_info", "");
		} else {
			ledou.addProperty("extra_info", owner.owner.extraInfo);
		}
		SocialLoginId loginId = null;
		// In Unol mode the response is not read and loginId stays null; the ids come from the
		// account's player.
		if (SkynetCache.get().getIsUnol()) {
			ledou.addProperty("open_id", owner.owner.accountStore
					.getAccount().player.open_id);
			ledou.addProperty("session_id", owner.owner.accountStore
					.getAccount().player.session_id);
            SkynetCache.get().put("openid", owner.owner.accountStore.getAccount().player.open_id);
		} else {
			// Outside Unol mode the response must be a SocialLoginId.
			loginId = (SocialLoginId) response;
			ledou.addProperty("open_id", loginId.openid);
			ledou.addProperty("session_id", loginId.sessionid);
		}

		ledou.addProperty("game_id", owner.owner.accountStore.getAccount().game.id);
		
		PluginResult result = null;
		// LoginViewResultHandler stored this status, so a SHIFT login-view result gives a SHIFT result
		// here.
		if(owner.owner.status == PluginResult.Status.SHIFT.ordinal()){
			result = new PluginResult(PluginResult.Status.SHIFT, ledou);
		}else{
			result = new PluginResult(PluginResult.Status.OK, ledou);
		}
		if (!SkynetCache.get().getIsUnol()) {
			ApplicationInfo appInfo = null;
			try {
				appInfo = owner.owner.activity.getPackageManager().getApplicationInfo(
						owner.owner.activity.getPackageName(), PackageManager.GET_META_DATA);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			// Stays false when the app has no meta-data; getBoolean also gives false when the key
			// is absent.
			Boolean isActivation = false;
			if(appInfo.metaData != null){
				isActivation = appInfo.metaData.getBoolean("isActivation");
			}
			// Login tracking and the session-start event run only when isActivation is false.
			if(!isActivation){
				owner.owner.trackPlayerLogin(owner.owner.accountStore
						.getAccount().player.id, loginId.openid,
						owner.owner.accountStore.getAccount().game.id);
				try {
					// The player id is parsed as an integer; for a non-numeric id the exception is
					// swallowed, the event is skipped and the login continues.
					CalbeDexAPI.onSessionStartEvent(Integer.valueOf(owner.owner.accountStore
							.getAccount().player.id));
				} catch (Exception e) {
				}
			}
			SkynetCache.get().put("userid",
					owner.owner.accountStore.getAccount().player.id);
            SkynetCache.get().put("openid", loginId.openid);
		}
		// gameid is cached in both modes.
		SkynetCache.get().put("gameid", owner.owner.accountStore.getAccount().game.id);

		Log.d("LoginChoose", "mLoginCtrl.getAccount().player.id/mLoginCtrl.getAccount().game.id"
						+ owner.owner.accountStore.getAccount().player.id
						+ "/"
						+ owner.owner.accountStore.getAccount().game.id);
		
		// Listeners are notified before the result is delivered.
		owner.owner.notifyLoginListeners();

		// A false return means no channel callback will fire, so the dialog is dismissed and the
		// result is delivered here. Otherwise ChannelLoginResultHandler delivers it.
		if (!ApiPlugin.getInstance().setChannelCallBack(
				new ChannelLoginResultHandler(this, result))) {

			if (owner.owner.progressDialog != null) {
				owner.owner.progressDialog.dismiss();
			}
			if (owner.owner.resultHandler != null) {
				owner.owner.resultHandler.onHandlePluginResult(result);
			}
		}
		// In Unol mode the player id is requested after delivery. run() is called directly, so the
		// first attempt starts now and retries follow on the main handler.
		if (SkynetCache.get().getIsUnol()) {
			(owner.owner.new PlayerIdRunnable(owner.owner.extraInfo)).run();
		}
	}
	
}
