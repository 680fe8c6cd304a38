// Stand-in for the QuickSDK channel SDK's Application base class (com.quicksdk.QuickSdkApplication).
package com.quicksdk;

import android.app.Application;

public class QuickSdkApplication extends Application {
}
