// Stand-in for the QuickSDK core notifier interface (not available here).
package com.quicksdk.notifier;

public interface ExitNotifier {
    void onSuccess();
    void onFailed(String code, String msg);
}
