/*
 * Cycles child TextViews with a ViewFlipper. Every 3 s the shown line slides up out of view while
 * the next one slides in from below, each move taking 500 ms. setTextArraysAndClickListener
 * rebuilds the children from the array and decides whether flipping runs.
 */
package com.solsarex.saas.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

/** Scrolls a list of one-line texts upwards, one at a time; a click reports the position of the shown text. */
public class MarqueeTextView extends ViewFlipper {
    private static final int INTERVAL = 3000;
    private MarqueeTextViewClickListener clickListener;

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(INTERVAL);
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(500);
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        out.setDuration(500);
        setInAnimation(in);
        setOutAnimation(out);
    }

    public void setTextArraysAndClickListener(String[] textArrays, MarqueeTextViewClickListener listener) {
        this.clickListener = listener;
        // Flipping stops before the old lines are removed. A null array leaves the view empty and
        // still.
        stopFlipping();
        removeAllViews();
        if (textArrays == null) {
            return;
        }
        for (int i = 0; i < textArrays.length; i++) {
            TextView textView = new TextView(getContext());
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setText(textArrays[i]);
            final int position = i;
            // Each row captures its own index but reads the listener field at click time, so the
            // latest listener set serves all rows.
            textView.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.onClick(position);
                }
            });
            addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        // One line, or none, stays still because there is nothing to flip to.
        if (textArrays.length > 1) {
            startFlipping();
        }
    }

    public interface MarqueeTextViewClickListener {
        void onClick(int position);
    }
}
