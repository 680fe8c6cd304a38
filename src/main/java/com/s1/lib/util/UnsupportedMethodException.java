package com.s1.lib.util;

/** The channel plugin lacks the method, or the call into it failed. */
public class UnsupportedMethodException extends SkynetException {
	public UnsupportedMethodException(String message) {
		super(message);
	}
}
