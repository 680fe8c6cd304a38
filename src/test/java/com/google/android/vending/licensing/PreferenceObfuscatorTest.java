package com.google.android.vending.licensing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreferenceObfuscatorTest {
    /** Reverses the text behind the key; a value stored under another key fails validation. */
    private static final Obfuscator KEYED = new Obfuscator() {
        public String obfuscate(String original, String key) {
            // The key is bound into the output, so key "lastResponse" and value "LICENSED" store
            // the reversal of "lastResponse:LICENSED".
            return new StringBuilder(key + ":" + original).reverse().toString();
        }

        public String unobfuscate(String obfuscated, String key) throws ValidationException {
            String plain = new StringBuilder(obfuscated).reverse().toString();
            if (!plain.startsWith(key + ":")) throw new ValidationException("wrong key");
            // Drops the key and its colon: for "lastResponse" that is 12 + 1 = 13 characters.
            return plain.substring(key.length() + 1);
        }
    };

    private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences("licence", Context.MODE_PRIVATE);

    @Test
    public void storesObfuscatedOnlyOnCommitAndReadsBack() {
        PreferenceObfuscator store = new PreferenceObfuscator(prefs, KEYED);
        store.a("lastResponse", "LICENSED");
        assertNull(prefs.getString("lastResponse", null));
        store.a();
        assertNotEquals("LICENSED", prefs.getString("lastResponse", null));
        // A second store on the same preferences is used, so the value must come from the
        // preferences and not from the first store's memory.
        assertEquals("LICENSED", new PreferenceObfuscator(prefs, KEYED).b("lastResponse", "none"));
        assertEquals("none", store.b("absent", "none"));
    }

    @Test
    public void valueFailingValidationGivesDefault() {
        // This bypasses the store and writes text made with "otherKey", so reading it under
        // "validityTimestamp" fails validation.
        prefs.edit().putString("validityTimestamp", KEYED.obfuscate("42", "otherKey")).commit();
        assertEquals("0", new PreferenceObfuscator(prefs, KEYED).b("validityTimestamp", "0"));
    }
}
