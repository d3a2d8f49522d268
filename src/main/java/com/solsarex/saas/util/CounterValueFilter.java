package com.solsarex.saas.util;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Input filter of the counter field: numbers (at most 2 decimals) joined by "+" and "×", such as
 * "2×3+4". An operator may not start the text or follow another operator.
 */
public class CounterValueFilter implements InputFilter {

    private static final Pattern COUNTER = Pattern.compile("(\\d+(\\.\\d{0,2})?[+×])*(\\d+(\\.\\d{0,2})?)?");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                        + dest.subSequence(dend, dest.length());
        if (COUNTER.matcher(result).matches()) {
            return null;
        }
        return dest.subSequence(dstart, dend);
    }
}
