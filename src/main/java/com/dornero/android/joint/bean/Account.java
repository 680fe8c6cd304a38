package com.dornero.android.joint.bean;

import com.s1.lib.internal.BaseBean;

/**
 * The logged-in account: the player and the game.
 */
public class Account extends BaseBean {

	public Player player;
	public Game game;

	public static class Game extends BaseBean {
		public String id;
		public String name;
	}
}
