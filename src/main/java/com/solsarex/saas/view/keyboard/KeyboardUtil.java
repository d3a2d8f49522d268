/*
 * Drives an on-screen numeric keyboard, drawn by a MyKeyBoardView, that types into one EditText at
 * a time. attachTo must be called before any key is pressed, because the key listener reads
 * mEditText. It focuses the field, suppresses the system input method and then binds the keyboard
 * and listener to the view. Ordinary keys edit the text at the cursor. The cancel, confirm and
 * minus codes go to whichever of the two optional listeners is set, and both receive cancel and
 * confirm when both are set.
 */
package com.solsarex.saas.view.keyboard;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.solsarex.saas.R;

import java.lang.reflect.Method;

/**
 * @description 数字键盘
 */
public class KeyboardUtil {
    private Context context;
    private Keyboard mKeyboard;//自定义的键盘输入的类
    private MyKeyBoardView mKeyboardView;//自定义键盘显示的类
    private EditText mEditText;//记录接受的EditText

    public String getTag() {
        // Throws a NullPointerException if no EditText has been attached yet or the attached one
        // has no tag, since both are dereferenced directly.
        return mEditText.getTag().toString();
    }

    public KeyboardUtil(Context context, MyKeyBoardView keyboardView) {
        this.context = context;
        // Uses the keyboardnumber layout; the other constructor accepts any keyboard XML resource
        // instead.
        mKeyboard = new Keyboard(context, R.xml.keyboardnumber);
        mKeyboardView = keyboardView;
    }

    public KeyboardUtil(Context context, MyKeyBoardView keyboardView,int resource) {
        this.context = context;
        mKeyboard = new Keyboard(context, resource);
        mKeyboardView = keyboardView;
    }

    //注册EditText事件
    public void attachTo(EditText edittext) {
        mEditText = edittext;
        // Focus is requested first, then the system keyboard is suppressed for this field before
        // the custom view is bound and shown.
        mEditText.requestFocus();
        hideSystemSofeKeyboard(context, mEditText); //隐藏系统键盘
        showSoftKeyboard();
    }

    //显示软键盘
    public void showSoftKeyboard() {
        mKeyboardView.setKeyboard(mKeyboard);
        mKeyboardView.setEnabled(true);
        // Key preview popups are turned off.
        mKeyboardView.setPreviewEnabled(false);
        mKeyboardView.setVisibility(View.VISIBLE);
        // Each call rebinds the same listener instance, so calling this again only replaces it
        // with itself.
        mKeyboardView.setOnKeyboardActionListener(mOnKeyboardActionListener);
    }

    //禁止使用系统键盘
    public static void hideSystemSofeKeyboard(Context context, EditText edittext) {
        // On API 11 and above, setShowSoftInputOnFocus(false) is called through reflection so the
        // field keeps its input type; any failure is only printed and the field is left as it was.
        if (Build.VERSION.SDK_INT >= 11) {
            Class<EditText> cls = EditText.class;
            Method setSoftInputShownOnFocus;
            try {
                setSoftInputShownOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                setSoftInputShownOnFocus.setAccessible(true);
                setSoftInputShownOnFocus.invoke(edittext, false);
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            edittext.setInputType(InputType.TYPE_NULL);
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags 0 closes any system keyboard already open for the field's window.
        imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
    }

    //键盘的事件监听
    private KeyboardView.OnKeyboardActionListener mOnKeyboardActionListener = new KeyboardView.OnKeyboardActionListener() {
        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            Editable editable = mEditText.getText();
            int start = mEditText.getSelectionStart();
            if (primaryCode == Keyboard.KEYCODE_DELETE) {
                if (editable != null && editable.length() > 0) {
                    // Deletes the single character before the cursor, so with "123" and the cursor
                    // at 3, delete(2, 3) leaves "12"; a cursor at 0 deletes nothing.
                    if (start > 0) {
                        editable.delete(start - 1, start);
                    }
                }
            } else if (primaryCode == -3) {//取消
                if (onClickListener != null) {
                    onClickListener.onCancelClick();
                }
                if (onClickBuyListener != null) {
                    onClickBuyListener.onCancelClick();
                }
            } else if (primaryCode == -4) {//确定
                if (onClickListener != null) {
                    onClickListener.onConfirmClick();
                }
                if (onClickBuyListener != null) {
                    onClickBuyListener.onConfirmClick();
                }
            } else if (primaryCode == -9) {//-减
                if (onClickBuyListener != null) {
                    onClickBuyListener.onSub();
                }
            } else {
                // Any other code is taken as a character and inserted at the cursor, e.g. code 49
                // inserts "1".
                editable.insert(start, Character.toString((char) primaryCode));
            }
        }

        @Override
        public void onPress(int primaryCode) {
        }

        @Override
        public void onRelease(int primaryCode) {
        }

        @Override
        public void onText(CharSequence text) {
        }

        @Override
        public void swipeLeft() {
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeDown() {
        }

        @Override
        public void swipeUp() {
        }
    };

    /**
     * Both default to null; the overloaded setOnOkClick picks which one to set by argument type.
     */
    public OnClickListener onClickListener = null;
    public OnClickBuyListener onClickBuyListener = null;

    public void setOnOkClick(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setOnOkClick(OnClickBuyListener onClickBuyListener) {
        this.onClickBuyListener = onClickBuyListener;
    }

    public interface OnClickListener {
        void onConfirmClick();

        void onCancelClick();
    }

    public interface OnClickBuyListener {
        void onConfirmClick();

        void onCancelClick();

        void onSub();
    }
}
