/*
 * Draws a column of index characters and maps touches to them. Drawing, measuring and touch
 * handling share the character list, the highlighted index and the listener. setNewChar replaces
 * the list. onTouchEvent turns the finger's y into an index, highlights that character and
 * notifies the listener, and lifting or cancelling the finger clears the highlight. Rows split the
 * view's full height evenly, so a touch maps to the row drawn under it.
 */
package com.solsarex.saas.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical bar of index letters. Touching a letter reports it (onCharIndexChanged) and shows it
 * (onCharIndexSelected); lifting the finger reports null to onCharIndexSelected.
 */
public class CharIndexView extends View {
    private final List<Character> chars = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Index of the highlighted character, or -1 while no finger is down. It is checked before
     * notifying, so the listener hears each character once as the finger passes over it.
     */
    private int currentIndex = -1;
    private OnCharIndexChangedListener listener;

    public CharIndexView(Context context) {
        this(context, null);
    }

    public CharIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
        // The default contents are 'A' to 'Z' plus '#', 27 entries in all.
        for (char c = 'A'; c <= 'Z'; c++) {
            chars.add(c);
        }
        chars.add('#');
    }

    /** Shows these letters (duplicates are shown once, in the order given). */
    public void setNewChar(List<Character> newChars) {
        chars.clear();
        if (newChars != null) {
            for (Character c : newChars) {
                // Null entries are skipped and a repeated character keeps its first position, so
                // [B, A, B] shows B then A. A null list leaves the bar empty, and touches then
                // fall through to View.
                if (c != null && !chars.contains(c)) {
                    chars.add(c);
                }
            }
        }
        currentIndex = -1;
        requestLayout();
        invalidate();
    }

    public void setOnCharIndexChangedListener(OnCharIndexChangedListener listener) {
        this.listener = listener;
    }

    private float itemHeight() {
        // Returns 0 for an empty list; onTouchEvent returns early in that case, so it never
        // divides by this.
        return chars.isEmpty() ? 0 : (float) getHeight() / chars.size();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (paint.getTextSize() * 2) + getPaddingLeft() + getPaddingRight();
        // The preferred size is two text sizes wide and 1.6 text sizes tall per character, plus
        // padding; resolveSize lets the parent's spec override it.
        int height = (int) (paint.getTextSize() * 1.6f * chars.size()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = itemHeight();
        for (int i = 0; i < chars.size(); i++) {
            paint.setColor(i == currentIndex ? Color.parseColor("#F40C0C") : Color.parseColor("#666666"));
            // This baseline centres the glyph in its row: the row middle minus half of (descent +
            // ascent), where ascent is negative.
            float y = h * i + h / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(String.valueOf(chars.get(i)), getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (chars.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // With 27 characters on a 540 px view each row is 20 px, so y = 45 gives index 2
                // ('C'). A y above or below the bar is clamped to the first or last row.
                int index = (int) (event.getY() / itemHeight());
                index = Math.max(0, Math.min(chars.size() - 1, index));
                if (index != currentIndex) {
                    currentIndex = index;
                    invalidate();
                    if (listener != null) {
                        listener.onCharIndexChanged(chars.get(index));
                        listener.onCharIndexSelected(String.valueOf(chars.get(index)));
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Going back to -1 also makes the next ACTION_DOWN notify, even for the same
                // character.
                currentIndex = -1;
                invalidate();
                if (listener != null) {
                    listener.onCharIndexSelected(null);
                }
                return true;
            default:
                return true;
        }
    }

    public interface OnCharIndexChangedListener {
        void onCharIndexChanged(char currentChar);

        void onCharIndexSelected(String currentChar);
    }
}
