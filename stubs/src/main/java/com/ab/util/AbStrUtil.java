// Stand-in for AndBase's com.ab.util.AbStrUtil (library not served): the string helpers that the app calls.
package com.ab.util;

public class AbStrUtil {

    /** 空、null 或只有空白字符时为 true. */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /** 显示宽度：中文（及其他非 ASCII）字符算 2，其余算 1；null 为 0. */
    public static int strLength(String str) {
        if (str == null) {
            return 0;
        }
        int length = 0;
        for (int i = 0; i < str.length(); i++) {
            length += str.charAt(i) > 0x7f ? 2 : 1;
        }
        return length;
    }

    /** 一位数前补 0，如 "5" 得 "05"；其余原样返回. */
    public static String strFormat2(String str) {
        if (str != null && str.length() == 1) {
            return "0" + str;
        }
        return str;
    }
}
