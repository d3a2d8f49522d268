/*
 * Replaces the material app bar's default state-list animator with one that pins its elevation to
 * the theme's actionBarElevation value, on API 21 and later where StateListAnimator and elevation
 * exist.
 */
package com.solsarex.saas.base.view;

import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.solsarex.saas.R;

public class AppBarLayout extends com.google.android.material.appbar.AppBarLayout {
	public AppBarLayout(Context context) {
		this(context, null);
	}

	public AppBarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Called from the two-argument constructor, which the one-argument form reaches by passing
	 * null attrs, so both paths install the animator.
	 */
	private void init() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			TypedValue typedValue = new TypedValue();
			getContext().getTheme().resolveAttribute(R.attr.actionBarElevation, typedValue, true);

			setDefaultAppBarLayoutStateListAnimator(this, typedValue.getDimension(getResources().getDisplayMetrics()));
		}
	}

	private void setDefaultAppBarLayoutStateListAnimator(View view, float elevation) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			StateListAnimator stateListAnimator = new StateListAnimator();
			// An empty state set matches every view state, so this one animator always applies,
			// and a zero duration sets the elevation at once.
			stateListAnimator.addState(new int[]{},
					ObjectAnimator.ofFloat(view, "elevation", elevation).setDuration(0));
			view.setStateListAnimator(stateListAnimator);
		}
	}
}
