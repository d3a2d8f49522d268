/*
 * Drives a custom numeric on-screen keyboard for one attached EditText at a time, in place of the
 * system input method. A caller builds the helper with a KeyBoardView_Base, then calls one of the
 * attachTo methods, which moves the cursor to the end, suppresses the system keyboard and shows
 * the custom layout with this class's key listener. Digit and point keys edit the field's text
 * directly, with optional spoken feedback from a SoundPool. Negative key codes are passed to
 * whichever of the three listener interfaces has been set. The reset flag and return-order mode
 * decide how the next digit changes the text.
 */
package com.solsarex.saas.view.keyboard;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Vibrator;
import android.text.Editable;
import android.text.InputType;
import android.util.ArrayMap;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.dralelin.cancertool.Util.ToastUtils;
import com.solsarex.saas.R;
import com.solsarex.saas.util.ClickUtils;
import com.solsarex.saas.util.NumberUtils;
import com.solsarex.saas.util.SalesSettingsUtils;

import java.io.Serializable;
import java.lang.reflect.Method;

public class KeyboardHelper_Base {

    /**
     * Return-order mode is switched on only by attachTo2. When set, digit entry keeps a leading
     * minus sign, and deleting down to one character clears the field. No method in this class
     * turns it off again.
     */
    public boolean isReturnOrder = false;
    /**
     * Negative codes are action keys handled by name in onKey. The positive codes further down are
     * the character values of '.' and '0' to '9', so casting them to char yields the typed symbol.
     */
    public static final int KEYCODE_DONE = -4;
    public static final int KEYCODE_ADD = -8;
    public static final int KEYCODE_SUB = -9;
    public static final int KEYCODE_MUL = -10;
    public static final int KEYCODE_NEXT = -7;
    public static final int KEYCODE_DONE_RED = -3;
    public static final int KEYCODE_WITHDRAW = -11;
    public static final int KEYCODE_OWED_ALL = -12;
    public static final int KEYCODE_COLLECT_MONEY = -13;
    public static final int KEYCODE_SCAN_PAY = -14;
    public static final int KEYCODE_POINT = 46;
    public static final int KEYCODE_DELETE = -5;
    //点击是否重置输入框内容
    private Boolean is_reset_text = false;
    public static final int KEYCODE_ZERO = 48;
    public static final int KEYCODE_ONE = 49;
    public static final int KEYCODE_TWO = 50;
    public static final int KEYCODE_THREE = 51;
    public static final int KEYCODE_FOUR = 52;
    public static final int KEYCODE_FIVE = 53;
    public static final int KEYCODE_SIX = 54;
    public static final int KEYCODE_SEVEN = 55;
    public static final int KEYCODE_EIGHT = 56;
    public static final int KEYCODE_NINE = 57;

    private KeyBoardView_Base mKeyboardView;
    /**
     * This is the layout shown by showSoftKeyboard. setXml replaces it, but the change reaches the
     * view only on the next showSoftKeyboard call.
     */
    private Keyboard mKeyboard;
    /**
     * This is the field currently being edited. It stays null until an attachTo method runs, and
     * onKey refuses keys while it is null.
     */
    private EditText mEditText;
    private Context mContext;

    /*
     * 语音部分
     */
    // Voice play
    private ArrayMap<Integer, Integer> soundPoolMap;
    /**
     * The sound pool is created, together with soundPoolMap, only when voice prompts are on at
     * construction time. The map links a key code to the sample id returned by load.
     */
    private SoundPool soundPool;

    /**
     * Loads the default number layout, then loads sounds for plus, minus, point and the ten
     * digits, each with load priority 2.
     */
    public KeyboardHelper_Base(Context context, KeyBoardView_Base keyboardView) {
        mContext = context;
        mKeyboard = new Keyboard(context, R.xml.keyboardnumber);
        if (SalesSettingsUtils.Companion.isVoicePrompt()) {
            soundPoolMap = new ArrayMap<>();
            // At most four samples can sound at the same time.
            soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
            soundPoolMap.put(KeyboardHelper_Base.KEYCODE_ADD,
                    soundPool.load(context, R.raw.number_add, 2));
            soundPoolMap.put(KeyboardHelper_Base.KEYCODE_SUB,
                    soundPool.load(context, R.raw.number_mimus, 2));
            soundPoolMap.put(KeyboardHelper_Base.KEYCODE_POINT,
                    soundPool.load(context, R.raw.number_point, 2));
            soundPoolMap.put(KeyboardHelper_Base.KEYCODE_ZERO,
                    soundPool.load(context, R.raw.number_zero, 2));
            soundPoolMap.put(KeyboardHelper_Base.KEYCODE_ONE,
                    soundPool.load(context, R.raw.number_one, 2));
            soundPoolMap.put(KeyboardHelper_Base.KEYCODE_TWO,
                    soundPool.load(context, R.raw.number_two, 2));
            soundPoolMap.put(KeyboardHelper_Base.KEYCODE_THREE,
                    soundPool.load(context, R.raw.number_three, 2));
            soundPoolMap.put(KeyboardHelper_Base.KEYCODE_FOUR,
                    soundPool.load(context, R.raw.number_four, 2));
            soundPoolMap.put(KeyboardHelper_Base.KEYCODE_FIVE,
                    soundPool.load(context, R.raw.number_five, 2));
            soundPoolMap.put(KeyboardHelper_Base.KEYCODE_SIX,
                    soundPool.load(context, R.raw.number_six, 2));
            soundPoolMap.put(KeyboardHelper_Base.KEYCODE_SEVEN,
                    soundPool.load(context, R.raw.number_seven, 2));
            soundPoolMap.put(KeyboardHelper_Base.KEYCODE_EIGHT,
                    soundPool.load(context, R.raw.number_eight, 2));
            soundPoolMap.put(KeyboardHelper_Base.KEYCODE_NINE,
                    soundPool.load(context, R.raw.number_nine, 2));
        }
        mKeyboardView = keyboardView;
    }

    public void setIs_reset_text(Boolean is_reset_text) {
        this.is_reset_text = is_reset_text;
    }

    /**
     * 改变键盘布局
     *
     * @param xmlResId 布局xml路径
     */
    public void setXml(int xmlResId) {
        mKeyboard = new Keyboard(mContext, xmlResId);
    }

    /**
     * Returns the attached field's tag as text, or an empty string when no field is attached or it
     * has no tag.
     */
    public String getTag() {
        if (mEditText != null && mEditText.getTag() != null) {
            return mEditText.getTag().toString();
        } else {
            return "";
        }
    }


    /**
     * 绑定需要扩展的editText
     *
     * @param editText 绑定的editText
     * @param b        是否重置输入框文本为空内容
     */
    public void attachTo(EditText editText, Boolean b) {
        // The caller decides whether the first typed character replaces the existing text.
        is_reset_text = b;
        mEditText = editText;
        // The cursor goes to the end, matching onKey, which always edits at the end of the text.
        mEditText.setSelection(mEditText.getText().length());
        hideSystemSofeKeyboard(mContext, mEditText);
        showSoftKeyboard();
    }

    /**
     * 绑定需要扩展的editText
     *
     * @param editText 绑定的editText
     */
    public void attachTo(EditText editText) {
        // Always attaches in replace mode, so the first key pressed wipes the field's current
        // value.
        is_reset_text = true;
        mEditText = editText;
        mEditText.setSelection(mEditText.getText().length());
        hideSystemSofeKeyboard(mContext, mEditText);
        showSoftKeyboard();
    }

    /**
     * Works like attachTo, but also enables return-order mode, which makes entered non-zero
     * amounts negative.
     */
    public void attachTo2(EditText editText) {
        isReturnOrder = true;
        is_reset_text = true;
        mEditText = editText;
        mEditText.setSelection(mEditText.getText().length());
        hideSystemSofeKeyboard(mContext.getApplicationContext(), mEditText);
        showSoftKeyboard();
    }

    /**
     * 显示扩展的键盘
     */
    public void showSoftKeyboard() {
        mKeyboardView.setKeyboard(mKeyboard);
        mKeyboardView.setEnabled(true);
        mKeyboardView.setPreviewEnabled(false);
        mKeyboardView.setVisibility(View.VISIBLE);
        // The listener is set on every show, so keys on the view always route to this helper's
        // onKey.
        mKeyboardView.setOnKeyboardActionListener(mOnKeyboardActionListener);
    }

    /**
     * 震动设置
     */
    protected void vibrate() {
        // Each key press gives a 15 ms vibration when a vibrator service is available.
        Vibrator vibrator = (Vibrator) mContext
                .getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null)
            vibrator.vibrate(15);
    }

    /**
     * Plays the preloaded sample for a key at a volume scaled to the music stream. For example,
     * current volume 6 of max 15 gives 0.4 on both channels, with no loop and normal rate. Any
     * failure is printed and swallowed, so typing goes on without sound.
     */
    private void play(int keyCode) {
        try {
            AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                float streamVolumeCurrent = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                float streamVolumeMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                float volumeRatio = streamVolumeCurrent / streamVolumeMax;
                soundPool.play(soundPoolMap.get(keyCode), volumeRatio, volumeRatio, 1, 0, 1f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //键盘按钮点击监听事件
    private KeyboardView.OnKeyboardActionListener mOnKeyboardActionListener = new KeyboardView.OnKeyboardActionListener() {
        @Override
        public void swipeUp() {

        }

        @Override
        public void swipeRight() {

        }

        @Override
        public void swipeLeft() {

        }

        @Override
        public void swipeDown() {

        }

        @Override
        public void onText(CharSequence text) {
        }

        @Override
        public void onRelease(int primaryCode) {

        }

        //Called when the user presses a key. This is sent before the {@link #onKey} is called.
        @Override
        public void onPress(int primaryCode) {
            // Runs on every key press before onKey, so even keys that do nothing still give haptic
            // feedback.
            vibrate();
        }

        //在这里写点击键盘的操作处理
        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            // Without an attached field, a toast asks the user to pick an input box and the key is
            // dropped.
            if (mEditText == null) {
                ToastUtils.showShort("请选择输入框");
                return;
            }
            Editable mInputText = mEditText.getText();
            // This is the text length, not the cursor position, so deletions and insertions always
            // happen at the end.
            int start = mEditText.length();

            switch (primaryCode) {
                case KEYCODE_ADD:
                    if (null != onClickListener) {
                        onClickListener.onAdd();
                        // The sound plays only when a listener handled the key and the voice
                        // setting is on at the moment of the press.
                        if (SalesSettingsUtils.Companion.isVoicePrompt())
                            play(KEYCODE_ADD);
                    }
                    break;
                case KEYCODE_SUB:
                    if (null != onClickListener) {
                        onClickListener.onSub();
                        if (SalesSettingsUtils.Companion.isVoicePrompt())
                            play(KEYCODE_SUB);
                    }
                    break;

                case KEYCODE_MUL:
                    if (null != onClickListener) {
                        onClickListener.onMul();
                        if (SalesSettingsUtils.Companion.isVoicePrompt())
                            play(KEYCODE_MUL);
                    }
                    break;

                // Both done codes end in onFinish, and only when ClickUtils.isFastDoubleClick
                // returns false for that code.
                case KEYCODE_DONE:
                    if (!ClickUtils.isFastDoubleClick(KEYCODE_DONE))
                        if (null != onClickListener) {
                            onClickListener.onFinish();
                        }
                    break;

                case KEYCODE_DONE_RED:
                    if (!ClickUtils.isFastDoubleClick(KEYCODE_DONE_RED))
                        if (null != onClickListener) {
                            onClickListener.onFinish();
                        }
                    break;

                // Next is not checked with isFastDoubleClick, so every press reaches onNext.
                case KEYCODE_NEXT:
                    if (null != onClickListener) {
                        onClickListener.onNext();
                    }
                    break;

                case KEYCODE_DELETE:// 回退

                    // Deletes the last character. In return-order mode, if one character remains
                    // afterwards it is removed too. So '-5' becomes empty rather than '-', while
                    // '-53' becomes '-5'.
                    if (mInputText != null && mInputText.length() > 0 && start > 0) {
                        mInputText.delete(start - 1, start);
                        if (isReturnOrder) {
                            if (mInputText.length() == 1) {
                                mInputText.delete(0, 1);
                            }
                        }
                    }
                    break;

                // Each action key here is checked with ClickUtils.isFastDoubleClick under its own
                // code, so a repeat on one key does not block another.
                case KEYCODE_WITHDRAW:
                    if (!ClickUtils.isFastDoubleClick(KEYCODE_WITHDRAW))
                        if (null != onWithDrawListener) {
                            onWithDrawListener.withDraw();
                        }
                    break;

                case KEYCODE_OWED_ALL:
                    if (!ClickUtils.isFastDoubleClick(KEYCODE_OWED_ALL))
                        if (null != onCollectMoneyClickListener) {
                            onCollectMoneyClickListener.onOwedAll();
                        }
                    break;

                case KEYCODE_COLLECT_MONEY:
                    if (!ClickUtils.isFastDoubleClick(KEYCODE_COLLECT_MONEY))
                        if (null != onCollectMoneyClickListener) {
                            // This calls the collect-money listener's onFinish, which is separate
                            // from OnClickListener.onFinish used by the done keys.
                            onCollectMoneyClickListener.onFinish();
                        }
                    break;

                case KEYCODE_SCAN_PAY:
                    if (!ClickUtils.isFastDoubleClick(KEYCODE_SCAN_PAY))
                        if (null != onCollectMoneyClickListener) {
                            onCollectMoneyClickListener.onScanPay();
                        }
                    break;

                // Any other code is treated as a character to type.
                default:
                    // In replace mode the old text is discarded. In return-order mode a '-' goes
                    // before a digit that parses to non-zero, so '7' gives '-7' but '0' stays '0'.
                    // The flag is then cleared, so later keys append.
                    if (is_reset_text) {
                        mInputText.clear();
                        if (isReturnOrder) {
                            double tmp = NumberUtils.toDouble(Character.toString((char) primaryCode));
                            if (tmp != 0) {
                                mInputText.append("-");
                            }
                        }
                        mInputText.append(Character.toString((char) primaryCode));
                        is_reset_text = false;
                    } else {
                        // 将按下的按键的字符追加到末尾
                        mInputText.insert(start, Character.toString((char) primaryCode));
                        // In return-order mode a minus is put at the front if the text lacks one,
                        // so '0' followed by '5' becomes '-05'.
                        if (isReturnOrder) {
                            if (!mEditText.getText().toString().contains("-")) {
                                mInputText.insert(0, "-");
                            }
                        }
                    }
                    if (SalesSettingsUtils.Companion.isVoicePrompt())
                        play(primaryCode);
                    break;
            }
        }
    };


    /**
     * 隐藏系统键盘
     */
    public static void hideSystemSofeKeyboard(Context context, EditText editText) {
        // From API 11 the method reflectively calls setShowSoftInputOnFocus(false), so focusing
        // the field no longer opens the system keyboard. Any reflection error is printed and the
        // method goes on. Older versions set the input type to TYPE_NULL instead.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            Class<EditText> cls = EditText.class;
            Method setShowSoftInputOnFocus;
            try {
                setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(editText, false);
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            editText.setInputType(InputType.TYPE_NULL);
        }
        // It then closes any system keyboard already open for the field's window.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Hides the system keyboard for whichever view holds focus in the activity, and does nothing
     * when no view is focused.
     */
    public static void hideSoftKeyboard(Activity activity) {
        View currentFocus = activity.getCurrentFocus();
        if (currentFocus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * These are callbacks for the main layout's action keys. Both done codes reach onFinish, next
     * reaches onNext, and plus, minus and multiply reach onAdd, onSub and onMul.
     */
    public interface OnClickListener extends Serializable {

        void onFinish();

        void onNext();

        void onAdd();

        void onSub();

        void onMul();
    }

    public interface onWithDrawListener {
        void withDraw();
    }

    /**
     * These are callbacks for the collect-money layout keys, and onKey checks each one with
     * isFastDoubleClick before calling it.
     */
    public interface OnCollectMoneyClickListener {

        void onFinish();

        void onOwedAll();

        void onScanPay();
    }

    /**
     * Listeners may stay null; onKey skips an action key whose listener is unset.
     */
    public OnClickListener onClickListener = null;
    public onWithDrawListener onWithDrawListener = null;
    public OnCollectMoneyClickListener onCollectMoneyClickListener = null;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setOnWithDrawListener(onWithDrawListener onWithDrawListener) {
        this.onWithDrawListener = onWithDrawListener;
    }


    /**
     * This overload of setOnClickListener is chosen by argument type. It sets the collect-money
     * listener and leaves onClickListener unchanged.
     */
    public void setOnClickListener(OnCollectMoneyClickListener onCollectMoneyClickListener) {
        this.onCollectMoneyClickListener = onCollectMoneyClickListener;
    }

    public KeyBoardView_Base getKeyboardView() {
        return mKeyboardView;
    }
}
