/*
 * Forwards game session and analytics events to CalbeDexV2API, wrapping player ids in RequestVo or
 * CustomEventVo objects. initDlogSdk initialises the API and starts one TrackSessionStateThread,
 * held in the static mTs, which polls whether the app is in the foreground and calls back into
 * onPlayerLogin and onPlayerLogout when that changes. Those two read their ids from SkynetCache
 * instead of taking arguments. onExit stops the thread. Each public static call returns early when
 * isEnable cannot find the API class.
 */
package com.talvetro.plugin.dlog;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.calbedex.v2.CalbeDexV2API;
import com.calbedex.v2.vo.CustomEventVo;
import com.calbedex.v2.vo.RequestVo;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.plugin.Plugin;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Static entry points over CalbeDexV2API. Every public call except the onPlayerLogin/onPlayerLogout
 * logs and the map log in PlayerLogin(Map) first checks isEnable, so the host keeps running when
 * the dlog library is absent.
 */
public class DlogPlugin extends Plugin{
	
	private final static String TAG = DlogPlugin.class.getSimpleName();
	
	@Override
	protected void onInitialize(Context context){}
	
	/**
	 * At most one tracker is referenced at a time: initDlogSdk replaces it and onExit clears it,
	 * so a later init does not exit an already stopped tracker.
	 */
	private static TrackSessionStateThread mTs;
	
	public static void initDlogSdk(Context context,String gameId,String appKey,String channelId,String deviceId,String sdkVersion){
		if(!isEnable()){
			return ;
		}
		Log.d(TAG, "init");
		// A null or empty sdkVersion is replaced by "4.0" before init.
		if(TextUtils.isEmpty(sdkVersion)){
			sdkVersion = "4.0";
		}
		// A failed initApi is only logged, and the tracker thread below is still started.
		try {
			CalbeDexV2API.initApi(context, gameId, appKey, channelId, deviceId, sdkVersion);
		} catch(Exception e) {
			Log.e(TAG, "dlog init failed!");
			e.printStackTrace();
		}
	
		// A second init stops the earlier thread first, as onExit would, before replacing mTs.
		if(mTs!=null){
			mTs.exit();
		}
		// The tracker's constructor reads permissions and the manifest on this calling thread;
		// only the polling loop runs on the new thread.
		mTs = new TrackSessionStateThread(context);
		new Thread(mTs).start();
	}
	
	
	// onResume
	public static void onResume(Context context) {
		if(!isEnable()){
			return ;
		}
		CalbeDexV2API.onResume(context);
	}

	// onPause
	public static void onPause(Context context) {
		if(!isEnable()){
			return ;
		}
		CalbeDexV2API.onPause(context);
	}
	
	public static void onPlayerLogin(Context context){
		Log.d(TAG, "onPlayerLogin");
		if(!isEnable()){
			return ;
		}
		try{
			// All three ids come from the shared cache, so this works from the tracker thread
			// without caller input; only userid must be non-empty, while openid and gameid may be
			// null.
			String id  = (String) SkynetCache.get().get("userid");
			String openid  = (String) SkynetCache.get().get("openid");
			String gameid  = (String) SkynetCache.get().get("gameid");
			if(!TextUtils.isEmpty(id)){
				RequestVo requestVo = new RequestVo();
				requestVo.setvUsersid(id);
				requestVo.setvOpenId(openid);
				requestVo.setvGameId(gameid);
				CalbeDexV2API.PlayerLogin(requestVo);
			}else{
				Log.d("SkynetDlog", "onPlayerLogin user id is null!");
			}
		}catch(Throwable e){
			Log.e("SkynetDlog", "onPlayerLogin error:"+e.getMessage());
		}
	}
	
	public static void onPlayerLogout(Context context){
		Log.d(TAG, "onPlayerLogout");
		if (!isEnable()) {
			return;
		}
		try{
			String id  = (String) SkynetCache.get().get("userid");
			String openid  = (String) SkynetCache.get().get("openid");
			String gameid  = (String) SkynetCache.get().get("gameid");
			if(!TextUtils.isEmpty(id)){
				RequestVo requestVo = new RequestVo();
				requestVo.setvUsersid(id);
				requestVo.setvOpenId(openid);
				requestVo.setvGameId(gameid);
				CalbeDexV2API.PlayerLogout(requestVo);
			}else{
				Log.d("SkynetDlog", "user id is null!");
			}
		}catch(Throwable e){
			Log.e("SkynetDlog", "onPlayerLogout error "+e.getMessage());
		}
	}

	/**
	 * Calling exit first lets the tracker send a logout if the app was last seen in the
	 * foreground.
	 */
	public static void onExit(){
		if (!isEnable()) {
			return;
		}
		if(mTs!=null){
			mTs.exit();
			mTs = null;
		}
	}
	
	public static void PlayerLogin(String uid, String openid, String gameId) {
		
		Log.d(TAG, "PlayerLogin");
		if (!isEnable()) {
			return;
		}
		RequestVo requestVo = new RequestVo();
		requestVo.setvUsersid(uid);
		requestVo.setvOpenId(openid);
		requestVo.setvGameId(gameId);
		CalbeDexV2API.PlayerLogin(requestVo);
	}
	
	/**
	 * Each empty argument falls back to its cache value. For example, uid "" and openid "o1" send
	 * the cached userid with "o1". reg_channel is sent as the game id.
	 */
	public static void PlayerLogin(String uid, String openid, String reg_channel, Map<Object, Object> content) {
		Log.d(TAG, "PlayerLogin for playerId,openId,gameId， map");
		if (!isEnable()) {
			return;
		}
		
		String playerId = uid;
		String openId = openid;
		String gameId = reg_channel;
		if(TextUtils.isEmpty(uid)){
			playerId = (String) SkynetCache.get().get("userid");
		}
		if(TextUtils.isEmpty(openid)){
			openId = (String) SkynetCache.get().get("openid");
		}
		if(TextUtils.isEmpty(reg_channel)){
			gameId = (String) SkynetCache.get().get("gameid");
		}
		RequestVo requestVo = new RequestVo();
		requestVo.setvUsersid(playerId);
		requestVo.setvOpenId(openId);
		requestVo.setvGameId(gameId);
		// userProperty is expected to be a JSON string; the setter is skipped when the key is
		// absent.
		String userPropertyJson = (String) content.get("userProperty");
		if(userPropertyJson != null){
			Log.d(TAG, "userProperty:"+userPropertyJson);
			requestVo.setUserProperty(userPropertyJson);
		}
		CalbeDexV2API.PlayerLogin(requestVo);
	}
	
	public static void PlayerLogin(Map<String, Object> content) {
		Log.d(TAG, "PlayerLogin for map"+content.toString());
		if (!isEnable()) {
			return;
		}
		// Unlike the overload above, missing keys are sent as null with no cache fallback, and
		// userProperty is always set, even to null.
		String playerId = (String) content.get("player_id");
		String openId = (String) content.get("open_id");
		String gameId = (String) content.get("game_id");
		RequestVo requestVo = new RequestVo();
		requestVo.setvUsersid(playerId);
		requestVo.setvOpenId(openId);
		requestVo.setvGameId(gameId);
		requestVo.setUserProperty((String) content.get("userProperty"));
		CalbeDexV2API.PlayerLogin(requestVo);
	}

	public static void PlayerLogout(String uid, String openid, String gameId) {
		Log.d(TAG, "PlayerLogin for PlayerLogout");
		if (!isEnable()) {
			return;
		}
		RequestVo requestVo = new RequestVo();
		requestVo.setvUsersid(uid);
		requestVo.setvOpenId(openid);
		requestVo.setvGameId(gameId);
		CalbeDexV2API.PlayerLogout(requestVo);
	}
	
	public static void PlayerRegister(String uid, String openid, String gameId) {
		Log.d(TAG, "PlayerRegister");
		if (!isEnable()) {
			return;
		}
		RequestVo requestVo = new RequestVo();
		requestVo.setvUsersid(uid);
		requestVo.setvOpenId(openid);
		requestVo.setvGameId(gameId);
		CalbeDexV2API.PlayerRegister(requestVo);
	}
	
	public static void CustomEvent(String eventID, String param, String value) {
		Log.d(TAG, "CustomEvent");
		if (!isEnable()) {
			return;
		}
		Log.d("SkynetDlog", "CustomEvent inside eventID:" + eventID + " param:" + param + " value:" + value);
		CustomEventVo customEventVo = new CustomEventVo();
		customEventVo.setEventId(eventID);
		customEventVo.setEventParam(param);
		customEventVo.setEventParamValue(value);
		// The value is sent twice, as the parameter value and as ext string 1.
		customEventVo.setExtStr1(value);
		CalbeDexV2API.CustomEventFlow(customEventVo);
	}
	
	public static void MutableFlow(Map<String, Object> content){
		Log.d(TAG, "MutableFlow");
		if (!isEnable()) {
			return;
		}
		// The caller's map is nested under the single key "KEY"; LinkedHashMap keeps insertion
		// order.
		Map<String, Object> infoMap = new LinkedHashMap<String, Object>();
        infoMap.put("KEY", content);
        CalbeDexV2API.MutableFlow(infoMap);
	}
	

	private static boolean isEnable() {
		boolean jarIsOK = false;
		try{
			// Passing false loads the class without running its static initialisers. Any
			// Throwable, including linkage errors, counts as absent. The lookup is repeated on
			// every call, not cached.
			Class.forName("com.calbedex.v2.CalbeDexV2API", false ,DlogPlugin.class.getClassLoader());
			jarIsOK = true;
		}catch(Throwable e) {
			Log.e(TAG, "dlog jar is no found!");
		}
		return jarIsOK;
	}

}
