package com.solsarex.saas.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Checks of typed text against the rules of the forms.
 */
public class RegularUtils {

    private static final Pattern INPUT_LIMIT = Pattern.compile("^[\\u4e00-\\u9fa5a-zA-Z0-9]+$");
    private static final Pattern CODE = Pattern.compile("^[a-zA-Z0-9]+$");
    private static final Pattern LETTER_DIGIT = Pattern.compile("^(?=.*[0-9])(?=.*[a-zA-Z])[a-zA-Z0-9]+$");

    private RegularUtils() {
    }

    /**
     * Only Chinese characters, letters and digits (board and plate numbers); empty fails.
     */
    public static boolean isInputLimit(String text) {
        return !TextUtils.isEmpty(text) && INPUT_LIMIT.matcher(text).matches();
    }

    /**
     * Only letters and digits (codes); empty fails.
     */
    public static boolean checkCode(String text) {
        return !TextUtils.isEmpty(text) && CODE.matcher(text).matches();
    }

    /**
     * Letters and digits only, with at least one of each (passwords).
     */
    public static boolean isLetterDigit(String text) {
        return !TextUtils.isEmpty(text) && LETTER_DIGIT.matcher(text).matches();
    }
}
