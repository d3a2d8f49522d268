package com.solsarex.saas.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The container that the power-apply screen shows its selected page in. */
public class FragmentSelector extends FrameLayout {

    public FragmentSelector(Context context) {
        super(context);
    }

    public FragmentSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
