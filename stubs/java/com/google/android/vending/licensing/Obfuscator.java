// Stand-in for the Google Play licensing library's Obfuscator interface (the library cannot be had here).
package com.google.android.vending.licensing;

/** Obfuscates and unobfuscates stored values, bound to their keys. */
public interface Obfuscator {
    String obfuscate(String original, String key);

    String unobfuscate(String obfuscated, String key) throws ValidationException;
}
