// Stand-in for the QuickSDK core notifier interface (not available here).
package com.quicksdk.notifier;

public interface PayNotifier {
    void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams);
    void onFailed(String cpOrderID, String code, String msg);
    void onCancel(String cpOrderID);
}
