/*
 * Player identity fields: id, nickname and phone number.
 */
package com.dorribex.android.noui.bean;

public class Player {
	public String id;
	public String nickname;
	public String phone;
}
