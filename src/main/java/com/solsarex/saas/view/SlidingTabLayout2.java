/*
 * A SlidingTabLayout subclass that declares only the two constructors and adds no behaviour of its
 * own.
 */
package com.solsarex.saas.view;

import android.content.Context;
import android.util.AttributeSet;

import com.flyco.tablayout.SlidingTabLayout;

/** The app's SlidingTabLayout (tabs that follow a ViewPager). */
public class SlidingTabLayout2 extends SlidingTabLayout {

    public SlidingTabLayout2(Context context) {
        super(context);
    }

    public SlidingTabLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
