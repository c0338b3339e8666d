/*
 * Hashes a string with MD5 over its UTF-8 bytes and returns the 32 lower-case hex digits.
 */
package com.garreria.tinyclass.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The password goes to the server only as its MD5 digest, in lower-case hex.
 */
public class EncryptUtils {

    public static String encrypt(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                // %02x pads each byte to two digits and prints negative bytes in unsigned form,
                // e.g. 0x0a gives "0a".
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // Both exceptions arise only if the platform lacks MD5 or UTF-8, so they are rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }
}
