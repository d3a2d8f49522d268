package com.solsarex.saas.util;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * The number helper that most screens import. It has every member of NumberUtil (toDouble,
 * toString, toStringDecimal, toInt, subZeroAndDot, add/sub/mul/div, ...) by inheritance, plus the
 * overloads for plain numbers and the few members that NumberUtil lacks.
 */
@SuppressWarnings("unused")
public class NumberUtils extends NumberUtil {

    public static double toDouble(Number number) {
        if (number == null) {
            return 0;
        }
        return number.doubleValue();
    }

    public static int toInt(Number number) {
        if (number == null) {
            return 0;
        }
        return number.intValue();
    }

    public static float toFloat(CharSequence text) {
        return (float) toDouble(text);
    }

    public static float toFloat(Number number) {
        if (number == null) {
            return 0f;
        }
        return number.floatValue();
    }

    /**
     * Empty or unparsable text gives 0; a decimal text is cut to its whole part.
     */
    public static long toLong(CharSequence text) {
        if (isBlank(text)) {
            return 0L;
        }
        try {
            return Long.parseLong(text.toString().trim());
        } catch (Exception e) {
            try {
                return new BigDecimal(text.toString().trim()).longValue();
            } catch (Exception ignored) {
                return 0L;
            }
        }
    }

    public static long toLong(Number number) {
        if (number == null) {
            return 0L;
        }
        return number.longValue();
    }

    /**
     * The number as typed, without trailing zeros and without exponent form: "5.00" gives "5",
     * "1.50" gives "1.5". Empty or unparsable text gives "0".
     */
    public static String toStringNoZero(CharSequence text) {
        if (isBlank(text)) {
            return "0";
        }
        try {
            BigDecimal value = new BigDecimal(text.toString().trim());
            if (value.signum() == 0) {
                return "0";
            }
            return value.stripTrailingZeros().toPlainString();
        } catch (Exception e) {
            return "0";
        }
    }

    public static String toStringNoZero(Number number) {
        if (number == null) {
            return "0";
        }
        return toStringNoZero(number.toString());
    }

    /**
     * Groups the whole part by thousands and keeps the decimals as given: "1234567.5" gives
     * "1,234,567.5". Text that is not a number is returned unchanged.
     */
    public static String addCommaDots(String text) {
        if (TextUtils.isEmpty(text)) {
            return "0";
        }
        try {
            BigDecimal value = new BigDecimal(text.trim());
            int scale = Math.max(value.scale(), 0);
            StringBuilder pattern = new StringBuilder(",##0");
            if (scale > 0) {
                pattern.append('.');
                for (int i = 0; i < scale; i++) {
                    pattern.append('0');
                }
            }
            return new DecimalFormat(pattern.toString()).format(value);
        } catch (Exception e) {
            return text;
        }
    }
}
