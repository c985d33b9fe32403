package com.dalribex.bjyx.util;

import java.security.MessageDigest;

/**
 * MD5摘要，输出32位小写十六进制
 */
public class MD5 {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    public static String digest(String str) {
        try {
            return getMessageDigest(str.getBytes("UTF-8"));
        } catch (Exception e) {
            return null;
        }
    }

    public static String getMessageDigest(byte[] buffer) {
        try {
            byte[] md = MessageDigest.getInstance("MD5").digest(buffer);
            char[] str = new char[md.length * 2];
            for (int i = 0; i < md.length; i++) {
                str[i * 2] = HEX[(md[i] >>> 4) & 0xf];
                str[i * 2 + 1] = HEX[md[i] & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            return null;
        }
    }
}
