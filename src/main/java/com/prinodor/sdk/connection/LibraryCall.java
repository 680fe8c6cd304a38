/*
 * Base for calls into a YayaLib: subclasses implement execute, and dispatch runs a named function
 * while holding the library's lock.
 */
package com.prinodor.sdk.connection;

public abstract class LibraryCall {
    protected YayaLib lib;

    protected LibraryCall(YayaLib lib) {
        this.lib = lib;
    }

    private NativeFunction lookupFunction(int index) {
        return this.lib.getFunction(index);
    }

    private void dispatch(String name) {
        // Holding the lock keeps the current-call mark and the call it is set for paired when
        // several threads share one library.
        synchronized (this.lib) {
            this.lib.setCurrentCall(this);
            this.lib.callFunction(name);
        }
    }

    public abstract int execute();
}
