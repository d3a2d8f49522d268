package com.solsarex.saas.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Counts down on a text view, such as the "get the code again" button: while running the view is
 * disabled and shows the seconds left, at the end it is enabled again with its old text. Override
 * onFinish for other endings.
 */
public class CountDownTimerUtil extends CountDownTimer {

    private final TextView mTextView;
    private CharSequence mOriginalText;

    /**
     * @param textView          the view that shows the countdown
     * @param millisInFuture    how long it runs, in ms
     * @param countDownInterval how often it ticks, in ms
     */
    public CountDownTimerUtil(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mTextView = textView;
        mOriginalText = textView.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setEnabled(false);
        mTextView.setText((millisUntilFinished + 999) / 1000 + "s");
    }

    @Override
    public void onFinish() {
        mTextView.setText(mOriginalText);
        mTextView.setEnabled(true);
    }
}
