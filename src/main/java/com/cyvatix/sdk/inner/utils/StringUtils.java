/*
 * Formats single bytes as two lowercase hex digits and offers two string checks: whether a space
 * is present, and a pass over the string's big-endian UTF-16 bytes.
 */
package com.cyvatix.sdk.inner.utils;

import java.io.UnsupportedEncodingException;

public class StringUtils {

    public static String byteToHex(byte b) {
        char[] digits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        char[] chars = new char[2];
        // The byte is promoted to int with sign extension, and the mask keeps only the top nibble:
        // (byte)0xAB gives 'a' here and 'b' below, so "ab".
        chars[0] = digits[(b >>> 4) & 0X0F];
        chars[1] = digits[b & 0X0F];
        return new String(chars);
    }

    public static boolean containsSpace(String s) {
        // Only the ASCII space U+0020 counts, not tabs or other whitespace. A null string throws
        // NullPointerException.
        return s.indexOf(" ") < 0 ? false : true;
    }


    public static boolean isNotUnicodeBom(String s) throws UnsupportedEncodingException {

        String code = "UnicodeBig";
        byte[] bytes = null;
        try {
            // Java's "UnicodeBig" encoding writes the FE FF byte-order mark before the characters,
            // so the scan sees that pair first.
            bytes = s.getBytes(code);
            for (int i = 0; i < bytes.length; ++i) {
                // A pair whose high byte is zero is a character below U+0100 and is skipped whole
                // by the extra increment.
                if (bytes[i] == 0) {
                    i = i + 1;
                } else {
                    String hex = byteToHex(bytes[i]) + byteToHex(bytes[i + 1]);
                    i = i + 1;
                    // The leading mark matches "feff" and is passed over, so true means some later
                    // character is at U+0100 or above. "a中" encodes as FE FF 00 61 4E 2D, and
                    // "4e2d" returns true, while "abc" returns false.
                    if (!hex.equals("feff")) {
                        return true;
                    }
                }
            }
            return false;
        } catch (UnsupportedEncodingException e) {
            throw e;
        }

    }

}
