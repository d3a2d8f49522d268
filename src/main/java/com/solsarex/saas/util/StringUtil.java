/*
 * String helpers for padding, a character whitelist for names, reading integers in Chinese,
 * digit-by-digit Chinese numerals and masking a bank card number. intToChinese builds its reading
 * from getChinese, which picks a digit character by position, and from getUnitChinese, which
 * supplies the place unit. For four-digit numbers it recurses on the last three digits.
 */
package com.solsarex.saas.util;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

    /**
     * 如果String不够最小长度 用空格补齐
     */
    public static String minLength(int minLength, String str) {
        // Null or empty input becomes "" and is then padded, so minLength(3, null) gives three
        // spaces. For example, minLength(5, "ab") gives "ab" plus three spaces, and strings
        // already long enough come back unchanged.
        if (TextUtils.isEmpty(str)) {
            str = "";
        }
        int length = str.length();
        if (length < minLength) {
            for (int i = 0; i < (minLength - length); i++) {
                str += " ";
            }
        }
        return str;
    }
    /**
     * 校验名称汉字、字母、数字、括号
     */
    public static boolean checkString(String str) {
        // Allows ASCII letters, digits, CJK ideographs U+4E00 to U+9FA5, and both ASCII and
        // full-width parentheses. Because of the *, an empty string passes, while a null str makes
        // matcher throw.
        String pattern = "^[A-Za-z0-9\\u4e00-\\u9fa5()（）]*$";
        //创建Pattern对象
        Pattern pat = Pattern.compile(pattern);
        //验证字符串
        Matcher mat = pat.matcher(str);
        if (mat.matches()) {
            //匹配成功
            return true;
        } else {
            return false;
        }
    }

    /**
     * 将整数转换为中文读法，按四位以内的数字拼接
     */
    public static String intToChinese(int num) {
        // Works from the decimal digits of num and expects 0 to 9999. For example, 2345 gets head
        // "二千", and 345 recurses to "三百四十五".
        String str = String.valueOf(num);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        int l = str.length();
        if (l > 1) {//大于1位需追加单位
            builder.append(getChinese(num / (int) Math.pow(10, l - 1), l)).append(getUnitChinese(l));//追加头部
            // Round numbers stop after the head, so 300 gives "三百" and 10 gives "十".
            if (num % (int) Math.pow(10, l - 1) == 0) {//整十||整百||整千 ...直接返回
                return builder.toString();
            }
        }
        if (l == 1) {//个位数直接返回
            builder.append(getChinese(num, 1));
            return builder.toString();
        }
        if (l == 2) {//两位数拼接方式
            builder.append(getChinese(num % 10, 0));
            return builder.toString();
        }
        if (l == 3) {//三位数
            if (num % 100 < 10) {//余数只有一位，百位 + 零 + 个位：[三][零][五]
                builder.append("零").append(getChinese(num % 100, 3));
                return builder.toString();
            } else {//余数有两位，百位 + 十位 + 个位：[三][五][五]
                // Passing 3 instead of 2 makes a tens digit of 1 read "一", so 310 gives "三百一十",
                // while a two-digit 15 gives "十五".
                builder.append(getChinese(num % 100 / 10, 3)).append("十").append(getChinese(num % 10, 0));
                return builder.toString();
            }
        }
        if (l == 4) { //四位数，余数不小于100时递归处理
            if (num % 1000 < 10) {
                // For example, 1010 takes the branch below 100 and gives "一千零一十".
                builder.append("零").append(getChinese(num % 1000, 3));
                return builder.toString();
            } else if (num % 1000 < 100) {
                builder.append("零").append(getChinese(num % 1000 / 10, 3)).append("十").append(getChinese(num % 10, 0));
                return builder.toString();
            } else {
                builder.append(intToChinese(num % 1000));
                return builder.toString();
            }
        }
        return builder.toString();
    }
    /*
     * 将阿拉伯数字转化成中文数字
     * @param int n  要转化的数字
     * @return String 转化后的中文数字
     */
    public String convertToChineseNumber(int n) {
        // Reads each digit separately, so 2024 gives "二零二四". A negative n skips the loop and
        // returns "".
        String[] chineseNums = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
        String result = "";
        if (n == 0) {
            result = chineseNums[0];
        } else {
            while (n > 0) {
                int m = n % 10;
                n = n / 10;
                result = chineseNums[m] + result;
            }
        }
        return result;
    }

    public static String transformBankCardNumber(String bankCardNumber){
        // Inputs shorter than four characters return "". Otherwise the result is the first four
        // characters, eleven asterisks and the last four, so "1234567812345678" gives
        // "1234***********5678".
        if(bankCardNumber == null || bankCardNumber.length()==0 || bankCardNumber.length()<4){
            return "";
        }
        String b1 = bankCardNumber.substring(0, 4);
        String b2 = bankCardNumber.substring(bankCardNumber.length()-4);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(b1).append("***********").append(b2);
        return stringBuilder.toString();
    }

    /**
     * len gives the caller's position. A 0 reads "零" only when len is 1, and a 1 reads "" when len
     * is 2, so 10 to 19 start with "十". Values outside 0 to 9 give "".
     */
    public static String getChinese(int n, int len) {
        switch (n) {
            case 0:
                if (len == 1) {//个位0返回0，其余返回空
                    return "零";
                } else {
                    return "";
                }
            case 1:
                if (len == 2) {//十位数1返回空
                    return "";
                } else {
                    return "一";
                }
            case 2:
                return "二";
            case 3:
                return "三";
            case 4:
                return "四";
            case 5:
                return "五";
            case 6:
                return "六";
            case 7:
                return "七";
            case 8:
                return "八";
            case 9:
                return "九";
            default:
                return "";
        }
    }

    /**
     * 获取对应单位
     *
     * @param len 长度
     */
    public static String getUnitChinese(int len) {
        // Maps a number's digit count to its leading unit. Counts other than 2 to 4 get no unit.
        switch (len) {
            case 2:
                return "十";
            case 3:
                return "百";
            case 4:
                return "千";
            default:
                return "";
        }
    }
}
