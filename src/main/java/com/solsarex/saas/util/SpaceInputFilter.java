/*
 * Each edit is scanned char by char as the framework hands it over, and a copy of the inserted
 * range is started only when the first space or whitespace appears.
 */
package com.solsarex.saas.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Drops spaces (and other whitespace) from typed or pasted text.
 */
public class SpaceInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = null;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (Character.isWhitespace(c) || Character.isSpaceChar(c)) {
                if (kept == null) {
                    kept = new StringBuilder(source.subSequence(start, i));
                }
            } else if (kept != null) {
                kept.append(c);
            }
        }
        // Null keeps the edit as typed; returned text replaces it.
        return kept == null ? null : kept.toString();
    }
}
