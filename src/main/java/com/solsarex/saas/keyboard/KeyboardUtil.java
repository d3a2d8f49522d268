/*
 * Shows a NumberKeypad in a PopupWindow docked at the bottom of the Activity behind the given
 * Context. The keypad's keys go to the EditText last passed to attachTo. The constructor builds
 * one popup and one keypad for the helper's whole lifetime. attachTo retargets the keypad on every
 * call but shows the popup only when it is hidden. Both the keypad's done button and
 * hideSoftKeyboard dismiss the popup.
 */
package com.solsarex.saas.keyboard;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.lorvalor.library.NumberKeypad;

/**
 * 页面底部弹出的数字键盘：attachTo(editText)后给该输入框输入，点“完成”或返回收起。
 */
public class KeyboardUtil {

    private final Context context;
    private final NumberKeypad keypad;
    private final PopupWindow popupWindow;

    public KeyboardUtil(Context context) {
        this.context = context;
        keypad = new NumberKeypad(context);
        popupWindow = new PopupWindow(keypad, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // Because the popup is neither outside-touchable nor focusable, the EditText keeps focus
        // and its cursor while the keypad is up, and touches outside the popup don't dismiss it.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(false);
        keypad.setOnDoneListener(new NumberKeypad.OnDoneListener() {
            @Override
            public void onDone() {
                hideSoftKeyboard();
            }
        });
    }

    /**
     * 给输入框显示键盘（不弹系统键盘）
     */
    public void attachTo(EditText editText) {
        if (editText == null) {
            return;
        }
        // Set before the early returns, so this field never raises the system keyboard, even when
        // the popup can't be shown.
        editText.setShowSoftInputOnFocus(false);
        keypad.setTarget(editText);
        Activity activity = findActivity(context);
        if (activity == null || activity.isFinishing() || popupWindow.isShowing()) {
            return;
        }
        View anchor = activity.getWindow().getDecorView();
        // A null token means the decor view is not attached to a window yet, for example during
        // onCreate, and showAtLocation would then fail. The call therefore does nothing, and
        // attachTo must be called again later.
        if (anchor.getWindowToken() != null) {
            popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        }
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    /**
     * 收起键盘；返回是否收起了（键盘原来是否在显示）
     */
    public boolean hideSoftKeyboard() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
            return true;
        }
        return false;
    }

    private static Activity findActivity(Context context) {
        // Unwraps ContextWrapper layers until an Activity appears; an application context or any
        // non-wrapper gives null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
