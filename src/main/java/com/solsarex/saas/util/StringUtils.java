package com.solsarex.saas.util;

import android.text.TextUtils;
import android.widget.TextView;

import com.dralelin.cancertool.Util.ToastUtils;

import java.util.regex.Pattern;

/**
 * String checks (blank means null, empty or only whitespace) and joining.
 */
public class StringUtils {

    private static final Pattern BLANK = Pattern.compile("\\s*|\t|\r|\n");

    private StringUtils() {
    }

    public static boolean isBlank(CharSequence text) {
        return com.dralelin.cancertool.Util.StringUtils.isBlank(text);
    }

    public static boolean isNotBlank(CharSequence text) {
        return com.dralelin.cancertool.Util.StringUtils.isNotBlank(text);
    }

    public static boolean isBlank(TextView view) {
        return isBlank(view.getText());
    }

    /**
     * Whether the field is blank; if it is, the message is shown, as a form check before saving.
     */
    public static boolean isBlank(TextView view, String message) {
        return isBlank(view, message, true);
    }

    /**
     * As isBlank(view, message); with trim false only empty text counts as blank, so spaces pass.
     */
    public static boolean isBlank(TextView view, String message, boolean trim) {
        CharSequence text = view.getText();
        boolean blank = trim ? isBlank(text) : TextUtils.isEmpty(text);
        if (blank) {
            ToastUtils.showShort(message);
        }
        return blank;
    }

    public static boolean isNotEmpty(TextView view) {
        return isNotEmpty(view.getText());
    }

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !TextUtils.isEmpty(text);
    }

    /**
     * The items' strings with the separator between them; null or no items give "".
     */
    public static String join(Iterable<?> items, String separator) {
        if (items == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        boolean first = true;
        for (Object item : items) {
            if (!first) {
                builder.append(separator);
            }
            builder.append(item);
            first = false;
        }
        return builder.toString();
    }

    public static String join(Object[] items, String separator) {
        if (items == null) {
            return "";
        }
        return join(java.util.Arrays.asList(items), separator);
    }

    /**
     * The text without spaces, tabs and line breaks; null gives "".
     */
    public static String replaceBlank(String text) {
        if (text == null) {
            return "";
        }
        return BLANK.matcher(text).replaceAll("");
    }
}
