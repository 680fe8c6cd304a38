/*
 * Checked exception of the SDK that carries only a message.
 */
package com.s1.lib.util;

public class SkynetException extends Exception {
	public SkynetException(String message) {
		super(message);
	}
}
