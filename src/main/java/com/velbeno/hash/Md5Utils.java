/*
 * Turns a string into a 32-character lowercase hexadecimal MD5 digest, returning null instead of
 * throwing for null or empty input or for any failure.
 */
package com.velbeno.hash;

import java.security.MessageDigest;

public final class Md5Utils {

    static final char[] HEX_DIGITS = new char[]{
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };

    /**
     * Lowercase hex MD5 of the UTF-8 bytes of {@code s}; null for null or empty input or on failure.
     */
    public static String md5(String s) {
        try {
            if (s != null && s.length() != 0) {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                if (digest != null) {
                    digest.update(s.getBytes("UTF-8"));
                    byte[] bytes = digest.digest();
                    if (bytes != null && bytes.length > 0) {
                        int length = bytes.length;
                        // MD5 yields 16 bytes, so the buffer holds 32 chars, two per byte.
                        char[] result = new char[length * 2];
                        int c = 0;
                        for (int i = 0; i < length; i++) {
                            // Masking turns the signed byte into 0 to 255: byte -1 becomes 255,
                            // whose high and low nibbles both index f, giving ff. Without the
                            // mask, b >> 4 would be negative.
                            int b = bytes[i] & 0xFF;
                            result[c++] = HEX_DIGITS[b >> 4];
                            result[c++] = HEX_DIGITS[b & 0xF];
                        }
                        return new String(result, 0, length * 2);
                    } else {
                        return null;
                    }
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }
}
