/*
 * Decodes Base64 text with the MIME decoder, which ignores line breaks and other characters
 * outside the Base64 alphabet.
 */
package com.dorderia.fanren.GLUtils;

public class Base64Coder {
	public static byte[] decode(String s) {
		return java.util.Base64.getMimeDecoder().decode(s);
	}
}
