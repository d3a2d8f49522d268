/*
 * Shows a transient success layout that closes itself when a countdown finishes and tells an
 * optional listener each time it is dismissed. init starts a CountDownTimerUtil bound to the tips
 * text as soon as the view is created, and its onFinish goes through setDismiss. Dismissal and
 * cancellation both cancel the timer so it cannot fire for a dialog that is gone. show is
 * overridden to add the fragment with commitAllowingStateLoss.
 */
package com.solsarex.saas.view.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.solsarex.saas.R;
import com.solsarex.saas.util.CountDownTimerUtil;

import java.lang.reflect.Field;

/**
 * Describe: 提交成功提示
 */
public class SaleResultDialog extends DialogFragment {
    private View returnView;
    private onFinishListener listener;
    private CountDownTimerUtil timerUtil;

    /**
     * The framework recreates fragments through a public no-argument constructor; callers use
     * newInstance.
     */
    @Deprecated
    public SaleResultDialog() {
    }

    public static SaleResultDialog newInstance() {
        SaleResultDialog dialog = new SaleResultDialog();
        return dialog;
    }

    private void init() {
        TextView tv_time_tips = returnView.findViewById(R.id.tv_time_tips);
        // 计时器
        timerUtil = new CountDownTimerUtil(tv_time_tips, 5 * 1000, 10) {
            @Override
            public void onFinish() {
                setDismiss();
            }
        };
        timerUtil.start();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));  // 去除背景

        returnView = inflater.inflate(R.layout.layout_custom_toast, container);   // 布局
        init();
        return returnView;
    }

    public void setOnFinishListener(onFinishListener listener) {
        this.listener = listener;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Sets the direct superclass's private mDismissed and mShownByMe flags by reflection
            // before adding the fragment by hand; if either field is missing the exception is only
            // printed and the fragment is still added.
            Field dismissed = this.getClass().getSuperclass().getDeclaredField("mDismissed");
            Field shown = this.getClass().getSuperclass().getDeclaredField("mShownByMe");
            dismissed.setAccessible(true);
            shown.setAccessible(true);
            dismissed.setBoolean(this, false);
            shown.setBoolean(this, true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        // Unlike commit(), this does not throw when the host has already saved its state.
        transaction.commitAllowingStateLoss();
    }

    private void setDismiss() {
        // The timer can finish after the activity starts finishing or after the dialog was closed
        // another way, so dismiss runs only while both are still live.
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (getDialog() != null && getDialog().isShowing()) {
                dismiss();
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The listener runs on every dismissal, whether it came from the timer or from another
        // path.
        if (listener != null) {
            listener.onFinish();
        }

        if (timerUtil != null) {
            timerUtil.cancel();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (timerUtil != null) {
            timerUtil.cancel();
        }
    }

    public interface onFinishListener {
        void onFinish();
    }

}
