// Stand-in for the outside Yaya native bridge's function handle (the native script engine cannot be
// had here): no script is loaded, so every name looks up a nil function.
package com.prinodor.sdk.connection;

public class NativeFunction {
    public final Object lock = new Object();

    public NativeFunction lookup(String name) {
        return new NativeFunction();
    }

    public boolean isNil() {
        return true;
    }

    public Object[] call(Object[] args, int nResults) throws YayaException {
        throw new YayaException("attempt to call a nil value");
    }
}
