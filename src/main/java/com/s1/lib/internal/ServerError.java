/*
 * A request failure as a numeric code and a detail text, delivered through RequestCallback.onFail.
 */
package com.s1.lib.internal;

public class ServerError {
	public int err_code;
	public String err_detail;

	public ServerError() {
	}

	@Override
	public String toString() {
		return "ServerError{err_code=" + err_code + ", err_detail=" + err_detail + "}";
	}
}
