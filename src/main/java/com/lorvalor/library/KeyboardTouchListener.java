/*
 * A touch listener for edit texts. When a touch ends it brings up the custom keyboard through
 * KeyboardUtil, and it can also pin the cursor to the end of the text. keyboardType and scrollTo
 * are passed unchanged to showKeyBoardLayout.
 */
package com.lorvalor.library;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * 触摸事件类
 */
public class KeyboardTouchListener implements View.OnTouchListener {
    private KeyboardUtil keyboardUtil;
    /**
     * 键盘展示类型
     */
    private int keyboardType = 1;
    private int scrollTo = -1;
    /**
     * 是否固定光标在文本最后
     */
    private boolean fixedCursor = false;

    public KeyboardTouchListener(KeyboardUtil keyboardUtil, int keyboardType, int scrollTo) {
        this.keyboardUtil = keyboardUtil;
        this.keyboardType = keyboardType;
        this.scrollTo = scrollTo;
    }

    public KeyboardTouchListener(KeyboardUtil keyboardUtil, int keyboardType, int scrollTo, boolean fixedCursor) {
        this(keyboardUtil, keyboardType, scrollTo);
        this.fixedCursor = fixedCursor;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // On finger up, the keyboard is shown for this view if no edit text is current yet or if a
        // different one is touched. Touching the current edit text only moves the keyboard cursor
        // to it. The view must be an EditText, because it is cast without a check.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (keyboardUtil != null && keyboardUtil.getEd() != null && v.getId() != keyboardUtil.getEd().getId()) {
                keyboardUtil.showKeyBoardLayout((EditText) v, keyboardType, scrollTo);
            } else if (keyboardUtil != null && keyboardUtil.getEd() == null) {
                keyboardUtil.showKeyBoardLayout((EditText) v, keyboardType, scrollTo);
            } else if (keyboardUtil != null) {
                keyboardUtil.setKeyBoardCursorNew((EditText) v);
            }
        }
        // With fixedCursor set, the cursor goes to the end of the text; for example, text of
        // length 5 gives selection 5. Returning true consumes the event so default handling cannot
        // move the cursor.
        if (fixedCursor) {
            if (v instanceof EditText) {
                EditText et = (EditText) v;
                et.requestFocus();//获取焦点
                if (!TextUtils.isEmpty(et.getText())) {
                    et.setSelection(et.getText().toString().length());
                } else {
                    et.setSelection(0);
                }
                // 光标要固定在底端 直接Return True
                return true;
            }
        }
        // Here the event is consumed only if fixedCursor is true and the view is not an EditText.
        return fixedCursor;
    }
}
