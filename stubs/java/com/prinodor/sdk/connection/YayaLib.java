// Stand-in for the outside Yaya native bridge's library object: holds the function slots and the
// call in progress. No native script is loaded here, so it holds no functions.
package com.prinodor.sdk.connection;

import java.util.ArrayList;
import java.util.List;

public class YayaLib {
    private final List<NativeFunction> functions = new ArrayList<NativeFunction>();
    private LibraryCall currentCall;

    public NativeFunction getFunction(int index) {
        return functions.get(index);
    }

    public void setCurrentCall(LibraryCall call) {
        currentCall = call;
    }

    public void callFunction(String name) {
        if (currentCall != null) currentCall.execute();
    }

    /** Script numbers are doubles; converts one to the Java return type asked for. */
    public static Object convertYayaNumber(Double value, Class type) {
        if (type == Integer.TYPE || type == Integer.class) return value.intValue();
        if (type == Long.TYPE || type == Long.class) return value.longValue();
        if (type == Float.TYPE || type == Float.class) return value.floatValue();
        if (type == Short.TYPE || type == Short.class) return value.shortValue();
        if (type == Byte.TYPE || type == Byte.class) return value.byteValue();
        return value;
    }
}
