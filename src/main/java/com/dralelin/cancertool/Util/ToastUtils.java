/*
 * Shows plain, colour-backed or icon toasts from any thread through the application context from
 * AppUtils. Every path goes through runOnMain and then replace. Because of that, lastToast is only
 * read and written on the main thread, and a new toast cancels the one before it. The custom
 * toasts build their views in code and size them in dp through the display density.
 */
package com.dralelin.cancertool.Util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 吐司工具类：可在任意线程调用，显示在主线程。
 */
public class ToastUtils {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static Toast lastToast;

    private ToastUtils() {
    }

    public static void show(CharSequence msg) {
        showShort(msg);
    }

    public static void showShort(CharSequence msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showLong(CharSequence msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    private static void show(final CharSequence msg, final int duration) {
        // Empty or null text shows nothing.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // The application context is used so the toast does not depend on a particular
                // activity still existing.
                replace(Toast.makeText(AppUtils.getContext(), msg, duration));
            }
        });
    }

    /**
     * 以指定背景色（如"#ff0000"）显示一条短吐司
     */
    public static void setCustomToast(final String msg, final String bgColor) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Context context = AppUtils.getContext();
                TextView textView = messageView(context, msg);
                int color;
                // A missing or malformed colour string makes parseColor throw, so the toast falls
                // back to a translucent black background.
                try {
                    color = Color.parseColor(bgColor);
                } catch (Exception e) {
                    color = Color.parseColor("#CC000000");
                }
                textView.setBackground(roundBackground(context, color));
                Toast toast = new Toast(context);
                toast.setView(textView);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                replace(toast);
            }
        });
    }

    /**
     * 显示带图标的吐司，duration为Toast.LENGTH_SHORT(0)或Toast.LENGTH_LONG(1)
     */
    public static void setLogoToast(final String msg, final int iconRes, final int duration) {
        // Unlike the other methods, this one does not skip empty text, so the icon still shows
        // with an empty message.
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Context context = AppUtils.getContext();
                LinearLayout layout = new LinearLayout(context);
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.setGravity(Gravity.CENTER);
                int padding = dp(context, 16);
                layout.setPadding(padding, padding, padding, padding);
                layout.setBackground(roundBackground(context, Color.parseColor("#CC000000")));
                ImageView imageView = new ImageView(context);
                imageView.setImageResource(iconRes);
                layout.addView(imageView);
                TextView textView = messageView(context, msg);
                // The message view's own background is dropped, so only the layout's rounded
                // background shows behind the icon and text.
                textView.setBackground(null);
                layout.addView(textView);
                Toast toast = new Toast(context);
                toast.setView(layout);
                // Any value other than LENGTH_LONG is treated as short.
                toast.setDuration(duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                replace(toast);
            }
        });
    }

    private static TextView messageView(Context context, String msg) {
        TextView textView = new TextView(context);
        textView.setText(msg);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setGravity(Gravity.CENTER);
        int h = dp(context, 16);
        int v = dp(context, 10);
        textView.setPadding(h, v, h, v);
        return textView;
    }

    private static GradientDrawable roundBackground(Context context, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(dp(context, 6));
        return drawable;
    }

    private static int dp(Context context, float dp) {
        // Rounds to the nearest pixel. At density 1.5, 10 dp gives 15 + 0.5, which is 15 px, and
        // 16 dp gives 24 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private static void replace(Toast toast) {
        if (lastToast != null) {
            // Cancelling the previous toast stops queued toasts from piling up when messages
            // arrive quickly.
            lastToast.cancel();
        }
        lastToast = toast;
        toast.show();
    }

    private static void runOnMain(Runnable runnable) {
        // Code already on the main thread runs at once; other threads post to the main Handler,
        // because toasts and views must be created there.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
