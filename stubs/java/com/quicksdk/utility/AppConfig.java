// Stand-in for the QuickSDK core configuration (not available here): the channel adapter package
// ("landie"), the screen orientation, and the product code and key that Sdk.init stores.
package com.quicksdk.utility;

import java.util.HashMap;
import java.util.Map;

public class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();
    private final Map<String, String> values = new HashMap<String, String>();

    private AppConfig() {
        values.put("channel", "landie");
        values.put("channelType", "1");
        values.put("screenOrientation", "landscape");
    }

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public void setProduct(String productCode, String productKey) {
        values.put("productCode", productCode);
        values.put("productKey", productKey);
    }

    public String getConfigValue(String key) {
        return values.get(key);
    }

    public String getChannelName() {
        return values.get("channel");
    }

    public String getChannelType() {
        return values.get("channelType");
    }

    public String getProductCode() {
        return values.get("productCode");
    }
}
