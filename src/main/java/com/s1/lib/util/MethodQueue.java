/*
 * Holds calls to static methods under a name so they can be made later. getQueue returns one
 * shared queue per name, and enqueue appends to it. flush takes a snapshot, empties the list, then
 * invokes each call by reflection in enqueue order.
 */
package com.s1.lib.util;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Named queues of static calls, replayed in order by flush(). */
public final class MethodQueue {
	private static final Map<String, MethodQueue> sQueues = new HashMap<String, MethodQueue>();
	private final String name;
	private final List<MethodCall> calls = new ArrayList<MethodCall>();

	private MethodQueue(String name) {
		this.name = name;
	}

	public static synchronized MethodQueue getQueue(String name) {
		MethodQueue q = sQueues.get(name);
		if (q == null) {
			q = new MethodQueue(name);
			sQueues.put(name, q);
		}
		return q;
	}

	public synchronized void enqueue(MethodCall call) {
		calls.add(call);
	}

	public void flush() {
		List<MethodCall> pending;
		synchronized (this) {
			// Copying and clearing under the lock lets the calls run without holding it, so a call
			// that enqueues again lands in the next flush.
			pending = new ArrayList<MethodCall>(calls);
			calls.clear();
		}
		for (MethodCall call : pending) {
			try {
				Class.forName(call.className).getMethod(call.methodName, call.types).invoke(null, call.args);
			} catch (Exception e) {
				Log.e("MethodQueue", name + ": " + call.className + "." + call.methodName + " failed", e);
			}
		}
	}
}
