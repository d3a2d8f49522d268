/*
 * Read-only list of other fees that shows just the fee type name and the paid amount, with no
 * delete action.
 */
package com.solsarex.saas.adapter.common;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dralelin.cancertool.Base.SimpleOneViewHolderBaseAdapter;
import com.solsarex.saas.R;
import com.solsarex.saas.event.log.OtherFee;
import com.solsarex.saas.util.NumberUtil;

public class OtherFeeShowAdapter extends SimpleOneViewHolderBaseAdapter<OtherFee>{

    private Context context;

    public OtherFeeShowAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getView(int itemViewType, View view, ViewHolder viewHolder) {
        OtherFee entity = getItem(itemViewType);

        // The fee type goes into the view with id tv_supplier from item_lv_log_other_show.
        TextView tv_payment_type = (TextView) viewHolder.getView(R.id.tv_supplier);
        TextView tv_value = (TextView) viewHolder.getView(R.id.tv_value);

        tv_payment_type.setText(entity.getPayment_type_name());
        // Formatted by numberDealPrice2_RMB, the same formatter the editable fee lists use.
        tv_value.setText(NumberUtil.numberDealPrice2_RMB(entity.getAmount_paid()));
        return view;
    }

    @Override
    public int getItemResource() {
        return R.layout.item_lv_log_other_show;
    }
}
