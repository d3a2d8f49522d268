/*
 * Drives an in-app NumberKeypad placed in a caller-supplied LinearLayout and points its input at
 * one EditText at a time. Registered fields have the system soft keyboard suppressed;
 * showKeyBoardLayout makes a field current, moves the cursor to its end, targets the keypad at it
 * and shows the keypad, while setKeyBoardCursorNew switches the target without changing
 * visibility. The keypad's done key reaches the listener's inputOver, and fields added with
 * addOtherEdittext hide the keypad when they gain focus.
 */
package com.lorvalor.library;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 自定义数字键盘：显示在KeyBoardView的内容区里，给当前的输入框输入。
 * The input fields get no system keyboard; touching one (KeyboardTouchListener) makes it the
 * current field. The keyboard types (keyboardType) all show the number pad.
 */
public class KeyboardUtil {

    /**
     * 输入完成（点“完成”）
     */
    public interface InputFinishListener {
        /**
         * Called when the keypad's done key is pressed.
         */
        void inputOver();

        /**
         * 切换到下一个输入框（第currentItem个，currentEdt）
         */
        void next(int currentItem, EditText currentEdt);
    }

    private final Context context;
    private final LinearLayout keyboardLayout;
    private final ScrollView scrollView;
    private final NumberKeypad keypad;
    /**
     * Fields served by this keypad, without duplicates and in insertion order; the first is the
     * default for showKeyBordForDefEditText.
     */
    private final List<EditText> editTexts = new ArrayList<>();
    /**
     * Fields that use the system keyboard; tracked only so the focus listener is not attached
     * twice.
     */
    private final List<EditText> otherEditTexts = new ArrayList<>();
    /**
     * Current target field; null until a field is shown or selected.
     */
    private EditText ed;
    /**
     * Only stored here and returned by getKeyboardType; the keypad does not change with it.
     */
    private int keyboardType;
    private InputFinishListener inputFinishListener;

    public KeyboardUtil(Context context, LinearLayout keyboardLayout, ScrollView scrollView) {
        this.context = context;
        this.keyboardLayout = keyboardLayout;
        this.scrollView = scrollView;
        // One keypad per instance, added once to keyboardLayout and hidden until a field is shown.
        keypad = new NumberKeypad(context);
        // inputFinishListener is read when done is pressed, so a listener set later still receives
        // it.
        keypad.setOnDoneListener(new NumberKeypad.OnDoneListener() {
            @Override
            public void onDone() {
                if (inputFinishListener != null) {
                    inputFinishListener.inputOver();
                }
            }
        });
        // The layout's orientation is forced to vertical, and the keypad fills its width.
        keyboardLayout.setOrientation(LinearLayout.VERTICAL);
        keyboardLayout.addView(keypad, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        keypad.setVisibility(View.GONE);
    }

    public void setEditTexts(EditText... editTexts) {
        for (EditText editText : editTexts) {
            if (editText != null && !this.editTexts.contains(editText)) {
                // Stops the system keyboard from opening when the field gets focus, so only this
                // keypad types into it; null and already registered fields are skipped.
                editText.setShowSoftInputOnFocus(false);
                this.editTexts.add(editText);
            }
        }
    }

    /**
     * 添加一个不用此键盘的输入框：点到它时收起键盘
     */
    public void addOtherEdittext(EditText edit) {
        if (edit != null && !otherEditTexts.contains(edit)) {
            otherEditTexts.add(edit);
            // This replaces any focus listener the field already had.
            edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        hideKeyboardLayout();
                    }
                }
            });
        }
    }

    public List<EditText> getEditTexts() {
        // Returns a fixed-size copy, so callers cannot add to or remove from the internal list
        // through it.
        return Arrays.asList(editTexts.toArray(new EditText[0]));
    }

    public void setInputOverListener(InputFinishListener inputFinishListener) {
        this.inputFinishListener = inputFinishListener;
    }

    /**
     * 当前输入的输入框
     */
    public EditText getEd() {
        return ed;
    }

    public int getKeyboardType() {
        return keyboardType;
    }

    /**
     * 给第一个输入框显示键盘
     */
    public void showKeyBordForDefEditText(int keyboardType) {
        if (!editTexts.isEmpty()) {
            // -1 means no scrolling.
            showKeyBoardLayout(editTexts.get(0), keyboardType, -1);
        }
    }

    /**
     * 给输入框editText显示键盘；scrollTo不为-1时滚动到该位置
     */
    public void showKeyBoardLayout(EditText editText, int keyboardType, int scrollTo) {
        if (editText == null) {
            return;
        }
        // A field shown here is also registered, so its system keyboard is suppressed even if
        // setEditTexts was never called for it.
        setEditTexts(editText);
        this.keyboardType = keyboardType;
        ed = editText;
        editText.requestFocus();
        // The cursor goes to the end of the existing text; for the text "12" the selection is 2.
        editText.setSelection(editText.getText().length());
        keypad.setTarget(editText);
        keypad.setVisibility(View.VISIBLE);
        // Any negative value skips scrolling, not just -1; the scroll is vertical only, to y =
        // scrollTo pixels.
        if (scrollTo >= 0 && scrollView != null) {
            scrollView.scrollTo(0, scrollTo);
        }
    }

    /**
     * 切换到输入框editText，光标放到最后
     */
    public void setKeyBoardCursorNew(EditText editText) {
        // Unlike showKeyBoardLayout, this does not register the field, change keyboardType or make
        // the keypad visible.
        if (editText == null) {
            return;
        }
        editText.requestFocus();
        editText.setSelection(editText.getText().length());
        ed = editText;
        keypad.setTarget(editText);
    }

    public boolean isShowing() {
        // Reflects the keypad's visibility only, not that of keyboardLayout.
        return keypad.getVisibility() == View.VISIBLE;
    }

    public void hideKeyboardLayout() {
        // ed and the keypad's target are left unchanged.
        keypad.setVisibility(View.GONE);
    }

    public Context getContext() {
        return context;
    }

    public LinearLayout getKeyboardLayout() {
        return keyboardLayout;
    }
}
