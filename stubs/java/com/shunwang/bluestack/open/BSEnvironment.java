// Stand-in for the BlueStack game SDK environment (not available here).
package com.shunwang.bluestack.open;

public enum BSEnvironment {
    ONLINE
}
