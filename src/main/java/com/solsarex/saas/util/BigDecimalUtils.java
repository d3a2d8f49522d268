package com.solsarex.saas.util;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Description：BigDecimal计算的工具类
 */
public class BigDecimalUtils {

    /**
     * 数字转化
     *
     * @param params
     * @return
     */
    public static BigDecimal toBigDecimal(Object params) {
        // Null, an empty string, unparsable text and unsupported types all become 0. A BigDecimal
        // is returned as the same object.
        try {
            if (params == null) {
                return new BigDecimal("0");
            }
            if (params instanceof BigDecimal) {
                return (BigDecimal) params;
            }
            if (params instanceof BigInteger) {
                return new BigDecimal((BigInteger) params);
            }
            if (params instanceof Float) {
                // Floats and doubles are converted through their shortest decimal string, so 0.1
                // stays 0.1.
                return new BigDecimal(Float.toString((float) params));
            }
            if (params instanceof Double) {
                return BigDecimal.valueOf((double) params);
            }
            if (params instanceof Byte) {
                return new BigDecimal((byte) params);
            }
            if (params instanceof Short) {
                return new BigDecimal((short) params);
            }
            if (params instanceof Integer) {
                return new BigDecimal((int) params);
            }
            if (params instanceof Long) {
                return new BigDecimal((long) params);
            }
            if (params instanceof String) {
                if (android.text.TextUtils.isEmpty((String) params)) {
                    return new BigDecimal("0");
                }
                return new BigDecimal((String) params);
            }
        } catch (RuntimeException e) {
            return new BigDecimal("0");
        }
        return new BigDecimal("0");
    }

    /**
     * double 相加
     *
     * @param v1
     * @param v2
     * @return
     */
    public static BigDecimal add(Object v1, Object v2) {
        // Every arithmetic result passes through subZeroAndDot, so results carry at most 14
        // decimals and no trailing zeros.
        return subZeroAndDot(toBigDecimal(v1).add(toBigDecimal(v2)));
    }

    public static String adds(Object... params) {
        BigDecimal bigDecimal;
        String s = "0";
        for (int i = 0; i < params.length; i++) {
            // The running sum is converted to a string and trimmed after each step, so each
            // partial sum is limited to 14 decimals.
            bigDecimal = toBigDecimal(s).add(toBigDecimal(params[i]));
            s = subZeroAndDot(bigDecimal).toString();
        }
        return s;
    }

    /**
     * double 相加 保留小数位数,四舍五入计算
     *
     * @param v1
     * @param v2
     * @param scale 保留小数 正整数
     * @return
     */
    public static BigDecimal addRounding(Object v1, Object v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "Passed an invalid or incorrect argument");
        }
        // HALF_UP rounds 1.005 to 1.01 at scale 2. The Trunc variants use ROUND_DOWN, which cuts
        // toward zero, so -1.239 becomes -1.23.
        return subZeroAndDot(toBigDecimal(v1).add(toBigDecimal(v2)).setScale(scale, BigDecimal.ROUND_HALF_UP));
    }

    /**
     * double 相加 保留小数位数,截断计算
     *
     * @param v1
     * @param v2
     * @param scale 保留小数 正整数
     * @return
     */
    public static BigDecimal addTrunc(Object v1, Object v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "Passed an invalid or incorrect argument");
        }
        return subZeroAndDot(toBigDecimal(v1).add(toBigDecimal(v2)).setScale(scale, BigDecimal.ROUND_DOWN));
    }

    /**
     * 判断大小( v1 > v2 ?)
     *
     * @param v1
     * @param v2
     * @return true or false
     */
    public static boolean greaterOther(Object v1, Object v2) {
        return toBigDecimal(v1).compareTo(toBigDecimal(v2)) > 0;
    }

    /**
     * 判断大小( v1 = v2 ?)
     *
     * @param v1
     * @param v2
     * @return true or false
     */
    public static boolean equalsOther(Object v1, Object v2) {
        return toBigDecimal(v1).compareTo(toBigDecimal(v2)) == 0;
    }

    /**
     * 判断大小( v1 < v2 ?)
     *
     * @param v1
     * @param v2
     * @return true or false
     */
    public static boolean lessOther(Object v1, Object v2) {
        return toBigDecimal(v1).compareTo(toBigDecimal(v2)) < 0;
    }

    /**
     * 判断大小( v1 >= v2 ?)
     *
     * @param v1
     * @param v2
     * @return true or false
     */
    public static boolean greaterOrEqualsOther(Object v1, Object v2) {
        return toBigDecimal(v1).compareTo(toBigDecimal(v2)) >= 0;
    }

    /**
     * 判断大小( v1 <= v2 ?)
     *
     * @param v1
     * @param v2
     * @return true or false
     */
    public static boolean lessOrEqualsOther(Object v1, Object v2) {
        return toBigDecimal(v1).compareTo(toBigDecimal(v2)) <= 0;
    }

    /**
     * double 减法
     *
     * @param v1
     * @param v2
     * @return
     */
    public static BigDecimal sub(Object v1, Object v2) {
        return subZeroAndDot(toBigDecimal(v1).subtract(toBigDecimal(v2)));
    }

    /**
     * double 相减 保留小数位数,四舍五入计算
     *
     * @param v1
     * @param v2
     * @param scale 保留小数 正整数
     * @return
     */
    public static BigDecimal subRounding(Object v1, Object v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "Passed an invalid or incorrect argument");
        }
        return subZeroAndDot(toBigDecimal(v1).subtract(toBigDecimal(v2)).setScale(scale, BigDecimal.ROUND_HALF_UP));
    }

    /**
     * double 相减 保留小数位数,截断计算
     *
     * @param v1
     * @param v2
     * @param scale 保留小数 正整数
     * @return
     */
    public static BigDecimal subTrunc(Object v1, Object v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "Passed an invalid or incorrect argument");
        }
        return subZeroAndDot(toBigDecimal(v1).subtract(toBigDecimal(v2)).setScale(scale, BigDecimal.ROUND_DOWN));
    }

    /**
     * double 乘法
     *
     * @param v1
     * @param v2
     * @return
     */
    public static BigDecimal mul(Object v1, Object v2) {
        return subZeroAndDot(toBigDecimal(v1).multiply(toBigDecimal(v2)));
    }

    public static BigDecimal muls(Object... params) {
        // An empty argument list returns 1.
        BigDecimal bigDecimal = new BigDecimal("1");
        for (Object param : params) {
            bigDecimal = bigDecimal.multiply(toBigDecimal(param));
        }
        return subZeroAndDot(bigDecimal);
    }

    /**
     * Rounds after each multiplication, not only at the end. At scale 0, 1.4 × 1.4 gives 1 here,
     * while mulRounding gives 2.
     */
    public static BigDecimal mulRoundings(int scale, Object... params) {
        BigDecimal bigDecimal = new BigDecimal("1");
        for (Object param : params) {
            bigDecimal = mulRounding(bigDecimal, param, scale);
        }
        return subZeroAndDot(bigDecimal);
    }

    /**
     * double 乘法 保留scale 小数位数,四舍五入操作
     *
     * @param v1
     * @param v2
     * @param scale 保留小数 正整数
     * @return
     */
    public static BigDecimal mulRounding(Object v1, Object v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "Passed an invalid or incorrect argument");
        }
        return subZeroAndDot(toBigDecimal(v1).multiply(toBigDecimal(v2)).setScale(scale,
                BigDecimal.ROUND_HALF_UP));
    }

    /**
     * double 乘法 保留scale 小数位数,截断操作
     *
     * @param v1
     * @param v2
     * @param scale 保留小数 正整数
     * @return
     */
    public static BigDecimal mulTrunc(Object v1, Object v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "Passed an invalid or incorrect argument");
        }
        return subZeroAndDot(toBigDecimal(v1).multiply(toBigDecimal(v2)).setScale(scale,
                BigDecimal.ROUND_DOWN));
    }

    /**
     * double 除法 保留 scale 小数位数 四舍五入操作
     *
     * @param v1
     * @param v2
     * @param scale 保留小数 正整数
     * @return
     */
    public static BigDecimal divRounding(Object v1, Object v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "Passed an invalid or incorrect argument");
        }
        // A zero dividend or divisor returns 0 instead of throwing ArithmeticException.
        if (equalsOther(v1, "0")) {
            return toBigDecimal("0");
        }
        if (equalsOther(v2, "0")) {
            return toBigDecimal("0");
        }
        return subZeroAndDot(toBigDecimal(v1).divide(toBigDecimal(v2), scale, BigDecimal.ROUND_HALF_UP));
    }

    /**
     * double 除法 保留 scale 小数位数 截断操作
     *
     * @param v1
     * @param v2
     * @param scale 保留小数 正整数
     * @return
     */
    public static BigDecimal divTrunc(Object v1, Object v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "Passed an invalid or incorrect argument");
        }
        if (equalsOther(v1, "0")) {
            return toBigDecimal("0");
        }
        if (equalsOther(v2, "0")) {
            return toBigDecimal("0");
        }
        return subZeroAndDot(toBigDecimal(v1).divide(toBigDecimal(v2), scale, BigDecimal.ROUND_DOWN));
    }

    /**
     * double 保留可以小数位 ，四舍五入操作
     *
     * @param v
     * @param scale 保留小数 正整数
     * @return
     */
    public static BigDecimal toRounding(Object v, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "Passed an invalid or incorrect argument");
        }
        return subZeroAndDot(toBigDecimal(v).setScale(scale, BigDecimal.ROUND_HALF_UP));
    }

    /**
     * double 保留可以小数位 ，截断操作
     *
     * @param v
     * @param scale 保留小数 正整数
     * @return
     */
    public static BigDecimal toTrunc(Object v, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "Passed an invalid or incorrect argument");
        }
        return subZeroAndDot(toBigDecimal(v).setScale(scale, BigDecimal.ROUND_DOWN));
    }

    /**
     * The pattern keeps at most 14 fraction digits with no grouping. For example, 1.50 becomes 1.5
     * and 2.000 becomes 2.
     */
    public static BigDecimal subZeroAndDot(BigDecimal bigDecimal) {
        DecimalFormat decimalFormat = new DecimalFormat("####0.##############", new DecimalFormatSymbols(Locale.US));
        String s = decimalFormat.format(bigDecimal);
        return new BigDecimal(isZero2(s));
    }

    public static String isZero2(String a) {
        // Trims only when a dot appears after the first character, so integers such as "100" keep
        // their zeros. "1.500" becomes "1.5" and "2.0" becomes "2".
        if (a.indexOf(".") > 0) {
            // 正则表达
            a = a.replaceAll("0+?$", "");// 去掉多余的0
            a = a.replaceAll("[.]$", "");// 如最后一位是.则去掉
        }
        return a;
    }

}
