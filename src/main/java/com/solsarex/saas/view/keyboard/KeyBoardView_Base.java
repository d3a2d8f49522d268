package com.solsarex.saas.view.keyboard;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

/** The number keyboard view of the entry dialogs; KeyboardHelper_Base gives it its keys (res/xml/keyboardnumber*). */
public class KeyBoardView_Base extends KeyboardView {

    public KeyBoardView_Base(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyBoardView_Base(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
