/*
 * Handles each player-id request made by PlayerIdRunnable. On success it marks the runnable
 * finished and stores the player id in the runnable and in SkynetCache. Unless the app's
 * isActivation meta-data is true, it also tracks the login and starts a session event. On failure
 * it clears finished and asks the runnable to schedule the next attempt.
 */
package com.dornero.android.joint.login;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.calbedex.track.CalbeDexAPI;
import com.s1.lib.config.SkynetConfig;
import com.s1.lib.internal.RequestCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.internal.SkynetCache;
import com.dornero.android.joint.bean.SocialLoginId;

final class PlayerIdCallback implements RequestCallback {
	
	final LoginController.PlayerIdRunnable owner;
	
	PlayerIdCallback(final LoginController.PlayerIdRunnable runnable) {
		super();
		
		owner = runnable;
	}

	@Override
	public final void onSuccess(final Object response) {
		Log.d("LoginChoose", "成功获取PlayerID");
		owner.finished = true;// 表示已成功获取
		// The response must be a SocialLoginId, the class PlayerIdRunnable.run() requests.
		final SocialLoginId loginId = (SocialLoginId) response;
		owner.playerId = loginId.player_id;

		ApplicationInfo appInfo = null;
		Boolean isActivation = false;
		// userid is cached before the tracking steps, so it is already set while they run.
		SkynetCache.get().put("userid", owner.playerId);
		try {
			appInfo = owner.outer.activity.getPackageManager().getApplicationInfo(
					owner.outer.activity.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		if(appInfo.metaData != null){
			isActivation = appInfo.metaData.getBoolean("isActivation");
		}
		if(!isActivation){
		    // The open id comes from SkynetCache under talvetro_openid, and the game id from the
		    // stored account.
		    owner.outer.trackPlayerLogin(owner.playerId, (String) SkynetCache
					.get().get("talvetro_openid"), owner.outer.accountStore
					.getAccount().game.id);
			try {
				// A non-numeric player id throws inside the try, and the session event is skipped.
				CalbeDexAPI.onSessionStartEvent(Integer.valueOf(owner.playerId));
			} catch (Exception e) {
			}
		}

		SkynetCache.get()
				.put("userid", owner.playerId);

        final String message = "palyerID:" + owner.playerId;
        if (SkynetConfig.DEBUG_VERSION && message != null) {
            Log.d("LoginChoose", message);
        }

	}

	@Override
	public final void onFail(final ServerError err) {
		Log.d("LoginChoose", "获取PlayerID失败 error:" + err);
		owner.finished = false;
		// The delay is chosen from the attempt number of the run that just failed.
		owner.scheduleRetry();
	}

}
