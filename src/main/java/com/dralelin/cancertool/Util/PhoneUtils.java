/*
 * Tells whether a string, after trimming surrounding whitespace, is a mainland mobile number of
 * the shape below; null gives false.
 */
package com.dralelin.cancertool.Util;

import java.util.regex.Pattern;

/**
 * 手机号工具类
 */
public class PhoneUtils {

    /**
     * 中国大陆手机号：1开头的11位数字，第二位3-9
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    private PhoneUtils() {
    }

    public static boolean isMobileNum(String phone) {
        return phone != null && MOBILE.matcher(phone.trim()).matches();
    }
}
