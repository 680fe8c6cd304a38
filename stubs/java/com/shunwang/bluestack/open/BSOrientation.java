// Stand-in for the BlueStack game SDK orientation (not available here).
package com.shunwang.bluestack.open;

public enum BSOrientation {
    PORTRAIT, LANDSCAPE
}
