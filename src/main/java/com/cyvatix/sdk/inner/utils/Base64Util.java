/*
 * Converts bytes to and from standard Base64 text using the A-Z, a-z, 0-9, + and / alphabet with =
 * padding, through two lookup tables filled once in the static initializer. encode turns each
 * three input bytes into four characters and pads a trailing one or two bytes. decode strips
 * whitespace, decodes every four-character group but the last in a loop, and then checks the
 * padding rules on the last group. Both return null for null input, and decode also returns null
 * for text that is not well formed.
 */
package com.cyvatix.sdk.inner.utils;

/**
 * Base64静态类，实现 Base64数据的生成和解析， 纯Java实现的Base64类， 可以独立使用
 *
 */
public final class Base64Util {

    /**
     * Maps an ASCII code to its 6-bit value, or to -1 for anything outside the alphabet, including
     * '='.
     */
    private static final byte[] decodeTable = new byte[128];
    /**
     * Maps a 6-bit value 0..63 to its alphabet character.
     */
    private static final char[] encodeTable = new char[64];

    static {
        for (int i = 0; i < 128; i++) {
            decodeTable[i] = -1;
        }
        for (int i = 'Z'; i >= 'A'; i--) {
            decodeTable[i] = (byte) (i - 'A');
        }

        for (int i = 'z'; i >= 'a'; i--) {
            decodeTable[i] = (byte) (i - 'a' + 26);
        }

        for (int i = '9'; i >= '0'; i--) {
            decodeTable[i] = (byte) (i - '0' + 52);
        }
        decodeTable['+'] = 62;
        decodeTable['/'] = 63;

        for (int i = 0; i <= 25; i++) {
            encodeTable[i] = (char) ('A' + i);
        }
        for (int i = 26, j = 0; i <= 51; i++, j++) {
            encodeTable[i] = (char) ('a' + j);
        }
        for (int i = 52, j = 0; i <= 61; i++, j++) {
            encodeTable[i] = (char) ('0' + j);
        }
        encodeTable[62] = '+';
        encodeTable[63] = '/';
    }

    private static boolean isValidChar(char ch) {
        // The range check comes first so a character of 128 or above never indexes past the table.
        return (ch < 128) && (decodeTable[ch] != -1);
    }

    /**
     * 将字节数组编码为Base64字符串
     *
     * @param blocks byte byte数组
     * @return 编码后的字符串
     */
    public static String encode(byte[] blocks) {
        if (blocks == null) {
            return null;
        }
        int bits = blocks.length * 8;
        if (bits == 0) {
            return "";
        }
        // modulus is always 0, 8 or 16, meaning 0, 1 or 2 bytes remain after the full groups. For
        // 4 input bytes: bits = 32, lines = 1, modulus = 8, so the output has 8 characters, the
        // last group ending in two '='.
        int modulus = bits % 24;
        int lines = bits / 24;
        // 不足24位的剩余字节另占一组输出
        char[] ret = new char[4 * (modulus != 0 ? lines + 1 : lines)];
        int i = 0, j = 0;
        for (i = 0, j = 0; i < lines; i++) {
            byte temp1 = blocks[j++];
            byte temp2 = blocks[j++];
            byte temp3 = blocks[j++];
            byte ch0 = (byte) (temp1 & 0x3);
            byte ch1 = (byte) (temp2 & 0xf);
            // Shifting a negative byte sign-extends it, and the XOR clears the extra high bits:
            // for 0xFF, -1 >> 2 stays -1, and ^ 0xc0 leaves 0x3F = 63, the same as an unsigned
            // shift. ch3 and ch4 use 0xf0 and 0xfc the same way for shifts of 4 and 6.
            byte ch2 = (byte) (((temp1 & 0x80) == 0) ? (temp1 >> 2) : ((temp1 >> 2) ^ 0xc0));
            byte ch3 = (byte) (((temp2 & 0x80) == 0) ? (temp2 >> 4) : ((temp2 >> 4) ^ 0xf0));
            byte ch4 = (byte) (((temp3 & 0x80) == 0) ? (temp3 >> 6) : ((temp3 >> 6) ^ 0xfc));
            // Example: bytes 0x4D 0x61 0x6E give ch2 = 19, ch0 << 4 | ch3 = 16 | 6 = 22, ch1 << 2
            // | ch4 = 4 | 1 = 5 and 0x6E & 0x3f = 46, which index T, W, F and u.
            ret[4 * i] = encodeTable[ch2];
            ret[4 * i + 1] = encodeTable[(ch3 | (ch0 << 4))];
            ret[4 * i + 2] = encodeTable[((ch1 << 2) | ch4)];
            ret[4 * i + 3] = encodeTable[temp3 & 0x3f];

        }
        // One byte left: its top six bits and its low two bits shifted up become two characters,
        // followed by two '='.
        if (modulus == 8) {
            byte temp1 = blocks[j++];
            byte ch0 = (byte) (temp1 & 0x3);
            byte ch2 = (byte) (((temp1 & 0x80) == 0) ? (temp1 >> 2) : ((temp1 >> 2) ^ 0xc0));
            ret[4 * i] = encodeTable[ch2];
            ret[4 * i + 1] = encodeTable[ch0 << 4];
            ret[4 * i + 2] = '=';
            ret[4 * i + 3] = '=';
        } else if (modulus == 16) {
            byte temp1 = blocks[j++];
            byte temp2 = blocks[j++];
            byte ch0 = (byte) (temp1 & 0x3);
            byte ch1 = (byte) (temp2 & 0xf);
            byte ch2 = (byte) (((temp1 & 0x80) == 0) ? temp1 >> 2 : ((temp1 >> 2) ^ 0xc0));
            byte ch3 = (byte) (((temp2 & 0x80) == 0) ? temp2 >> 4 : ((temp2 >> 4) ^ 0xf0));
            ret[4 * i] = encodeTable[ch2];
            ret[4 * i + 1] = encodeTable[ch3 | (ch0 << 4)];
            ret[4 * i + 2] = encodeTable[ch1 << 2];
            ret[4 * i + 3] = '=';
        }
        return new String(ret);
    }

    /**
     * 将Base64字符串解码为字节数组
     *
     * @param str String 需要解码的字符串
     * @return byte [] byte数组
     */
    public static byte[] decode(String str) {
        if (str == null)
            return null;

        // toCharArray yields a new array, so stripping whitespace in place leaves str untouched.
        char[] data = str.toCharArray();

        int len = stripWhitespace(data);

        // After whitespace is removed the length must be a whole number of four-character groups.
        if (len % 4 != 0) {
            return null;
        }

        int tempLen = len / 4;
        // An empty or whitespace-only string decodes to an empty array.
        if (tempLen == 0) {
            return new byte[0];
        }
        // Sized for full groups; the padded cases below copy into a shorter array instead.
        byte[] decodedData = new byte[tempLen * 3];
        int i = 0, j = 0;
        // Every group but the last must be four alphabet characters; a '=' here fails isValidChar
        // and makes the whole result null.
        for (i = 0, j = 0; i < tempLen - 1; i++) {
            char c0 = data[j++];
            char c1 = data[j++];
            char c2 = data[j++];
            char c3 = data[j++];
            if (!isValidChar(c0) || !isValidChar(c1) || !isValidChar(c2) || !isValidChar(c3))
                return null;
            byte l0 = decodeTable[c0];
            byte l1 = decodeTable[c1];
            byte l2 = decodeTable[c2];
            byte l3 = decodeTable[c3];
            decodedData[i * 3] = (byte) ((l0 << 2) | (l1 >> 4));
            decodedData[i * 3 + 1] = (byte) (((l1 & 0xf) << 4) | ((l2 >> 2) & 0xf));
            decodedData[i * 3 + 2] = (byte) (l3 | (l2 << 6));
        }

        // i and j now point at the last group, whose first two characters must be data characters.
        char c0 = data[j++];
        char c1 = data[j++];
        if (!isValidChar(c0) || !isValidChar(c1)) {
            return null;
        }

        byte l0 = decodeTable[c0];
        byte l1 = decodeTable[c1];

        char c2 = data[j++];
        char c3 = data[j++];

        if (!(isValidChar(c2) && isValidChar(c3))) {
            // 'xx==' carries one byte, and the low four bits of the second character must be zero.
            // Example: TQ== gives l0 = 19, l1 = 16, and (19 << 2) | (16 >> 4) = 77.
            if (isPadding(c2) && isPadding(c3)) {
                if ((l1 & 0xf) != 0) {
                    return null;
                }
                byte[] tmp = new byte[i * 3 + 1];
                System.arraycopy(decodedData, 0, tmp, 0, i * 3);
                tmp[i * 3] = (byte) ((l0 << 2) | (l1 >> 4));
                return tmp;
            } else if (isValidChar(c2) && isPadding(c3)) {
                byte l2 = decodeTable[c2];
                if ((l2 & 0x3) != 0) {
                    return null;
                }
                byte[] tmp = new byte[i * 3 + 2];
                System.arraycopy(decodedData, 0, tmp, 0, i * 3);
                tmp[i * 3] = (byte) ((l0 << 2) | (l1 >> 4));
                tmp[i * 3 + 1] = (byte) (((l1 & 0xf) << 4) | ((l2 >> 2) & 0xf));
                return tmp;
            } else {
                // Any other mix, such as '=' followed by a data character, is rejected.
                return null;
            }

        } else {
            // With no padding the last group decodes in full and the full-size array is returned.
            byte l2 = decodeTable[c2];
            byte l3 = decodeTable[c3];
            decodedData[i * 3] = (byte) ((l0 << 2) | (l1 >> 4));
            decodedData[i * 3 + 1] = (byte) (((l1 & 0xf) << 4) | ((l2 >> 2) & 0xf));
            decodedData[i * 3 + 2] = (byte) (l3 | (l2 << 6));
            return decodedData;
        }

    }

    /**
     * Compacts the non-whitespace characters to the front of the array and returns their count;
     * only that many leading entries are meaningful afterwards.
     */
    private static int stripWhitespace(char[] data) {
        if (data == null)
            return 0;

        int pos = 0;
        int size = data.length;
        for (int i = 0; i < size; i++) {
            if (!isWhitespace(data[i])) {
                data[pos++] = data[i];
            }
        }
        return pos;
    }

    private static boolean isWhitespace(char ch) {
        // Only space, CR, LF and tab are dropped; any other character is kept and checked by the
        // decoder.
        return ch == ' ' || ch == '\r' || ch == '\n' || ch == '\t';
    }

    private static boolean isPadding(char ch) {
        return ch == '=';
    }
}
