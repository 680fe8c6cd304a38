package com.google.android.vending.licensing;

import android.content.SharedPreferences;
import android.util.Log;

public final class PreferenceObfuscator {
    private static final String logTag = "PreferenceObfuscator";
    private final SharedPreferences preferences;
    private final Obfuscator obfuscator;
    /**
     * Null until the first write, and null again after each commit.
     */
    private SharedPreferences.Editor editor;
    
    public PreferenceObfuscator(SharedPreferences sharedpreferences, Obfuscator obfuscator) {
        super();
        preferences = sharedpreferences;
        this.obfuscator = obfuscator;
        editor = null;
    }
    
    public final void a() {
        if (this.editor != null) {
            this.editor.commit();
            this.editor = null;
        }
    }
    
    public final String b(String key, String defValue) {
        String stored;
        stored = this.preferences.getString(key, null);
        if (stored != null) {
            // A ValidationException keeps defValue, so a bad entry reads the same as a missing
            // one.
            try {
                String unobfuscated = this.obfuscator.unobfuscate(stored, key);
                defValue = unobfuscated;
            } catch (ValidationException e) {
                Log.w("PreferenceObfuscator", new StringBuilder("Validation error while reading preference: ").append(key).toString());
            }
        }
        return defValue;
    }
    
    public final void a(String key, String value) {
        if (this.editor == null) {
            this.editor = this.preferences.edit();
        }
        String obfuscated = this.obfuscator.obfuscate(value, key);
        this.editor.putString(key, obfuscated);
    }
}
