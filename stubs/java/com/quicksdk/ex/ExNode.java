// Stand-in for the QuickSDK core error-report nodes (not available here).
package com.quicksdk.ex;

public enum ExNode {
    INIT, LOGIN, LOGOUT, PAY, EXIT
}
