package com.dornero.android.joint.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.s1.lib.util.StringCipher;

import java.util.HashMap;
import java.util.Map;

/**
 * Token pairs kept per SNS id, so a repeat SNS login can skip OAuth. Stored encrypted in private
 * preferences, like LoginCache.
 */
final class TokenStore {

    private static TokenStore instance;
    private static final String CIPHER_KEY = "sn5t0ken";
    private final SharedPreferences prefs;

    private TokenStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("sns_tokens", Context.MODE_PRIVATE);
    }

    static synchronized TokenStore get(Context context) {
        if (instance == null) {
            instance = new TokenStore(context);
        }
        return instance;
    }

    /**
     * The pair under "token" and "secret", or null when none is stored for this id.
     */
    Map<String, String> getTokens(String snsId) {
        String token = prefs.getString(snsId + ".tk", null);
        String secret = prefs.getString(snsId + ".se", null);
        if (token == null || secret == null) {
            return null;
        }
        StringCipher cipher = new StringCipher(CIPHER_KEY);
        Map<String, String> tokens = new HashMap<String, String>(2);
        tokens.put("token", cipher.decrypt(token));
        tokens.put("secret", cipher.decrypt(secret));
        return tokens;
    }

    void saveTokens(String snsId, String token, String secret) {
        StringCipher cipher = new StringCipher(CIPHER_KEY);
        prefs.edit().putString(snsId + ".tk", cipher.encrypt(token))
                .putString(snsId + ".se", cipher.encrypt(secret)).commit();
    }
}
