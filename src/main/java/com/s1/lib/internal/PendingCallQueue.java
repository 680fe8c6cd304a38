/*
 * Records method calls as class, target, method name, parameter types and arguments; flush()
 * replays them by reflection in the order queued.
 */
package com.s1.lib.internal;

import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** Calls on an object kept for later and replayed in order by flush(). */
public final class PendingCallQueue {
	private static final PendingCallQueue sInstance = new PendingCallQueue();
	private final List<Object[]> calls = new ArrayList<Object[]>();

	private PendingCallQueue() {
	}

	public static PendingCallQueue getInstance() {
		return sInstance;
	}

	public synchronized void enqueue(Class<?> cls, Object target, String method, Class<?>[] types, Object[] args) {
		calls.add(new Object[] { cls, target, method, types, args });
	}

	public void flush() {
		List<Object[]> pending;
		synchronized (this) {
			// Copying and clearing under the lock lets calls run outside it; a call queued during
			// a replay waits for the next flush.
			pending = new ArrayList<Object[]>(calls);
			calls.clear();
		}
		for (Object[] call : pending) {
			try {
				// getMethod finds public methods only; a failing call is logged and the rest still
				// run.
				Method m = ((Class<?>) call[0]).getMethod((String) call[2], (Class<?>[]) call[3]);
				m.invoke(call[1], (Object[]) call[4]);
			} catch (Exception e) {
				Log.e("PendingCallQueue", "replay of " + call[2] + " failed", e);
			}
		}
	}
}
