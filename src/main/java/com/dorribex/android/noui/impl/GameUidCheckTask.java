/*
 * Runnable that sends a GET to noui/game_uid with the player id and no result class;
 * JsonRequestCallback hands the answer to the handler as text in an OK result, or ERROR on
 * failure.
 */
package com.dorribex.android.noui.impl;

import com.s1.lib.internal.ApiClient;
import com.s1.lib.plugin.PluginResultHandler;

import java.util.HashMap;

/**
 * 用玩家id查游戏uid，应答 {"result":{"player_id":"<gameUid>"}} 原样交给 handler。
 */
final class GameUidCheckTask implements Runnable {
	final UserLoginPlugin plugin;
	final String playerId;
	final PluginResultHandler handler;

	GameUidCheckTask(UserLoginPlugin plugin, String playerId, PluginResultHandler handler) {
		this.plugin = plugin;
		this.playerId = playerId;
		this.handler = handler;
	}

	@Override
	public void run() {
		HashMap<String, Object> form = new HashMap<String, Object>();
		form.put("player_id", playerId);
		ApiClient.request("GET", "noui/game_uid", form, 257, null, new JsonRequestCallback(plugin, handler));
	}
}
