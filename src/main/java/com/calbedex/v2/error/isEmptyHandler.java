package com.calbedex.v2.error;

import android.util.Log;

import java.util.LinkedHashMap;

/**
 * Each check reads its keys in the order listed and stops at the first value equal to the empty
 * string. It logs that key and returns null; otherwise it returns the same map, not a copy.
 */
public class isEmptyHandler {
	public static final String TAG = "Dsv2Trackstat";

	// 判断DeviceStart字段是否有为空的
	public static LinkedHashMap<String, Object> DeviceStartIsEmpty(
			LinkedHashMap<String, Object> map) {
		LinkedHashMap<String, Object> map2 = map;

		Object p1 = map.get("dtEventTime");
		Object p2 = map.get("vGameAppkey");
		Object p3 = map.get("PlatID");
		Object p4 = map.get("ClientVersion");
		Object p5 = map.get("ChannelID");
		Object p6 = map.get("DeviceId");
		
		// Every listed key must map to a non-null value, because equals is called on each value.
		// Only a String equal to "" counts as empty; a value of another type never does.
		if (p1.equals("")) {
			map2 = null;
			Log.d(TAG, "dtEventTime of " + "DeviceStart" + " is null");
		}
		else if(p2.equals("")) {
			map2 = null;
			Log.d(TAG, "vGameAppkey of " + "DeviceStart" + " is null");
		}else if(p3.equals("")) {
			map2 = null;
			Log.d(TAG, "PlatID of " + "DeviceStart" + " is null");	
		}else if(p4.equals("")) {
			map2 = null;
			Log.d(TAG, "ClientVersion of " + "DeviceStart" + " is null");
		}else if(p5.equals("")) {
			map2 = null;
			Log.d(TAG, "ChannelID of " + "DeviceStart" + " is null");
		}else if(p6.equals("")) {
			map2 = null;
			Log.d(TAG, "DeviceId of " + "DeviceStart" + " is null");
		}
		
		return map2;

	}

	// 判断PlayerLogin字段是否有为空的
	public static LinkedHashMap<String, Object> PlayerLoginIsEmpty(
			LinkedHashMap<String, Object> map) {
		LinkedHashMap<String, Object> map2 = map;

		Object p1 = map.get("dtEventTime");
		Object p2 = map.get("vGameId");
		Object p3 = map.get("vGameAppkey");
		Object p4 = map.get("PlatID");
		Object p5 = map.get("vUsersid");
		Object p6 = map.get("ClientVersion");
		Object p7 = map.get("ChannelID");
		Object p8 = map.get("DeviceId");

		// The DeviceStart keys, plus vGameId and vUsersid.
		if (p1.equals("")) {
			map2 = null;
			Log.d(TAG, "dtEventTime of " + "PlayerLogin" + " is null");
		}
		else if(p2.equals("")) {
			map2 = null;
			Log.d(TAG, "vGameId of " + "PlayerLogin" + " is null");
		}else if(p3.equals("")) {
			map2 = null;
			Log.d(TAG, "vGameAppkey of " + "PlayerLogin" + " is null");
		}else if(p4.equals("")) {
			map2 = null;
			Log.d(TAG, "PlatID of " + "PlayerLogin" + " is null");
		}else if(p5.equals("")) {
			map2 = null;
			Log.d(TAG, "vUsersid of " + "PlayerLogin" + " is null");
		}else if(p6.equals("")) {
			map2 = null;
			Log.d(TAG, "ClientVersion of " + "PlayerLogin" + " is null");
		}else if(p7.equals("")) {
			map2 = null;
			Log.d(TAG, "ChannelID of " + "PlayerLogin" + " is null");
		}else if(p8.equals("")) {
			map2 = null;
			Log.d(TAG, "DeviceId of " + "PlayerLogin" + " is null");
		}
		
		return map2;

	}

	// 判断PlayerLogout字段是否有为空的
	public static LinkedHashMap<String, Object> PlayerLogoutIsEmpty(
			LinkedHashMap<String, Object> map) {
		LinkedHashMap<String, Object> map2 = map;

		Object p1 = map.get("dtEventTime");
		Object p2 = map.get("vGameId");
		Object p3 = map.get("vGameAppkey");
		Object p4 = map.get("PlatID");
		Object p5 = map.get("vUsersid");
		Object p6 = map.get("ClientVersion");
		Object p7 = map.get("ChannelID");
		Object p8 = map.get("DeviceId");
		Object p9 = map.get("OnlineTime");

		// The PlayerLogin keys, plus OnlineTime, which is checked last and must also be non-null.
		if (p1.equals("")) {
			map2 = null;
			Log.d(TAG, "dtEventTime of " + "PlayerLogout" + " is null");
		}
		else if(p2.equals("")) {
			map2 = null;
			Log.d(TAG, "vGameId of " + "PlayerLogout" + " is null");
		}else if(p3.equals("")) {
			map2 = null;
			Log.d(TAG, "vGameAppkey of " + "PlayerLogout" + " is null");
		}else if(p4.equals("")) {
			map2 = null;
			Log.d(TAG, "PlatID of " + "PlayerLogout" + " is null");
		}else if(p5.equals("")) {
			map2 = null;
			Log.d(TAG, "vUsersid of " + "PlayerLogout" + " is null");
		}else if(p6.equals("")) {
			map2 = null;
			Log.d(TAG, "ClientVersion of " + "PlayerLogout" + " is null");
		}else if(p7.equals("")) {
			map2 = null;
			Log.d(TAG, "ChannelID of " + "PlayerLogout" + " is null");
		}else if(p8.equals("")) {
			map2 = null;
			Log.d(TAG, "DeviceId of " + "PlayerLogout" + " is null");
		}else if (p9.equals("")) {
			map2 = null;
			Log.d(TAG, "OnlineTime of " + "PlayerLogout" + " is null");
		}
		
		return map2;

	}
	
}
