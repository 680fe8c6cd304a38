/*
 * Validates event maps before they are used: each method reads a fixed set of keys for one event
 * type (DeviceStart, PlayerLogin, PlayerLogout) and returns the same map if none holds an empty
 * string, or null otherwise. The checks run in a fixed order and stop at the first empty field,
 * which is the only one logged under TAG.
 */
package com.calbedex.v2.error;

import android.util.Log;

import java.util.LinkedHashMap;

public class isEmptyHandler {
	public static final String TAG = "Dsv2Trackstat";

	// 判断DeviceStart字段是否有为空的
	public static LinkedHashMap<String, Object> DeviceStartIsEmpty(
			LinkedHashMap<String, Object> map) {
		// Starts as the caller's own map, not a copy; any empty field below replaces it with null.
		LinkedHashMap<String, Object> result = map;

		// Every listed key must map to a non-null value, since equals is called on each;
		// equals("") is true only for a String equal to "", so a non-String value such as an
		// Integer 0 passes.
		Object dtEventTime = map.get("dtEventTime");
		Object vGameAppkey = map.get("vGameAppkey");
		Object platId = map.get("PlatID");
		Object clientVersion = map.get("ClientVersion");
		Object channelId = map.get("ChannelID");
		Object deviceId = map.get("DeviceId");
		
		// If both PlatID and DeviceId are "", only PlatID is logged, because the else-if chain
		// stops at the first match.
		if (dtEventTime.equals("")) {
			result = null;
			Log.d(TAG, "dtEventTime of " + "DeviceStart" + " is null");
		}
		else if(vGameAppkey.equals("")) {
			result = null;
			Log.d(TAG, "vGameAppkey of " + "DeviceStart" + " is null");
		}else if(platId.equals("")) {
			result = null;
			Log.d(TAG, "PlatID of " + "DeviceStart" + " is null");	
		}else if(clientVersion.equals("")) {
			result = null;
			Log.d(TAG, "ClientVersion of " + "DeviceStart" + " is null");
		}else if(channelId.equals("")) {
			result = null;
			Log.d(TAG, "ChannelID of " + "DeviceStart" + " is null");
		}else if(deviceId.equals("")) {
			result = null;
			Log.d(TAG, "DeviceId of " + "DeviceStart" + " is null");
		}
		
		// Returns either the input map unchanged or null, so callers must test for null before
		// using it.
		return result;

	}

	// 判断PlayerLogin字段是否有为空的
	public static LinkedHashMap<String, Object> PlayerLoginIsEmpty(
			LinkedHashMap<String, Object> map) {
		// Same pattern as DeviceStartIsEmpty with vGameId and vUsersid added, checked in the order
		// they are read below.
		LinkedHashMap<String, Object> result = map;

		Object dtEventTime = map.get("dtEventTime");
		Object vGameId = map.get("vGameId");
		Object vGameAppkey = map.get("vGameAppkey");
		Object platId = map.get("PlatID");
		Object vUsersid = map.get("vUsersid");
		Object clientVersion = map.get("ClientVersion");
		Object channelId = map.get("ChannelID");
		Object deviceId = map.get("DeviceId");

		if (dtEventTime.equals("")) {
			result = null;
			Log.d(TAG, "dtEventTime of " + "PlayerLogin" + " is null");
		}
		else if(vGameId.equals("")) {
			result = null;
			Log.d(TAG, "vGameId of " + "PlayerLogin" + " is null");
		}else if(vGameAppkey.equals("")) {
			result = null;
			Log.d(TAG, "vGameAppkey of " + "PlayerLogin" + " is null");
		}else if(platId.equals("")) {
			result = null;
			Log.d(TAG, "PlatID of " + "PlayerLogin" + " is null");
		}else if(vUsersid.equals("")) {
			result = null;
			Log.d(TAG, "vUsersid of " + "PlayerLogin" + " is null");
		}else if(clientVersion.equals("")) {
			result = null;
			Log.d(TAG, "ClientVersion of " + "PlayerLogin" + " is null");
		}else if(channelId.equals("")) {
			result = null;
			Log.d(TAG, "ChannelID of " + "PlayerLogin" + " is null");
		}else if(deviceId.equals("")) {
			result = null;
			Log.d(TAG, "DeviceId of " + "PlayerLogin" + " is null");
		}
		
		return result;

	}

	// 判断PlayerLogout字段是否有为空的
	public static LinkedHashMap<String, Object> PlayerLogoutIsEmpty(
			LinkedHashMap<String, Object> map) {
		// Checks the PlayerLogin fields plus OnlineTime, which is tested last.
		LinkedHashMap<String, Object> result = map;

		Object dtEventTime = map.get("dtEventTime");
		Object vGameId = map.get("vGameId");
		Object vGameAppkey = map.get("vGameAppkey");
		Object platId = map.get("PlatID");
		Object vUsersid = map.get("vUsersid");
		Object clientVersion = map.get("ClientVersion");
		Object channelId = map.get("ChannelID");
		Object deviceId = map.get("DeviceId");
		Object onlineTime = map.get("OnlineTime");

		if (dtEventTime.equals("")) {
			result = null;
			Log.d(TAG, "dtEventTime of " + "PlayerLogout" + " is null");
		}
		else if(vGameId.equals("")) {
			result = null;
			Log.d(TAG, "vGameId of " + "PlayerLogout" + " is null");
		}else if(vGameAppkey.equals("")) {
			result = null;
			Log.d(TAG, "vGameAppkey of " + "PlayerLogout" + " is null");
		}else if(platId.equals("")) {
			result = null;
			Log.d(TAG, "PlatID of " + "PlayerLogout" + " is null");
		}else if(vUsersid.equals("")) {
			result = null;
			Log.d(TAG, "vUsersid of " + "PlayerLogout" + " is null");
		}else if(clientVersion.equals("")) {
			result = null;
			Log.d(TAG, "ClientVersion of " + "PlayerLogout" + " is null");
		}else if(channelId.equals("")) {
			result = null;
			Log.d(TAG, "ChannelID of " + "PlayerLogout" + " is null");
		}else if(deviceId.equals("")) {
			result = null;
			Log.d(TAG, "DeviceId of " + "PlayerLogout" + " is null");
		}else if (onlineTime.equals("")) {
			result = null;
			Log.d(TAG, "OnlineTime of " + "PlayerLogout" + " is null");
		}
		
		return result;

	}
	
}
