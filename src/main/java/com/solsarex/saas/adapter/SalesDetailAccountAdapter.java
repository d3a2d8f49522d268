/*
 * Lists the payment accounts of a sale, each with its name and amount in 元. A handling-fee line
 * can be added below each one. The host turns the fee line on or off for every row through
 * setShowFee(). convert() reads that flag on each bind.
 */
package com.solsarex.saas.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solsarex.saas.R;
import com.solsarex.saas.event.account.Account;
import com.solsarex.saas.util.NumberUtils;
import com.solsarex.saas.util.SpanUtil;

import java.util.List;

public class SalesDetailAccountAdapter extends BaseQuickAdapter<Account, BaseViewHolder> {

    /**
     * Defaults to false, so fees stay hidden until the host enables them. Rows already bound keep
     * their state until they are rebound.
     */
    private boolean isShowFee;

    public void setShowFee(boolean showFee) {
        isShowFee = showFee;
    }

    public SalesDetailAccountAdapter(List<Account> data) {
        super(R.layout.item_sales_detail_box, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Account item) {
        TextView tvHandlingFee = helper.getView(R.id.tv_handling_fee);
        helper.setText(R.id.tv_name, item.getAccount_name())
                .setText(R.id.tv_money, item.getPrice() + "元");
        if (isShowFee) {
            tvHandlingFee.setVisibility(View.VISIBLE);
            // The service amount is formatted by NumberUtils.toStringDecimal, giving
            // "手续费<amount>元".
            tvHandlingFee.setText(String.format("手续费%s元", NumberUtils.toStringDecimal(item.getService_amount())));
            // Passes the 手续费 prefix and a color to SpanUtil so that part of the fee line is
            // colored.
            SpanUtil.setTextColorSpanAfter(tvHandlingFee, ContextCompat.getColor(getContext(), R.color.color_ed), "手续费");
        } else {
            tvHandlingFee.setVisibility(View.GONE);
        }
    }
}
