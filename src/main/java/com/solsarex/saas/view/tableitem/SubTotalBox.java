/*
 * Displays a subtotal for box deposits: the number of boxes as labelled plain text, and the
 * deposit total formatted with NumberUtil.numberDealPrice2_RMB. Both views come from the layout
 * inflated in the constructor.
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

/**合计 押筐*/
public class SubTotalBox extends LinearLayout {
    private Context mcContext;
    private View returnView;
    private TextView tv_number;
    private TextView tv_all_deposit;

    private void inte() {
        returnView = LayoutInflater.from(mcContext).inflate(R.layout.widget_subtotal_box, this);
        tv_number = (TextView) returnView.findViewById(R.id.tv_number);
        tv_all_deposit = (TextView) returnView.findViewById(R.id.tv_all_deposit);
    }


    public SubTotalBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mcContext = context;
        inte();
    }

    public void setNumber(String number) {
        // The number is concatenated unformatted between a label and a unit, so a null argument
        // shows as the text "null".
        tv_number.setText("押筐数量: "+number+"个");
    }

    public void setDepositTotal(String advance) {
        // Formats the total on each call. Unlike setNumber, no label is added here.
        tv_all_deposit.setText(NumberUtil.numberDealPrice2_RMB(advance));
    }
}
