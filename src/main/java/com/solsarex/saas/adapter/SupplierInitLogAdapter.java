/*
 * Fills each row of an opening-amount adjustment log with labelled operator, shop, amount before
 * and after the adjustment, adjustment date and note, using views supplied by the base class's
 * holder.
 */
package com.solsarex.saas.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dralelin.cancertool.Base.SimpleOneViewHolderBaseAdapter;
import com.solsarex.saas.R;
import com.solsarex.saas.event.supplier.SupplierInitLog;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.SpanUtil;

public class SupplierInitLogAdapter extends SimpleOneViewHolderBaseAdapter<SupplierInitLog> {

    /**
     * Kept for the resource lookup that colours the after amount.
     */
    private Context mContext;

    public SupplierInitLogAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public int getItemResource() {
        return R.layout.item_owe_lv_init_log;
    }

    @Override
    public View getView(int position, View convertView, ViewHolder holder) {
        SupplierInitLog item = getItem(position);
        TextView creater = (TextView) holder.getView(R.id.tv_creater);
        TextView shop_name = (TextView) holder.getView(R.id.tv_shop_name);
        TextView amount_before = (TextView) holder.getView(R.id.tv_amount_before);
        TextView amount_after = (TextView) holder.getView(R.id.tv_amount_after);
        TextView tdate = (TextView) holder.getView(R.id.tv_tdate);
        TextView note = (TextView) holder.getView(R.id.tv_note);

        creater.setText(String.format("操作人: %s", item.getCreate_user_name()));
        shop_name.setText(String.format("门店: %s", item.getShop_name()));
        // Both amounts are formatted by NumberUtil.numberDealPrice2_RMB before the label is
        // prefixed.
        amount_before.setText(String.format("调整前金额: %s", NumberUtil.numberDealPrice2_RMB(item.getBefore_init_amount())));
        amount_after.setText(String.format("调整后金额: %s", NumberUtil.numberDealPrice2_RMB(item.getInit_amount())));
        tdate.setText(String.format("调整日期: %s", item.getTdate()));
        note.setText(String.format("备注: %s", item.getNote()));

        // Passes '¥' and color_F40C0C to SpanUtil for the after-amount text only; the before
        // amount is left uncoloured.
        SpanUtil.setTextColorSpan(amount_after, mContext.getResources().getColor(R.color.color_F40C0C), "¥");
        // Returns convertView because binding only changes text on the views the holder already
        // owns.
        return convertView;
    }
}
