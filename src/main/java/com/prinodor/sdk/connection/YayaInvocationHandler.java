/*
 * Backs a dynamic proxy by sending each proxied method, looked up by name, to a native function.
 * The call runs while holding the stored function's lock.
 */
package com.prinodor.sdk.connection;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public final class YayaInvocationHandler implements InvocationHandler {
    private NativeFunction function;

    public YayaInvocationHandler(NativeFunction function) {
        this.function = function;
    }

    @Override
    public final Object invoke(Object proxy, Method method, Object[] args) throws YayaException {
        Object result = null;
        synchronized (function.lock) {
            String methodName = method.getName();
            // This local shadows the field and holds the function found for the method's name.
            NativeFunction function = this.function.lookup(methodName);
            // If no function matches, nothing is called and null is returned.
            if (!function.isNil()) {
                Class cls = method.getReturnType();
                // Void methods request zero results; any other return type requests one.
                if (cls.equals(Void.class) || cls.equals(Void.TYPE)) {
                    function.call(args, 0);
                } else {
                    Object[] results = function.call(args, 1);
                    result = results[0];
                    if (result != null) {
                        if (result instanceof Double) {
                            // Numeric results arrive as Double and are converted to the method's
                            // declared return type.
                            result = YayaLib.convertYayaNumber((Double) result, cls);
                        }
                    }
                }
            }
        }
        return result;
    }
}
