/*
 * A vehicle-plate keyboard view that holds two keyboards loaded from XML, one of provinces and one
 * of letters, and paints every key itself. init loads both and starts on provinces with key
 * previews off. switchToLetters also stores isFirstLetter, which onDraw reads to grey out the
 * digit keys. onDraw lets KeyboardView draw first, covers that with a background fill, then draws
 * each key's background, label and icon.
 */
package com.solsarex.saas.util.vehicle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import com.solsarex.saas.R;

import java.util.List;

public class VehicleKeyboardView extends KeyboardView {


    private Keyboard mProvincesKeyBoard;
    private Keyboard mLettersKeyBoard;

    private Paint paint;

    /**
     * True after switchToLetters(true); while the letters keyboard is shown, onDraw then draws
     * keys with a first code of 48 to 57 (the digits) using selector_keyboard_key3 and grey text.
     */
    private boolean isFirstLetter = false;

    public static VehicleKeyboardView newInstance(Context context) {
        return new VehicleKeyboardView(context);
    }

    public VehicleKeyboardView(Context context) {
        super(context, null);
        init(context);
    }

    public VehicleKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VehicleKeyboardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Every constructor ends here, so both keyboards exist before any switch or draw, and
     * provinces is the starting keyboard.
     */
    private void init(Context context){
        mProvincesKeyBoard = new Keyboard(context, R.xml.keyboard_car_number_provinces);
        mLettersKeyBoard = new Keyboard(context, R.xml.keyboard_car_number_letters);
        setKeyboard(mProvincesKeyBoard);
        setPreviewEnabled(false);
    }

    public void switchToProvinces() {
        Keyboard keyboard = getKeyboard();
        Keyboard mProvincesKeyBoard = this.mProvincesKeyBoard;
        if (keyboard == mProvincesKeyBoard) {
            return;
        }
        setKeyboard(mProvincesKeyBoard);
    }


    public void switchToLetters(Boolean bo) {
        // Returning early needs both the same keyboard and the same flag. A change of flag alone
        // still calls setKeyboard, which redraws the keys so the digits switch style.
        if (getKeyboard()==mLettersKeyBoard && isFirstLetter == bo){
            return;
        }
        isFirstLetter = bo;
        setKeyboard(mLettersKeyBoard);
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (paint == null) {
            paint = new Paint();
        }
        Keyboard kbd = getKeyboard();
        if (kbd == null) {
            return;
        }
        // This fill covers everything super.onDraw painted, so the keys seen on screen are the
        // ones drawn in the loop below.
        Rect rect = new Rect();
        getDrawingRect(rect);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.color_F9FAFB));
        canvas.drawRect(rect, paint);

        List<Keyboard.Key> keys = kbd.getKeys();
        if (keys == null || keys.size() <= 0) {
            return;
        }

        paint.setTextAlign(Paint.Align.CENTER);
        Typeface tf = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
        paint.setTypeface(tf);
        paint.setAntiAlias(true);

        for (Keyboard.Key key : keys) {
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.selector_keyboard_key2);

            // digit keys look disabled while the first letter is being entered
            if (getKeyboard()==mLettersKeyBoard && isFirstLetter && key.codes[0]>=48 && key.codes[0]<=57){
                drawable = getContext().getResources().getDrawable(R.drawable.selector_keyboard_key3);
            }
            int[] drawableState = key.getCurrentDrawableState();

            // Keys whose first code is 0 skip setState and draw in the drawable's current state;
            // all other keys take the key's current drawable state, such as pressed.
            if (key.codes[0] != 0) {
                drawable.setState(drawableState);
            }
            Rect bounds = new Rect(
                    key.x,
                    key.y,
                    key.x + key.width,
                    key.y + key.height);
            drawable.setBounds(bounds);
            drawable.draw(canvas);

            if (key.label != null) {
                // The key whose first code is -4 gets the accent colour. Other labels are dark, or
                // grey for digits while isFirstLetter is set on the letters keyboard.
                if (key.codes[0] == -4) {
                    paint.setColor(getContext().getResources().getColor(R.color.colorAccent));
                } else {
                    if (getKeyboard()==mLettersKeyBoard && isFirstLetter && key.codes[0]>=48 && key.codes[0]<=57){
                        paint.setColor(getContext().getResources().getColor(R.color.color_9CA3AF));
                    }else {
                        paint.setColor(getContext().getResources().getColor(R.color.color_111928));
                    }
                }
                paint.setTextAlign(Paint.Align.CENTER);
                paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 21,
                        getContext().getResources().getDisplayMetrics()));
                paint.getTextBounds(key.label.toString(), 0, key.label.toString().length(), bounds);
                // getTextBounds writes the label's glyph box into bounds, and the baseline goes
                // half that height below the key centre. For example, key.y 0, height 100 and text
                // height 30 give a baseline of 50 + 15 = 65.
                canvas.drawText(key.label.toString(), key.x + (key.width / 2), key.y + (key.height / 2 + bounds.height() / 2), paint);
            }
            if (key.icon != null) {
                // The icon is inset by half the spare space on each side of bounds. With a width
                // of 100 and an icon 40 wide, 30 px comes off both the left and the right.
                Rect newRect = new Rect(
                        bounds.left + (key.width - key.icon.getIntrinsicWidth()) / 2,
                        bounds.top + (key.height - key.icon.getIntrinsicHeight()) / 2,
                        bounds.right - (key.width - key.icon.getIntrinsicWidth()) / 2,
                        bounds.bottom - (key.height - key.icon.getIntrinsicHeight()) / 2);
                key.icon.setBounds(newRect);
                key.icon.draw(canvas);
            }
        }
    }
}
