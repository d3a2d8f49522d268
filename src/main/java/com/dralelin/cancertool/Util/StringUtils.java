/*
 * Checks character by character whether text holds anything other than whitespace, stopping at the
 * first such character.
 */
package com.dralelin.cancertool.Util;

/**
 * 字符串工具类
 */
public class StringUtils {

    private StringUtils() {
    }

    /**
     * null、空串或只有空白字符
     */
    public static boolean isBlank(CharSequence text) {
        if (text == null) {
            return true;
        }
        for (int i = 0; i < text.length(); i++) {
            // Tabs and line breaks count as whitespace too, so " \t\n" is blank, while " a"
            // returns false at index 1.
            if (!Character.isWhitespace(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNotBlank(CharSequence text) {
        return !isBlank(text);
    }
}
