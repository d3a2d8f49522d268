/*
 * Base LinearLayout for popup content views. It keeps the constructing Context in mContext for
 * subclasses to inflate with. getLayout returns 0 unless a subclass overrides it.
 */
package com.solsarex.saas.view.pop;

import android.content.Context;
import android.widget.LinearLayout;

public class PopView extends LinearLayout implements PopViewI {
    public Context mContext;

    public PopView(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public int getLayout() {
        return 0;
    }
}
