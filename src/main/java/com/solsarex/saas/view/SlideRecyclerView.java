/*
 * A RecyclerView subclass that adds nothing but the two view constructors, so it behaves exactly
 * as RecyclerView does.
 */
package com.solsarex.saas.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/** The RecyclerView of the owner list. */
public class SlideRecyclerView extends RecyclerView {

    public SlideRecyclerView(Context context) {
        super(context);
    }

    public SlideRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
