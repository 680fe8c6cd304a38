/*
 * Plain data holder for a player's profile: identity, social counters, session id and flags. All
 * are public mutable fields, with a no-argument constructor and no logic of its own.
 */
package com.dornero.android.joint.bean;

import com.s1.lib.internal.BaseBean;

/**
 * 游戏角色项
 */
public final class Player extends BaseBean {

	public String id;
	public String nickname;
	public String email;
	public String open_id;
	public String avatar_url;
	public String last_game;
	public int gender;
	public boolean is_friend;
	public int coins;
	public int total_achivements;
	public int total_friends;
	public int total_games;
	public int points;
	public int level;
	public String session_id;
	public long created;
	public int total_followers;
	public boolean has_password;
	public boolean is_new_comer;

	public String message;

	public Player() {
	}
}
