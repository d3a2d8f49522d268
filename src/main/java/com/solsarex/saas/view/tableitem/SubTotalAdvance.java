/*
 * Displays a subtotal for advance payments. It inflates a two-text layout, exposes the title view
 * so callers can relabel it, and formats the amount with NumberUtil.numberDealPrice2_RMB.
 */
package com.solsarex.saas.view.tableitem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsarex.saas.R;
import com.solsarex.saas.util.NumberUtil;

/**合计 预付款*/
public class SubTotalAdvance extends LinearLayout {
    private Context mcContext;
    private View returnView;
    private TextView tv_amount_title;
    private TextView tv_amount;

    /**
     * Returns the live title view, so text set on it shows at once. The constructor's inte call
     * has already assigned it.
     */
    public TextView getTv_amount_title() {
        return tv_amount_title;
    }

    private void inte() {
        returnView = LayoutInflater.from(mcContext).inflate(R.layout.widget_subtotal_advance, this);
        tv_amount_title = (TextView) returnView.findViewById(R.id.tv_amount_title);
        tv_amount = (TextView) returnView.findViewById(R.id.tv_amount);
    }


    public SubTotalAdvance(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mcContext = context;
        inte();
    }

    /**
     * The raw string is formatted on every call, and nothing is cached.
     */
    public void setAmount(String amount) {
        tv_amount.setText(NumberUtil.numberDealPrice2_RMB(amount));
    }
}
