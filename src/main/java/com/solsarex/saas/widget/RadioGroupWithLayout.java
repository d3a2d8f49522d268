/*
 * Makes RadioButtons anywhere in its subtree act as one group, which a plain RadioGroup does only
 * for direct children. attachButtons walks each added view, gives each button an id and hooks the
 * shared childListener; a user check reaches setCheckedId, which unchecks the old button and tells
 * the listener. Changes made by code go through setCheckedStateForView, which raises
 * mProtectFromCheckedChange so childListener ignores the echo.
 */
package com.solsarex.saas.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A radio group whose RadioButtons may sit inside nested layouts: checking one unchecks the others, and the
 * listener gets the id of the checked one.
 */
public class RadioGroupWithLayout extends LinearLayout {
    private int mCheckedId = View.NO_ID;
    /**
     * True while code sets a button's state, so childListener skips callbacks the group itself
     * caused.
     */
    private boolean mProtectFromCheckedChange;
    private OnCheckedChangeListener mOnCheckedChangeListener;
    private final CompoundButton.OnCheckedChangeListener childListener = (buttonView, isChecked) -> {
        // Unchecks are ignored: the group unchecks the old button itself, and a user cannot
        // uncheck a RadioButton by tapping it.
        if (mProtectFromCheckedChange || !isChecked) {
            return;
        }
        setCheckedId(buttonView.getId());
    };

    public RadioGroupWithLayout(Context context) {
        super(context);
    }

    public RadioGroupWithLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Walks the whole inflated tree again so each button, nested or not, has an id and the
        // shared listener, then makes sure the remembered checked button shows as checked.
        attachButtons(this);
        if (mCheckedId != View.NO_ID) {
            setCheckedStateForView(mCheckedId, true);
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        attachButtons(child);
    }

    private void attachButtons(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            if (button.getId() == View.NO_ID) {
                button.setId(View.generateViewId());
            }
            if (button.isChecked()) {
                mProtectFromCheckedChange = true;
                if (mCheckedId != View.NO_ID && mCheckedId != button.getId()) {
                    setCheckedStateForView(mCheckedId, false);
                }
                mProtectFromCheckedChange = false;
                mCheckedId = button.getId();
            }
            // This replaces any checked-change listener already set on the button.
            button.setOnCheckedChangeListener(childListener);
        } else if (view instanceof ViewGroup && view != this) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                attachButtons(group.getChildAt(i));
            }
        } else if (view == this) {
            for (int i = 0; i < getChildCount(); i++) {
                attachButtons(getChildAt(i));
            }
        }
    }

    /** Checks the button with this id (-1 clears the group). */
    public void check(int id) {
        // Checking the current id again does nothing, but NO_ID always passes, so clearCheck
        // notifies the listener even when nothing was checked.
        if (id != View.NO_ID && id == mCheckedId) {
            return;
        }
        if (mCheckedId != View.NO_ID) {
            setCheckedStateForView(mCheckedId, false);
        }
        if (id != View.NO_ID) {
            setCheckedStateForView(id, true);
        }
        // The old button is already unchecked here, so setCheckedId only records the id and calls
        // the listener.
        setCheckedId(id);
    }

    public void clearCheck() {
        check(View.NO_ID);
    }

    private void setCheckedId(int id) {
        int old = mCheckedId;
        mCheckedId = id;
        // Needed on the childListener path, where the user's tap has checked the new button while
        // the old one is still checked.
        if (old != View.NO_ID && old != id) {
            setCheckedStateForView(old, false);
        }
        if (mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChanged(this, mCheckedId);
        }
    }

    private void setCheckedStateForView(int viewId, boolean checked) {
        // findViewById searches the whole subtree, so nested buttons are found; a missing id or a
        // view that is not a RadioButton is skipped.
        View checkedView = findViewById(viewId);
        if (checkedView instanceof RadioButton) {
            mProtectFromCheckedChange = true;
            ((RadioButton) checkedView).setChecked(checked);
            mProtectFromCheckedChange = false;
        }
    }

    public int getCheckedRadioButtonId() {
        return mCheckedId;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(RadioGroupWithLayout group, int checkedId);
    }
}
