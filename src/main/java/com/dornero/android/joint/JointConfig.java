/*
 * Loads a JSON object from a bundled asset once, in the constructor, and keeps each top-level key
 * and value in a map that getString reads.
 */
package com.dornero.android.joint;

import android.content.Context;

import com.s1.lib.util.StreamUtils;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public final class JointConfig {

    private String configPath = "skynet/jo/cfg";
    private Map<String, Object> config = new HashMap<String, Object>();

    public JointConfig(Context context) {
        loadConfig(context);
    }

    // reads the JSON config bundled in the assets into the key/value map
    private void loadConfig(Context context) {
        try {
            // If the asset is missing or its text is not valid JSON, a bare RuntimeException is
            // thrown and construction fails.
            InputStream is = context.getAssets().open(configPath);
            String cfg = StreamUtils.readString(is);

            JSONObject jsonObject = new JSONObject(cfg);
            Iterator<String> keyItor = jsonObject.keys();
            while (keyItor.hasNext()) {
                String key = keyItor.next();
                // Values keep their JSON types, so a nested object stays a JSONObject.
                config.put(key, jsonObject.get(key));
            }

        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException();
        }
    }

    private Object getValue(String key) {
        return config.get(key);
    }

    public String getString(String key) {
        // A missing key gives the text "null", not a null reference.
        return String.valueOf(config.get(key));
    }

}
