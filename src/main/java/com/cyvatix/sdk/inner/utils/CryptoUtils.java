/*
 * Hashes a password with MD5 and lower-cases the hex, so the same password always yields the same
 * lower-case text.
 */
package com.cyvatix.sdk.inner.utils;

/**
 * Turns a password into the text the account requests send as passwd.
 */
public class CryptoUtils {

    /**
     * The lower-case MD5 hex digest of the password, as HttpHelper signs requests. The same
     * password always gives the same text, so the server can compare it with the one it stored.
     */
    public static String encrypt(String plainPassword) {
        return Md5Utils.md5(plainPassword).toLowerCase();
    }
}
