/*
 * Wraps a native handle value; two handles are equal only when both are exactly this class and
 * hold the same value.
 */
package com.prinodor.sdk.connection;

public class ConnectionHandle {

    private long handle;

    ConnectionHandle() {
    }

    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        } else if (other == this) {
            return true;
        } else if (ConnectionHandle.class != other.getClass()) {
            return false;
        } else {
            return handle == ((ConnectionHandle) other).handle;
        }
    }

    protected final long getHandle() {
        return handle;
    }
}
