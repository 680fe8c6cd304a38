/*
 * Login account data: the player, the game's id and name, platform entries and payment group.
 */
package com.dorribex.android.noui.bean;

public class Account {
	public Player player;
	public Sina sina;
	public Tencent tencent;
	public Renren renren;
	public Game game;
	public PlayerGroup paymentGroup;

	public static class Game {
		public String id;
		public String name;
	}
}
