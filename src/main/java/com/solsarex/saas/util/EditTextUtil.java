package com.solsarex.saas.util;

import android.text.Editable;
import android.widget.EditText;

/**
 * Corrections applied to an edit text while it is typed in.
 */
public class EditTextUtil {

    private EditTextUtil() {
    }

    /**
     * Keeps at most two decimals and at most maxLength characters, dropping what goes beyond,
     * and turns a leading "." into "0.".
     */
    public static void keepTwoDecimals(EditText editText, int maxLength) {
        Editable text = editText.getText();
        String value = text.toString();
        String fixed = value;
        if (fixed.startsWith(".")) {
            fixed = "0" + fixed;
        }
        int dot = fixed.indexOf('.');
        if (dot >= 0 && fixed.length() - dot - 1 > 2) {
            fixed = fixed.substring(0, dot + 3);
        }
        if (maxLength > 0 && fixed.length() > maxLength) {
            fixed = fixed.substring(0, maxLength);
        }
        if (!fixed.equals(value)) {
            editText.setText(fixed);
            editText.setSelection(fixed.length());
        }
    }
}
