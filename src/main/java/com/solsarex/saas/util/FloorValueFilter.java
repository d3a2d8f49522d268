package com.solsarex.saas.util;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Input filter for decimal amounts: digits with at most {@code digits} places after the point
 * (2 unless set), optionally at most {@code length} digits before it, and a leading "-" only when
 * set for return orders. An edit that would break this is dropped.
 */
public class FloorValueFilter implements InputFilter {

    private int digits = 2;
    private int length = -1;
    private boolean allowNegative = false;

    public FloorValueFilter setDigits(int digits) {
        this.digits = Math.max(digits, 0);
        return this;
    }

    /**
     * @param length most digits before the point
     * @param digits most digits after the point
     */
    public FloorValueFilter setLength(int length, int digits) {
        this.length = length;
        this.digits = Math.max(digits, 0);
        return this;
    }

    /**
     * Return orders hold negative values, so a leading "-" is let through.
     */
    public FloorValueFilter setDigitsReturn(boolean allowNegative) {
        this.allowNegative = allowNegative;
        return this;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                        + dest.subSequence(dend, dest.length());
        if (result.isEmpty() || isValid(result)) {
            return null;
        }
        return dest.subSequence(dstart, dend);
    }

    private boolean isValid(String text) {
        String whole = length > 0 ? "\\d{0," + length + "}" : "\\d*";
        String fraction = digits > 0 ? "(\\.\\d{0," + digits + "})?" : "";
        String sign = allowNegative ? "-?" : "";
        return Pattern.matches(sign + whole + fraction, text);
    }
}
