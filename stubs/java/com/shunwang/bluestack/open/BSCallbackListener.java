// Stand-in for the BlueStack game SDK callback (not available here).
package com.shunwang.bluestack.open;

public interface BSCallbackListener<T> {
    void callback(int status, T message);
}
