/*
 * Encrypts and decrypts strings with AES. The constructor hashes the key text once, and both
 * methods reuse that key.
 */
package com.s1.lib.util;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** AES with a key made from the given text; the cipher text is Base64. null when it fails. */
public class StringCipher {
	private final SecretKeySpec key;

	public StringCipher(String key) {
		byte[] digest;
		try {
			// An MD5 digest is 16 bytes, so the key spec is an AES-128 key whatever the length of
			// the text.
			digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		this.key = new SecretKeySpec(digest, "AES");
	}

	public String encrypt(String text) {
		try {
			Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
			c.init(Cipher.ENCRYPT_MODE, key);
			return Base64.encodeToString(c.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			return null;
		}
	}

	public String decrypt(String text) {
		try {
			Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
			c.init(Cipher.DECRYPT_MODE, key);
			// The input must be Base64 of bytes from encrypt under the same key text; any failure
			// while decoding or decrypting returns null instead of throwing.
			return new String(c.doFinal(Base64.decode(text, Base64.NO_WRAP)), "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}
}
