/*
 * Holds the latest role in a static field and logs its role and server IDs; passing null clears it
 * without logging.
 */
package com.quicksdk.apiadapter.landie;

import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;

/**
 * Keeps the last role handed to the adapters.
 */
class CheckGameRoleInfo {
	private static GameRoleInfo gameRoleInfo;

	static void setGameRoleInfo(GameRoleInfo roleInfo) {
		gameRoleInfo = roleInfo;
		if (roleInfo != null) {
			Log.d(ActivityAdapter.TAG, "role " + roleInfo.getGameRoleID() + "@" + roleInfo.getServerID());
		}
	}
}
