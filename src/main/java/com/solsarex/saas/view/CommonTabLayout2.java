/*
 * Subclasses the library's CommonTabLayout and passes both constructors straight to it, adding no
 * behaviour of its own.
 */
package com.solsarex.saas.view;

import android.content.Context;
import android.util.AttributeSet;

import com.flyco.tablayout.CommonTabLayout;

/** The app's CommonTabLayout (tabs without a ViewPager). */
public class CommonTabLayout2 extends CommonTabLayout {

    public CommonTabLayout2(Context context) {
        super(context);
    }

    public CommonTabLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
