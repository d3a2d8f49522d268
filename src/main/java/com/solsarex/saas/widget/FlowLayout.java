/*
 * Places children left to right in rows, wrapping to a new row when the next child plus the
 * horizontal gap would pass the content width, with a vertical gap between rows. onMeasure and
 * onLayout apply the same wrapping rule to the visible children, so the measured height matches
 * where children are placed, and GONE children take no space. Both setters change a gap and
 * request a new layout.
 */
package com.solsarex.saas.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/** Lays its children out in rows, starting a new row when the next child does not fit (tags). */
public class FlowLayout extends ViewGroup {
    private int marginHorizontal;
    private int marginVertical;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Gap between two children of a row, px. */
    public void SetMarginHorizontal(int marginHorizontal) {
        this.marginHorizontal = marginHorizontal;
        requestLayout();
    }

    /** Gap between two rows, px. */
    public void SetMarginVertical(int marginVertical) {
        this.marginVertical = marginVertical;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no width limit, every child fits on one row.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int totalHeight = 0;
        int usedWidth = 0;
        boolean firstLine = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            // A child never wraps while its row is empty, so a child wider than maxWidth gets a
            // row to itself. Example: maxWidth 300, gap 10, widths 120, 120 and 120: the row grows
            // to 250, then 250 + 10 + 120 = 380 passes 300, so the third child opens a new row and
            // usedWidth is 250.
            if (lineWidth > 0 && lineWidth + marginHorizontal + cw > maxWidth) {
                // The row just closed adds its height, plus the vertical gap unless it was the
                // first row.
                totalHeight += lineHeight + (firstLine ? 0 : marginVertical);
                firstLine = false;
                usedWidth = Math.max(usedWidth, lineWidth);
                lineWidth = cw;
                lineHeight = ch;
            } else {
                lineWidth += (lineWidth > 0 ? marginHorizontal : 0) + cw;
                lineHeight = Math.max(lineHeight, ch);
            }
        }
        // Closes the last open row; with no visible children the content height stays 0.
        if (lineWidth > 0) {
            totalHeight += lineHeight + (firstLine ? 0 : marginVertical);
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize : usedWidth + getPaddingLeft() + getPaddingRight();
        int height = totalHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            // Same test as onMeasure: x already includes the gap after the previous child, so x +
            // cw > maxRight matches lineWidth + gap + cw > content width.
            if (x > getPaddingLeft() && x + cw > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + marginVertical;
                lineHeight = 0;
            }
            child.layout(x, y, x + cw, y + ch);
            x += cw + marginHorizontal;
            lineHeight = Math.max(lineHeight, ch);
        }
    }
}
