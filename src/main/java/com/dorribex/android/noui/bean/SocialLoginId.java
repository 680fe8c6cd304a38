/*
 * OpenId answer: openid and sessionid, read by OpenIdCallback, plus player_id.
 */
package com.dorribex.android.noui.bean;

public class SocialLoginId {
	public String openid;
	public String sessionid;
	public String player_id;
}
