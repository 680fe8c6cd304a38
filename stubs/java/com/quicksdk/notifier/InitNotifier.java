// Stand-in for the QuickSDK core notifier interface (not available here).
package com.quicksdk.notifier;

public interface InitNotifier {
    void onSuccess();
    void onFailed(String code, String msg);
}
