/*
 * Receives a request's outcome; ApiClient calls exactly one of these, on the main thread.
 */
package com.s1.lib.internal;

public interface RequestCallback {
	void onSuccess(Object result);

	void onFail(ServerError error);
}
