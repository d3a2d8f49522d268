/*
 * Builds a four-row keypad in code and turns each tap into an edit of a target EditText at its
 * cursor. The constructor makes one horizontal row per KEYS entry, with equal-width cells, and
 * wires each non-blank key to press. press reads the target's text and selection, so digit, point,
 * delete and clear keys do nothing until setTarget has been called. The done key only calls the
 * listener and works without a target.
 */
package com.lorvalor.library;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A number pad (0-9, ".", delete, clear, done) that types into the EditText it is given.
 */
public class NumberKeypad extends LinearLayout {

    public interface OnDoneListener {
        void onDone();
    }

    /**
     * press matches the action keys by comparing against these label strings, so changing one
     * changes both the button text and which branch handles it.
     */
    private static final String DELETE = "删除";
    private static final String CLEAR = "清空";
    private static final String DONE = "完成";
    /**
     * Each row holds four entries; the empty string makes a transparent cell with no click
     * listener that only keeps the last row aligned.
     */
    private static final String[][] KEYS = {
            {"1", "2", "3", DELETE},
            {"4", "5", "6", CLEAR},
            {"7", "8", "9", DONE},
            {".", "0", "00", ""},
    };

    private EditText target;
    private OnDoneListener onDoneListener;

    public NumberKeypad(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#E5E7EB"));
        int height = dp(48);
        for (String[] row : KEYS) {
            LinearLayout line = new LinearLayout(context);
            line.setOrientation(HORIZONTAL);
            for (final String key : row) {
                TextView button = new TextView(context);
                button.setText(key);
                button.setGravity(Gravity.CENTER);
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                button.setTextColor(Color.parseColor("#111928"));
                button.setBackgroundColor(key.isEmpty() ? Color.TRANSPARENT : Color.WHITE);
                // Width 0 with weight 1 splits each row evenly, so every key takes a quarter of
                // the row.
                LayoutParams params = new LayoutParams(0, height, 1f);
                // The 1px margins let the grey background show through as thin lines between the
                // white keys.
                params.setMargins(1, 1, 1, 1);
                line.addView(button, params);
                if (!key.isEmpty()) {
                    button.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            press(key);
                        }
                    });
                }
            }
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setTarget(EditText target) {
        this.target = target;
    }

    public EditText getTarget() {
        return target;
    }

    public void setOnDoneListener(OnDoneListener onDoneListener) {
        this.onDoneListener = onDoneListener;
    }

    /**
     * Types one key into the target at its cursor.
     */
    public void press(String key) {
        if (DONE.equals(key)) {
            if (onDoneListener != null) {
                onDoneListener.onDone();
            }
            return;
        }
        if (target == null) {
            return;
        }
        Editable editable = target.getText();
        // A selection start of -1, when the field has no cursor, becomes 0, so keys then insert at
        // the front.
        int start = Math.max(0, target.getSelectionStart());
        int end = Math.max(start, target.getSelectionEnd());
        if (DELETE.equals(key)) {
            // A selection is removed whole; with only a cursor, the character before it goes, e.g.
            // "12.5" with the cursor at 4 becomes "12.".
            if (end > start) {
                editable.delete(start, end);
            } else if (start > 0) {
                editable.delete(start - 1, start);
            }
        } else if (CLEAR.equals(key)) {
            editable.clear();
        } else {
            // A second decimal point is refused, checked against the whole text, so "1.5" with all
            // text selected ignores ".".
            if (".".equals(key) && editable.toString().contains(".")) {
                return;
            }
            // With start equal to end this inserts at the cursor; otherwise the key replaces the
            // selection, and "00" adds two characters at once.
            editable.replace(start, end, key);
        }
    }

    private int dp(float value) {
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 48dp at density 1.33
        // gives 63.84 + 0.5, which becomes 64 rather than 63.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
