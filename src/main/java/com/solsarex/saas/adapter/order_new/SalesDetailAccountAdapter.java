/*
 * Binds each settlement account of a sales order to a row that shows the account name and its
 * amount in 元, plus an optional handling-fee line. The fee line depends on the isShowFee flag.
 * setShowFee sets that flag and convert reads it at bind time, so a change reaches only rows bound
 * after it.
 */
package com.solsarex.saas.adapter.order_new;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solsarex.saas.R;
import com.solsarex.saas.entity.SalesOrder;
import com.solsarex.saas.util.NumberUtils;
import com.solsarex.saas.util.SpanUtil;

import java.util.List;

public class SalesDetailAccountAdapter extends BaseQuickAdapter<SalesOrder.Choose, BaseViewHolder> {
    /**
     * Defaults to false, so the fee line stays hidden until setShowFee(true) is called.
     */
    private boolean isShowFee;

    /**
     * Rows already on screen keep their old fee visibility until the adapter rebinds them.
     */
    public void setShowFee(boolean showFee) {
        isShowFee = showFee;
    }

    public SalesDetailAccountAdapter(List<SalesOrder.Choose> vals) {
        super(R.layout.item_sales_detail_box, vals);
    }

    @Override
    protected void convert(BaseViewHolder holder, SalesOrder.Choose item) {
        TextView tvFee = holder.getView(R.id.tv_feed);
        holder.setText(R.id.tv_settle_account, item.getAccount_name())
                .setText(R.id.tv_money, String.format("%s元", NumberUtils.toStringDecimal(item.getPrice())));
        // Both branches set visibility because a recycled row otherwise keeps whatever the
        // previous item left there.
        if (isShowFee) {
            tvFee.setVisibility(View.VISIBLE);
            // The fee text is set only while the line is visible; a hidden row keeps the stale
            // text, which is harmless because it is GONE.
            tvFee.setText(String.format("手续费%s元", NumberUtils.toStringDecimal(item.getService_amount())));
            SpanUtil.setTextColorSpanAfter(tvFee, ContextCompat.getColor(getContext(), R.color.color_ed),"手续费");
        }else{
            tvFee.setVisibility(View.GONE);
        }
    }
}
