package com.cyvatix.sdk.inner.utils;

import java.io.UnsupportedEncodingException;

public class StringUtils {

    public static String byteToHex(byte b) {
        char[] Digit = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        char[] ob = new char[2];
        ob[0] = Digit[(b >>> 4) & 0X0F];
        ob[1] = Digit[b & 0X0F];
        String s = new String(ob);
        return s;
    }

    public static boolean containsSpace(String s) {
        return s.indexOf(" ") < 0 ? false : true;
    }


    public static boolean isNotUnicodeBom(String s) throws UnsupportedEncodingException {

        String isUnicodeBom = new String();
        String code = "UnicodeBig";
        byte[] b1 = null;
        try {
            b1 = s.getBytes(code);
            for (int i = 0; i < b1.length; ++i) {
                if (b1[i] == (byte) 0) {
                    i = i + 1;
                } else {
                    String bb = byteToHex(b1[i]) + byteToHex(b1[i + 1]);
                    i = i + 1;
                    if (!bb.equals("feff")) {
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
