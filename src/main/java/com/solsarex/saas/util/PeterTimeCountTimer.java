package com.solsarex.saas.util;

import android.os.CountDownTimer;

/**
 * A countdown that reports the time left on every tick and its end to listeners.
 */
public class PeterTimeCountTimer extends CountDownTimer {

    private OnTimerProgressListener progressListener;
    private OnTimerFinishListener finishListener;

    /**
     * @param millisInFuture    how long it runs, in ms
     * @param countDownInterval how often it ticks, in ms
     */
    public PeterTimeCountTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public void setOnTimerProgressListener(OnTimerProgressListener listener) {
        progressListener = listener;
    }

    public void setOnTimerFinishListener(OnTimerFinishListener listener) {
        finishListener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (progressListener != null) {
            progressListener.onTimerProgress(millisUntilFinished);
        }
    }

    @Override
    public void onFinish() {
        if (finishListener != null) {
            finishListener.onTimerFinish();
        }
    }

    public interface OnTimerProgressListener {
        void onTimerProgress(long remainTime);
    }

    public interface OnTimerFinishListener {
        void onTimerFinish();
    }
}
