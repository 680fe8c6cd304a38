package com.dornero.android;

import java.util.HashMap;

/**
 * The game's app key and secret for Skynet.initialize, and further settings by name
 * (getParams() is the live map: values put into it are taken by initialize).
 */
public class SkynetSettings {

	public String key;

	public String secret;

	private final HashMap<String, Object> params = new HashMap<String, Object>();

	public SkynetSettings(String key, String secret) {
		this.key = key;
		this.secret = secret;
	}

	public HashMap<String, Object> getParams() {
		return params;
	}
}
