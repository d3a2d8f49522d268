/*
 * Stacks a full-size centred TextView and a red rounded count badge pinned to the top end corner
 * in one frame. The text comes from the layout's android:text at construction or from setText
 * later, and the icon is drawn at the text's end. The badge starts hidden, so callers set its text
 * and then show it with setDotVisibility.
 */
package com.solsarex.saas.widget.icondottextview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A text with an icon after it and a small count badge (the dot) at its top right corner; a layout gives the text
 * with android:text.
 */
public class IconDotTextView extends FrameLayout {
    private final TextView textView;
    private final TextView dotView;

    public IconDotTextView(Context context) {
        this(context, null);
    }

    public IconDotTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int padding = dp(8);
        textView.setPadding(padding, padding, padding, padding);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        // Reads only android:text from the layout attributes; the TypedArray must be recycled
        // after use, as the next lines do.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        textView.setText(a.getText(0));
        a.recycle();
        dotView = new TextView(context);
        dotView.setTextColor(Color.WHITE);
        dotView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        dotView.setGravity(Gravity.CENTER);
        // With a 16 dp height and 8 dp corners, the badge is round for one digit and stretches
        // into a pill for longer text, never narrower than 16 dp.
        dotView.setMinWidth(dp(16));
        dotView.setPadding(dp(3), 0, dp(3), 0);
        GradientDrawable dotBackground = new GradientDrawable();
        dotBackground.setColor(Color.parseColor("#F40C0C"));
        dotBackground.setCornerRadius(dp(8));
        dotView.setBackground(dotBackground);
        dotView.setVisibility(GONE);
        addView(dotView, new LayoutParams(LayoutParams.WRAP_CONTENT, dp(16), Gravity.TOP | Gravity.END));
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public CharSequence getText() {
        return textView.getText();
    }

    /** The icon drawn after the text (0 for none). */
    public void setIcon(int resId) {
        // Replaces all four compound drawables, so any start, top or bottom drawable on the text
        // is cleared.
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
    }

    public void setDotVisibility(boolean visible) {
        dotView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setDotText(String text) {
        dotView.setText(text);
    }

    /** Background drawable of the whole view. */
    public void setConfigBackground(int resId) {
        // Sets the frame's background rather than the text's, so it sits behind both the text and
        // the badge.
        setBackgroundResource(resId);
    }
}
