/*
 * Reads the consumer key/secret and the user token pair from SkynetCache and forms the base string
 * from method, URL and the oauth parameters. It signs that string and returns the same parameters
 * plus the signature as one header value.
 */
package com.s1.lib.internal;

import android.util.Base64;

import java.net.URLEncoder;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The Authorization header of a request: an OAuth-1 style HMAC-SHA1 signature of method and URL
 * with the app's consumer key/secret and, once logged in, the user's token/secret.
 */
public final class AuthSigner {
	private AuthSigner() {
	}

	public static String sign(String method, String url) {
		SkynetCache cache = SkynetCache.get();
		// Missing cache values become empty text, so a user with no token signs without one.
		String key = str(cache.get("consumer_key"));
		String secret = str(cache.get("consumer_secret"));
		String token = str(cache.get("access_token"));
		String tokenSecret = str(cache.get("token_secret"));
		String nonce = UUID.randomUUID().toString().replace("-", "");
		String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
		// Parameters are in name order, as the base string needs; oauth_token appears only when a
		// token is set. Only method and URL enter the base, not the request's form parameters.
		String params = "oauth_consumer_key=" + enc(key) + "&oauth_nonce=" + nonce
				+ "&oauth_signature_method=HMAC-SHA1&oauth_timestamp=" + timestamp
				+ (token.length() > 0 ? "&oauth_token=" + enc(token) : "") + "&oauth_version=1.0";
		String base = String.valueOf(method).toUpperCase() + "&" + enc(url) + "&" + enc(params);
		String signature;
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			// The key is secret&tokenSecret, each encoded; with no token secret it ends in "&".
			mac.init(new SecretKeySpec((enc(secret) + "&" + enc(tokenSecret)).getBytes("UTF-8"), "HmacSHA1"));
			signature = Base64.encodeToString(mac.doFinal(base.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return "OAuth oauth_consumer_key=\"" + enc(key) + "\", oauth_nonce=\"" + nonce
				+ "\", oauth_signature_method=\"HMAC-SHA1\", oauth_timestamp=\"" + timestamp + "\", "
				+ (token.length() > 0 ? "oauth_token=\"" + enc(token) + "\", " : "")
				+ "oauth_version=\"1.0\", oauth_signature=\"" + enc(signature) + "\"";
	}

	private static String str(Object o) {
		return o == null ? "" : String.valueOf(o);
	}

	static String enc(String s) {
		try {
			// Turns URLEncoder output into RFC 3986 encoding: "a b*~" becomes "a%20b%2A~".
			return URLEncoder.encode(s, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
