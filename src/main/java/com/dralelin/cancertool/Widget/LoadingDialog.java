/*
 * Wraps an Android Dialog that shows a spinner above a message on a rounded, translucent black
 * panel, built in code without a layout file. initDialog must run first: until then show(),
 * setMessage() and setCancelable() do nothing because the dialog is null. show() skips when the
 * owning Activity is finishing, and close() dismisses only a showing dialog, so repeated calls of
 * either do nothing extra.
 */
package com.dralelin.cancertool.Widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框：initDialog(context)后show()/close()。
 */
public class LoadingDialog {

    /**
     * Null until initDialog runs; each later initDialog call replaces it with a new dialog.
     */
    private Dialog dialog;
    /**
     * Kept so setMessage can change the text after the dialog is built.
     */
    private TextView messageView;

    public LoadingDialog() {
    }

    public LoadingDialog(Context context) {
        initDialog(context);
    }

    public void initDialog(Context context) {
        initDialog(context, "加载中...");
    }

    public void initDialog(Context context, String message) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Sizes are given in dp and converted to pixels with the screen density; at density 2.0
        // the 20dp padding becomes 40px.
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (20 * density);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        // #CC000000 is black at alpha 0xCC, about 80% opaque.
        background.setColor(Color.parseColor("#CC000000"));
        background.setCornerRadius(8 * density);
        layout.setBackground(background);

        ProgressBar progressBar = new ProgressBar(context);
        layout.addView(progressBar);
        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        messageView.setText(message);
        messageView.setPadding(0, (int) (10 * density), 0, 0);
        layout.addView(messageView);

        dialog.setContentView(layout);
        // By default neither the back key nor an outside tap dismisses it; setCancelable(true) can
        // turn the back key on again.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window != null) {
            // The transparent window background lets only the rounded panel show, and a dim of 0.2
            // darkens the screen behind it lightly.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setDimAmount(0.2f);
        }
    }

    public void setMessage(String message) {
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    public void setCancelable(boolean cancelable) {
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void show() {
        // Does nothing when the dialog is not built yet or is already visible, so show() may be
        // called repeatedly.
        if (dialog == null || dialog.isShowing()) {
            return;
        }
        Context context = dialog.getContext();
        // The dialog's context may wrap the Activity, so it is unwrapped first; no dialog is shown
        // for an Activity that is finishing.
        Activity activity = findActivity(context);
        if (activity != null && activity.isFinishing()) {
            return;
        }
        dialog.show();
    }

    public void close() {
        if (dialog != null && dialog.isShowing()) {
            // Any error from dismiss is printed and swallowed, so close() never throws to its
            // caller.
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Walks getBaseContext() down the ContextWrapper chain until it meets an Activity; returns
     * null when none lies beneath, as for the Application context.
     */
    private static Activity findActivity(Context context) {
        while (context instanceof android.content.ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
