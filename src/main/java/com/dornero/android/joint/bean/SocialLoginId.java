/*
 * Bean for the player-id request's response, also read as the login response's open id and session
 * id.
 */
package com.dornero.android.joint.bean;

import com.s1.lib.internal.BaseBean;

public class SocialLoginId extends BaseBean {

	public String openid;
	public String sessionid;
	public String player_id;
}
