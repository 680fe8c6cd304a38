/*
 * Decrypts Base64 text with AES using a key derived from a passphrase. The passphrase is hashed
 * with SHA-256, and the first 16 lowercase hex digits of the hash are taken as ASCII bytes, giving
 * a 128-bit key. Every failure inside decrypt is caught, and then it returns null.
 */
package com.dorderia.fanren.GLUtils;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Helper class for decrypting Base64-encoded AES data.
 *
 */
public class DefReader {
	private static DefReader instance = null;
	private final String algorithm = "AES";
	
	public DefReader() {
	}
	public static DefReader getInstance(){
			
			if (instance == null) {
				instance = new DefReader();
			}
			return instance;
		}
	
	private String decrypt (String data, String key) {
		Cipher cipher;
		String decrypt = null;
		try {
			SecretKeySpec key1 = new SecretKeySpec(this.keyBytes(key), algorithm);
			// A bare "AES" name uses the provider's default mode and padding.
			cipher = Cipher.getInstance(algorithm);
			cipher.init(Cipher.DECRYPT_MODE, key1);
			byte[] decryptData = cipher.doFinal(Base64Coder.decode(data));
			// The bytes are decoded with the platform default charset.
			decrypt = new String(decryptData);
		} catch (Exception e) {
        }
		
		return decrypt;		
	}
	
	private byte[] keyBytes (String keyStr) {
		
		return this.hashToHex16(keyStr).getBytes();
		
	}
	
	// First 16 hex characters of the SHA-256 digest of the input
	private static String hashToHex16 (String str){
	    MessageDigest digest;
	    StringBuffer hexString = new StringBuffer();
	 
	    try{
	        digest = MessageDigest.getInstance("SHA-256");
	        digest.reset();
	        digest.update(str.getBytes("UTF-8"));
	 
	        byte[] hash = digest.digest();
	 
	        for(int i=0;i<hash.length;i++){
	            // Adding 256 and dropping the first digit pads each byte to two hex digits: 0x0a
	            // gives 266, which is "10a" in hex, leaving "0a".
	            hexString.append(Integer.toString( (hash[i] & 0xFF) + 256, 16).substring(1));
	        }
	    } catch(Exception e){
	    }
	    return hexString.toString().substring(0, 16);
	}
}
