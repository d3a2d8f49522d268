/*
 * Converts user-entered text, TextViews and numeric objects into numbers and formatted strings,
 * and does left-to-right add, subtract, multiply and divide through BigDecimal. Most parsing and
 * formatting methods catch their own errors and fall back to 0, "0", "0.00" or "", so empty or
 * malformed input gives a value rather than an exception. Formatting rounds half up to a fixed
 * number of decimals. Several methods then trim trailing zeros, either with the regex pair in
 * subZeroAndDot or with DecimalFormat. The arithmetic entry points feed their arguments into the
 * private math fold, and the Object overloads first turn each argument into a double through
 * obj2num.
 */
package com.solsarex.saas.util;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.dralelin.cancertool.Util.StringUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

@SuppressWarnings("unused")
public class NumberUtil {

    /**
     * Operation codes passed to math to pick which BigDecimal operation folds the operands
     * together.
     */
    private static final int MATH_TYPE_ADD = 0;
    private static final int MATH_TYPE_SUB = 1;
    private static final int MATH_TYPE_MUL = 2;
    private static final int MATH_TYPE_DIV = 3;

    /**
     * Rounds v to scale decimals with the given BigDecimal rounding mode. It starts from
     * Double.toString, so 2.675 is treated as the decimal 2.675 and rounds to 2.68 at scale 2 with
     * ROUND_HALF_UP. A null v, a NaN or infinite value, or an unknown mode throws inside the try
     * and yields 0.
     */
    public static double toDouble(Double v, int scale, int round_mode) {
        try {
            BigDecimal b = new BigDecimal(v.toString());
            BigDecimal one = b.setScale(scale, round_mode);
            return one.doubleValue();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Same as the three-argument form with ROUND_HALF_UP fixed, e.g. 3.14159 at scale 3 gives
     * 3.142.
     */
    public static double toDouble(Double v, int scale) {
        try {
            BigDecimal b = new BigDecimal(v.toString());
            BigDecimal one = b.setScale(scale, BigDecimal.ROUND_HALF_UP);
            return one.doubleValue();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Returns the value rounded half up to a whole number as a plain string: "2.5" gives "3" and
     * "-2.5" gives "-3". Zero, null or unparseable text gives "". The BigDecimal is built from the
     * binary double, not from the text.
     */
    public static String isZero0(String s) {
        String t = "";
        try {
            // The Double is unboxed for the comparison, so "0", "0.0" and "-0" all count as zero
            // and leave t empty.
            if (Double.valueOf(s) != 0) {
                t = t + (new BigDecimal(Double.valueOf(s)).setScale(0,
                                BigDecimal.ROUND_HALF_UP).toPlainString());
                int index = t.indexOf(".");
                if (index > 0) {
                    t = t.replaceAll("0+?$", "");//去掉后面无用的零
                    t = t.replaceAll("[.]$", "");//最后一位为小数点也去掉
                }
            }
        } catch (Exception e) {
            t = "";
        }
        return t;
    }

    /**
     * Like isZero0 but keeps up to two decimals: "3.14159" gives "3.14", and "2.5" gives "2.50",
     * which is trimmed to "2.5". Rounding starts from the double's exact binary value, so "1.005"
     * (stored just below 1.005) rounds to "1.00" and ends as "1", unlike toStringDecimal, which
     * gives "1.01".
     */
    public static String isZero2(String s) {
        String t = "";
        try {
            if (Double.valueOf(s) != 0) {
                t = t + (new BigDecimal(Double.valueOf(s)).setScale(2,
                                BigDecimal.ROUND_HALF_UP).toPlainString());
                int index = t.indexOf(".");
                if (index > 0) {
                    // "0+?$" has to match up to the end, so it removes the whole trailing run of
                    // zeros: "1.00" becomes "1." and the next line drops the dot.
                    t = t.replaceAll("0+?$", "");//去掉后面无用的零
                    t = t.replaceAll("[.]$", "");//最后一位为小数点也去掉
                }

            }
        } catch (Exception e) {
            t = "";
        }
        return t;
    }

    /**
     * Returns the view's raw text, or "0" when StringUtils.isBlank reports it blank; the text is
     * not checked to be numeric.
     */
    public static String toString(TextView view) {
        if (StringUtils.isBlank(view.getText())) {
            return "0";
        }
        return view.getText().toString();
    }

    /**
     * Parses text exactly as a decimal, with empty or unparseable text becoming 0, and rounds half
     * up. A non-negative s gives exactly s decimals: ("2.5", 2) gives "2.50". A negative s means
     * at most |s| decimals with trailing zeros removed: ("3.456", -2) gives "3.46" and ("3.10",
     * -2) gives "3.1".
     */
    public static String toString(CharSequence text, int s) {
        BigDecimal bigDecimal;
        try {
            if (!TextUtils.isEmpty(text)) {
                bigDecimal = new BigDecimal(text.toString());
            } else {
                bigDecimal = new BigDecimal("0");
            }
        } catch (Exception e) {
            bigDecimal = new BigDecimal("0");
        }
        if (s >= 0) {
            return bigDecimal.setScale(s, BigDecimal.ROUND_HALF_UP).toString();
        } else {
            // Zero returns "0" directly, before the strip step.
            if (bigDecimal.doubleValue() == 0) {
                return "0";
            }
            // toPlainString matters here: "1200" at scale 2 is 1200.00, stripTrailingZeros turns
            // it into 1.2E+3, and toPlainString prints it back as "1200".
            return bigDecimal.setScale(Math.abs(s),
                            BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString();
        }
    }

    /**
     * A null number is formatted as 0, so (null, 2) gives "0.00". Other numbers go through their
     * toString, and BigDecimal also accepts the exponent form, such as "1.0E10".
     */
    public static String toString(Number number, int s) {
        if (number == null) {
            return toString("", s);
        }
        return toString(number.toString(), s);
    }


    /**
     * @param number 数字字符串
     * @return String
     */
    public static String numberDeal0(String number) {
        // This is the result for empty, zero or unparseable input. Non-finite values such as "NaN"
        // also end here, because new BigDecimal rejects them and the catch resets the value.
        String value = "0";
        if (!TextUtils.isEmpty(number)) {
            try {
                if (Double.valueOf(number) != 0) {
                    // Rounds the binary double half up to four decimals, then trims: "1.23456"
                    // gives "1.2346" and "2.10" gives "2.1".
                    value = "" + (new BigDecimal(Double.valueOf(number)).setScale(4,
                                    BigDecimal.ROUND_HALF_UP).toPlainString());
                    // 去掉后面无用的零
                    int index = value.indexOf(".");
                    if (index > 0) {
                        value = value.replaceAll("0+?$", "");// 去掉后面无用的零
                        value = value.replaceAll("[.]$", "");// 最后一位为小数点也去掉
                    }
                }
            } catch (Exception e) {
                value = "0";
            }
        }
        return value;
    }

    /**
     * @param data String 具体数字
     */
    public static String numberDeal2(String data) {

        // Formats with at most two decimals and no trailing zeros: "3.456" gives "3.46", "5.10"
        // gives "5.1" and "7" gives "7". Empty or unparseable input gives "0".
        if (!TextUtils.isEmpty(data)) {
            try {
                BigDecimal b = new BigDecimal(Double.valueOf(data));// 四舍五入
                b = b.setScale(2, BigDecimal.ROUND_HALF_UP);
                // DecimalFormat built from a pattern uses the default locale's symbols, so the
                // decimal separator may not be a dot.
                DecimalFormat df = new DecimalFormat("##0.##");
                return df.format(b.doubleValue());

            } catch (Exception e) {
                return "0";
            }
        } else {
            return "0";
        }
    }

    /**
     * A null number becomes "0"; any other number is passed on as its toString.
     */
    public static String toStringDecimal(Number number) {
        if (number == null) {
            return toStringDecimal("");
        }
        return toStringDecimal(number.toString());
    }

    /**
     * Unlike isZero2, the text itself is parsed as a decimal, so "1.005" rounds half up to 1.01
     * and "2.50" ends as "2.5". Empty or unparseable text becomes 0.00, which is trimmed to "0".
     */
    public static String toStringDecimal(CharSequence text) {
        BigDecimal bigDecimal;
        try {
            if (!TextUtils.isEmpty(text)) {
                bigDecimal = new BigDecimal(text.toString());
            } else {
                bigDecimal = new BigDecimal("0");
            }
        } catch (Exception e) {
            bigDecimal = new BigDecimal("0");
        }

        String str = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
        str = subZeroAndDot(str);
        return str;
    }

    /**
     * 去掉字符串中多余的"-" 和 "."
     */
    public static String subZeroAndDotAndBar(String str) {
        // Also deletes every '-' in the result, so "-3.50" becomes "3.5" and a negative sign is
        // lost.
        str = subZeroAndDot(str).replace("-", "");
        return str;
    }

    /**
     * 使用java正则表达式去掉多余的.与0
     */
    public static String subZeroAndDot(String s) {
        // Null or empty input gives "".
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        int index = s.indexOf(".");
        String newString = s;
        // Trimming runs only when a dot appears after the first character, so "100" keeps its
        // zeros while "2.500" becomes "2.5" and "3.00" becomes "3". The text is not checked to be
        // a number.
        if (index > 0) {
            newString = newString.replaceAll("0+?$", "");//去掉后面无用的零
            newString = newString.replaceAll("[.]$", "");//如小数点后面全是零则去掉小数点
        }
        return newString;
    }

    /**
     * Formats a price prefixed with ¥, with thousands grouping and exactly two decimals:
     * "1234567.891" gives "¥1,234,567.89". Null and "-" come back unchanged, so null stays null.
     * Empty or unparseable input gives "¥0.00".
     */
    public static String numberDealPrice2_RMB(String data) {
        if ((data == null) || (data.equals("-"))) {
            return data;
        }
        if (!TextUtils.isEmpty(data)) {
            try {
                BigDecimal b = new BigDecimal(Double.valueOf(data));// 四舍五入
                b = b.setScale(2, BigDecimal.ROUND_HALF_UP);
                DecimalFormat df = new DecimalFormat(",##0.00");
                return "¥" + df.format(b.doubleValue());

            } catch (Exception e) {
                return "¥0.00";
            }
        } else {
            return "¥0.00";
        }
    }

    // 将double类型变为带逗号且保留两位小数点
    public static String numberDealPrice2(String data) {
        // Uses the same grouping and two fixed decimals without the symbol: "1234.5" gives
        // "1,234.50". Empty or unparseable input, including "-", gives "0.00".
        if (!TextUtils.isEmpty(data)) {
            try {
                BigDecimal b = new BigDecimal(Double.valueOf(data));// 四舍五入
                b = b.setScale(2, BigDecimal.ROUND_HALF_UP);
                DecimalFormat df = new DecimalFormat(",##0.00");
                return df.format(b.doubleValue());
            } catch (Exception e) {
                return "0.00";
            }
        } else {
            return "0.00";
        }
    }

    /**
     * Returns 0 when StringUtils.isBlank reports the text blank; otherwise parses it with
     * toInt(CharSequence).
     */
    public static int toInt(TextView view) {
        if (StringUtils.isBlank(view.getText())) {
            return 0;
        }
        return NumberUtil.toInt(view.getText());
    }

    /**
     * Text with a dot is parsed as a double and cast, truncating toward zero: "3.9" gives 3 and
     * "-3.9" gives -3, and the cast clamps out-of-range values to the int limits. Text without a
     * dot goes through Integer.parseInt, so "3000000000" or "1e3" fail and give 0.
     */
    public static int toInt(CharSequence text) {
        int i = 0;
        try {
            if (!TextUtils.isEmpty(text)) {
                if (text.toString().contains(".")) {
                    i = (int) Double.parseDouble(text.toString());
                } else {
                    i = Integer.parseInt(text.toString());
                }
            }
        } catch (Exception e) {
            i = 0;
        }
        return i;
    }

    /**
     * Accepts only integer text: "3.5", overflowing values and empty input all give 0.
     */
    public static int stringToInt(String text) {
        int i = 0;
        if (TextUtils.isEmpty(text)) {
            return i;
        } else {
            try {
                i = Integer.parseInt(text);
            } catch (Exception e) {
                i = 0;
            }
        }
        return i;
    }

    /**
     * Parses with Float.valueOf; empty or unparseable text gives 0.
     */
    public static float stringToFloat(String text) {
        float f = 0;
        if (TextUtils.isEmpty(text)) {
            return f;
        } else {
            try {
                f = Float.valueOf(text);
            } catch (Exception e) {
                f = 0;
            }
        }

        return f;
    }

    /**
     * Reads the EditText's current text and parses it the same way as stringToDouble(String).
     */
    public static Double stringToDouble(EditText editText) {
        return stringToDouble(editText.getText().toString());
    }

    /**
     * Returns the parsed double boxed, never null, or 0.0 for empty or unparseable text.
     */
    public static Double stringToDouble(String text) {
        double d = 0f;
        if (TextUtils.isEmpty(text)) {
            return d;
        } else {
            try {
                d = Double.valueOf(text);
            } catch (Exception e) {
                d = 0;
            }
        }

        return d;
    }

    /**
     * A null number gives "0"; other numbers use their own toString unformatted, so a Double of
     * 1e10 prints as "1.0E10".
     */
    public static String toString(Number number) {
        if (number == null) {
            return "0";
        }
        return number.toString();
    }

    public static double toDouble(TextView view) {
        if (StringUtils.isBlank(view.getText())) {
            return 0;
        }
        return NumberUtil.toDouble(view.getText());
    }

    /**
     * Blank text (null, empty or whitespace only) and unparseable text give 0. "NaN" parses and
     * comes back as NaN rather than 0.
     */
    public static double toDouble(CharSequence text) {
        try {
            if (isNotBlank(text)) {
                return Double.parseDouble(text.toString());
            }
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Null counts as blank, and trim makes text made only of spaces or control characters blank
     * too.
     */
    public static boolean isBlank(CharSequence str) {
        if (str == null) {
            return true;
        }
        return isEmpty(str.toString().trim());
    }

    public static boolean isNotBlank(CharSequence str) {
        return !isBlank(str);
    }

    public static boolean isEmpty(CharSequence str) {
        return TextUtils.isEmpty(str);
    }

    /*------------------以下是精确计算--start---- 纯数字字串建议使用int或double，BigDecimal 精度比较高 ----*/

    private static Number[] obj2num(Object... numbers) {
        Number[] nums = new Number[numbers.length];
        for (int i = 0; i < numbers.length; i++) {
            if (numbers[i] == null) {
                nums[i] = 0d;
            } else {
                nums[i] = toDouble(numbers[i].toString());
            }
        }
        return nums;
    }

    /**
     * The Object overloads accept strings or mixed types. Calls with only Number arguments resolve
     * to the Number overloads instead, which skip the string conversion.
     */
    public static double add(Object... numbers) {
        return math(MATH_TYPE_ADD, obj2num(numbers)).doubleValue();
    }

    public static double add(Number... numbers) {
        return math(MATH_TYPE_ADD, numbers).doubleValue();
    }

    public static double sub(Object... numbers) {
        return math(MATH_TYPE_SUB, obj2num(numbers)).doubleValue();
    }

    public static double sub(Number... numbers) {
        return math(MATH_TYPE_SUB, numbers).doubleValue();
    }

    public static double mul(Object... numbers) {
        return math(MATH_TYPE_MUL, obj2num(numbers)).doubleValue();
    }

    public static double mul(Number... numbers) {
        return math(MATH_TYPE_MUL, numbers).doubleValue();
    }

    public static double div(Object... numbers) {
        return math(MATH_TYPE_DIV, obj2num(numbers)).doubleValue();
    }

    /**
     * div(1, 3) folds to 0.3333333333333333 and div(10, 2, 2) to 2.5. A zero divisor throws
     * ArithmeticException from BigDecimal.divide, which is not caught here.
     */
    public static double div(Number... numbers) {
        return math(MATH_TYPE_DIV, numbers).doubleValue();
    }

    // 加、减乘除计算

    /**
     * 加减乘除计算
     *
     * @param mathType 计算类型 0 加 1减 2乘 3除
     * @param numbers  参加计算的参数
     * @return 计算结果，除法保留小数点后16位（ROUND_HALF_UP）
     */
    private static BigDecimal math(int mathType, Number... numbers) {

        // A null array gives 0.
        if (numbers == null)
            return new BigDecimal(String.valueOf(0.0));

        // sum stays null until the first operand, which becomes the starting value. Each later
        // operand is then applied in order, so sub(10, 3, 2) gives 5.
        BigDecimal sum = null;

        for (Number n : numbers) {

            // Null operands count as 0.
            if (n == null)
                n = 0;

            // Building from n.toString() uses a Double's shortest decimal form, so add(0.1, 0.2)
            // gives exactly 0.3 rather than 0.30000000000000004.
            if (sum == null)
                sum = new BigDecimal(n.toString());
            else if (mathType == MATH_TYPE_ADD)
                sum = sum.add(new BigDecimal(n.toString()));
            else if (mathType == MATH_TYPE_SUB)
                sum = sum.subtract(new BigDecimal(n.toString()));
            else if (mathType == MATH_TYPE_MUL)
                sum = sum.multiply(new BigDecimal(n.toString()));
            else if (mathType == MATH_TYPE_DIV)
                sum = sum.divide(new BigDecimal(n.toString()), 16,
                                BigDecimal.ROUND_HALF_UP);
        }
        return sum;
    }

    /*------------------以上是精确计算--end---- 纯数字字串建议使用int或double，BigDecimal 精度比较高 ----*/

    public static String toString(CharSequence text) {
        // Returns the text unchanged, or "0" when StringUtils.isBlank reports it blank.
        if (StringUtils.isBlank(text)) {
            return "0";
        }
        return text.toString();
    }


}
