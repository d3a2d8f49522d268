/*
 * Keeps the constructing Context in mContext so subclasses can read it, including in their own
 * field initializers.
 */
package com.solsarex.saas.view.tableitem;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class BaseItem extends LinearLayout {

    protected Context mContext;

    public BaseItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }
}
