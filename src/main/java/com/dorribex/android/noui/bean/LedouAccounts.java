/*
 * A saved token account: token pair, app key, openid and username.
 */
package com.dorribex.android.noui.bean;

public class LedouAccounts {
	public String token;
	public String secret;
	public String appkey;
	public String openid;
	public String username;
}
