/*
 * Shows advance-payment entries with their type, business date and amount. When the owning
 * AdvanceBuyActivity allows editing, each entry can be deleted locally. A delete removes the entry
 * from this adapter's data, redraws the list, and then calls the activity's count() once the list
 * has changed.
 */
package com.solsarex.saas.adapter.common;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralelin.cancertool.Base.SimpleOneViewHolderBaseAdapter;
import com.solsarex.saas.R;
import com.solsarex.saas.event.log.AdvanceEntity;
import com.solsarex.saas.module.basic.advance.AdvanceBuyActivity;
import com.solsarex.saas.util.NumberUtil;

public class BuyAdvanceAdapter extends SimpleOneViewHolderBaseAdapter<AdvanceEntity> {
    /**
     * The constructor casts its Context to AdvanceBuyActivity, so passing any other Context fails
     * with ClassCastException.
     */
    private AdvanceBuyActivity context;

    public BuyAdvanceAdapter(Context context) {
        super(context);
        this.context = (AdvanceBuyActivity) context;
    }

    @Override
    public View getView(int itemViewType, View view, ViewHolder viewHolder) {
        final AdvanceEntity advance = getItem(itemViewType);

        ImageView iv_delete = (ImageView) viewHolder.getView(R.id.iv_nav_disable);
        TextView tv_payment_type = (TextView) viewHolder.getView(R.id.tv_payment_type);
        TextView tv_tdate = (TextView) viewHolder.getView(R.id.tv_tdate);
        TextView tv_value = (TextView) viewHolder.getView(R.id.tv_value);

        tv_payment_type.setText("账目类型: " + advance.getPayment_type_name());
        tv_tdate.setText("业务时间: " + advance.getTdate());
        tv_value.setText(NumberUtil.numberDealPrice2_RMB(advance.getAmount()));

        // Edit permission is checked on every bind. Each bind sets a new listener that captures
        // this row's entry, replacing any listener left on a recycled view.
        if (context.getEditEnable()) {
            iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    remove(advance);
                    notifyDataSetChanged();
                    context.count();
                }
            });
        } else {
            iv_delete.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public int getItemResource() {
        return R.layout.item_lv_log_buy_other;
    }
}
