/*
 * Collects parameters and a callback, then hands them to ApiClient.request without a result class,
 * so onSuccess gets the answer's body text.
 */
package com.s1.lib.internal;

import java.util.HashMap;

/** One account request of a fixed kind (see RequestTaskFactory); execute() is asynchronous. */
public class RequestTask {
	final String method;
	final String path;
	final int flags;
	final HashMap<String, Object> params = new HashMap<String, Object>();
	private RequestCallback callback;

	RequestTask(String method, String path, int flags) {
		this.method = method;
		this.path = path;
		this.flags = flags;
	}

	public void addParam(String name, String value) {
		// A repeated name replaces the earlier value.
		params.put(name, value);
	}

	public void setCallback(RequestCallback callback) {
		this.callback = callback;
	}

	public void execute() {
		// Returns at once; the map is read later on a pool thread, so finish adding parameters
		// first.
		ApiClient.request(method, path, params, flags, null, callback);
	}
}
