/*
 * Produces the lowercase hex MD5 of a string's UTF-8 bytes. Null or blank input returns null, and
 * a digest failure is printed and also returns null.
 */
package com.cyvatix.sdk.inner.utils;

import java.security.MessageDigest;

public class Md5Utils {
    public static String md5(String src) {
        return digest(src, "md5");
    }

    private static String digest(String src, String algorithm) {
        String hex = null;
        // Only whitespace-only input is rejected. " a " is hashed with its spaces, so it differs
        // from "a".
        if (src != null && src.trim().length() != 0) {
            if (algorithm == null || algorithm.trim().length() == 0) {
                algorithm = "MD5";
            }

            try {
                MessageDigest md = MessageDigest.getInstance(algorithm);
                md.reset();
                md.update(src.getBytes("UTF-8"));
                hex = toHex(md.digest());
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return hex;
        } else {
            return null;
        }
    }

    private static String toHex(byte[] input) {
        StringBuilder md5str = new StringBuilder();

        for(int i = 0; i < input.length; ++i) {
            int v = 255 & input[i];
            // OR-ing with 256 forces three hex digits, so substring(1,3) keeps two digits with any
            // leading zero: 0x0A becomes "10a", then "0a". A 16-byte MD5 gives 32 characters.
            String temp = Integer.toHexString(256 | v).substring(1, 3);
            md5str.append(temp);
        }

        return md5str.toString();
    }
}
