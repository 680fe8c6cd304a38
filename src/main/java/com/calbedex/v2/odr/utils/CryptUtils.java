/*
 * The constructor derives one AES key, and every call reuses it. encrypt draws a new IV each time,
 * so equal input gives different output, and decrypt reads the IV back from the first 16 bytes. A
 * 5-byte text pads to one 16-byte block, which makes 32 bytes with the IV, or 44 Base64
 * characters.
 */
package com.calbedex.v2.odr.utils;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-CBC with a key derived from the key text; the random IV is put before the cipher text and
 * the whole is Base64 text. Null stays null; text that cannot be read gives null.
 */
public class CryptUtils {

    private final SecretKeySpec key;

    public CryptUtils(String keyText) {
        byte[] digest;
        try {
            // A null keyText throws inside the try and comes out wrapped in IllegalStateException.
            digest = MessageDigest.getInstance("SHA-256").digest(keyText.getBytes("UTF-8"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // The first 16 of the 32 digest bytes form an AES-128 key.
        key = new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
    }

    public String encrypt(String plain) {
        if (plain == null) {
            return null;
        }
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(plain.getBytes("UTF-8"));
            byte[] out = Arrays.copyOf(iv, iv.length + body.length);
            System.arraycopy(body, 0, out, iv.length, body.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            // Unlike decrypt, a failure here throws instead of returning null.
            throw new IllegalStateException(e);
        }
    }

    public String decrypt(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] in = Base64.decode(text, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // Input shorter than 16 bytes, bad Base64 and a failed padding check all end in the
            // catch and give null.
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(in, 0, 16));
            return new String(cipher.doFinal(in, 16, in.length - 16), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
