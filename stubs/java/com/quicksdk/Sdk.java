// Stand-in for the QuickSDK core entry (not available here): init stores the product code and key,
// then hands over to the channel's ISdkAdapter; exit likewise. Lifecycle calls are no-ops.
package com.quicksdk;

import android.app.Activity;
import android.content.Intent;

import com.quicksdk.apiadapter.ISdkAdapter;
import com.quicksdk.utility.AppConfig;

public class Sdk {
    private static final Sdk INSTANCE = new Sdk();

    public static Sdk getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, String productCode, String productKey) {
        AppConfig.getInstance().setProduct(productCode, productKey);
        ((ISdkAdapter) QuickSDK.adapter("SdkAdapter")).init(activity);
    }

    public void exit(Activity activity) {
        ((ISdkAdapter) QuickSDK.adapter("SdkAdapter")).exit(activity);
    }

    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
