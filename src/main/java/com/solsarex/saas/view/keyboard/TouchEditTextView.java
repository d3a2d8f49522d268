/*
 * EditText that ignores every touch, so taps neither move its cursor nor focus it; its text and
 * focus change only through code.
 */
package com.solsarex.saas.view.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class
TouchEditTextView extends AppCompatEditText {


    public TouchEditTextView(Context context) {
        super(context);
        init();
    }

    public TouchEditTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public TouchEditTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init();
    }

    private void init(){
    }

    /**
     * Returning false without calling super skips the text view's own touch handling and passes
     * the event on to the parent.
     */
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

}
