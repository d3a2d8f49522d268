/*
 * Rejects an edit by returning the part of dest it would replace, so the field keeps its text;
 * returning null accepts the edit. The typed characters are checked first, then the length after
 * the edit.
 */
package com.solsarex.saas.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filter for whole numbers: digits only, at most {@code length} of them when set.
 */
public class IntegerValueFilter implements InputFilter {

    private int length = -1;

    public IntegerValueFilter setLength(int length) {
        this.length = length;
        return this;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        for (int i = start; i < end; i++) {
            if (!Character.isDigit(source.charAt(i))) {
                return dest.subSequence(dstart, dend);
            }
        }
        // The length after the edit: 5 characters with 2 selected and 3 typed gives 5 - 2 + 3 = 6.
        int resultLength = dest.length() - (dend - dstart) + (end - start);
        if (length > 0 && resultLength > length) {
            return dest.subSequence(dstart, dend);
        }
        return null;
    }
}
