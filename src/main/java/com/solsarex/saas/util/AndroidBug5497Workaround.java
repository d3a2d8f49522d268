/*
 * Keeps an activity's content visible above the soft keyboard by resizing the content frame's
 * first child whenever the window's visible height changes. assistActivity attaches a global
 * layout listener to that child. On each layout pass the listener compares the visible height with
 * the last one seen. On a change it sets the child's height to the visible area, or back to the
 * full height below the status bar. The content view must be set before assistActivity is called,
 * because the constructor reads the content frame's first child.
 */
package com.solsarex.saas.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 作用和 android:windowSoftInputMode="adjustPan" 属性的作用是相似的
 * 覆盖window布局，使其在软键盘出现时不会脱离可见矩形。
 * <p>
 * 在onCreate() 中调用:
 *      AndroidBug5497Workaround.assistActivity(this);
 */
public class AndroidBug5497Workaround {

    // To use this class, simply invoke assistActivity() on an Activity that already has its content view set.
    public static void assistActivity(Activity activity) {
        // The instance stays reachable through the listener it registers, so the result does not
        // need to be stored.
        new AndroidBug5497Workaround(activity);
    }

    private View mChildOfContent;
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams frameLayoutParams;
    private Activity mActivity;

    private AndroidBug5497Workaround(Activity activity) {
        mActivity = activity;
        FrameLayout content = (FrameLayout) mActivity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        possiblyResizeChildOfContent();
                    }
                });
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        // Skipping unchanged heights stops the requestLayout below from retriggering this work on
        // every layout pass.
        if (usableHeightNow != usableHeightPrevious) {

            // 用整个根视图高度减去状态栏高度作为可用高度来计算键盘占用的高度
            int usableDecorHeight = mChildOfContent.getRootView().getHeight() - AndroidBug5497Workaround.getStatusBarHeight(mActivity);
            int heightDifference = usableDecorHeight - usableHeightNow;

            // A shrink of more than a quarter counts as the keyboard: with 1800px usable and
            // 1000px visible, the difference 800 exceeds 450, so the child becomes 1000px tall.
            if (heightDifference > (usableDecorHeight / 4)) {
                // 键盘显示时，重新调整activity'content的可见大小.
                frameLayoutParams.height = usableDecorHeight - heightDifference;
            } else {
                // 键盘收起时，恢复默认大小.
                frameLayoutParams.height = usableDecorHeight;
            }
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top);
    }

    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // Looks up the platform status bar dimension by name and falls back to 0 when it is not
        // found.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return (resourceId > 0) ? resources.getDimensionPixelSize(resourceId) : 0;
    }
}
