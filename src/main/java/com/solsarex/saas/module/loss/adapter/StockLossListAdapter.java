/*
 * Each row is bound from one StockLoss. The order number, product, warehouse, loss quantity, and
 * date with creator are each formatted into a labelled string, and the row also shows an auto-loss
 * tag and a colored status badge. getView takes the item at the position and fills the holder's
 * views in place.
 */
package com.solsarex.saas.module.loss.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dralelin.cancertool.Base.SimpleOneViewHolderBaseAdapter;
import com.solsarex.saas.R;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.event.StockLossesEvent;
import com.solsarex.saas.util.NumberUtils;
import com.solsarex.saas.util.UnitUtils2;
import com.solsarex.saas.view.roundview.RoundTextView;

/**
 * ListView rows of the stock-loss list of StockLossHomeActivity, one per loss order, shown as the
 * RecyclerView list (adapter.StockLossAdapter) shows them.
 */
public class StockLossListAdapter extends SimpleOneViewHolderBaseAdapter<StockLossesEvent.StockLoss> {

    public StockLossListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemResource() {
        return R.layout.item_list_stock_loss;
    }

    @Override
    public View getView(int position, View convertView, ViewHolder holder) {
        StockLossesEvent.StockLoss item = getItem(position);
        RoundTextView tvStatus = holder.getView(R.id.tv_status);
        TextView tvOrderNo = holder.getView(R.id.tv_order_no);
        TextView tvProducts = holder.getView(R.id.tv_products);
        TextView tvAutoLoss = holder.getView(R.id.tv_auto_loss);
        TextView tvWarehouse = holder.getView(R.id.tv_warehouse);
        TextView tvLossCount = holder.getView(R.id.tv_loss_count);
        TextView tvDateCreator = holder.getView(R.id.tv_date_creator);

        tvOrderNo.setText(String.format("单号: %s", item.getOrder_no()));
        tvProducts.setText(String.format("商品: %s", item.getProduct_name()));
        tvWarehouse.setText(String.format("仓库: %s", item.getWarehouse_name()));
        // Package count, "件", the weight from UnitUtils2 and SystemSetting's weight unit are
        // joined with no separator between them.
        tvLossCount.setText(String.format("报损数量: %s件%s%s", NumberUtils.toStringDecimal(item.getTotal_package()),
                UnitUtils2.INSTANCE.getWeightWithUnit(item.getTotal_weight()), SystemSetting.getWeightUnit()));
        tvDateCreator.setText(String.format("业务日期: %s   制单人: %s", item.getTdate(), item.getCreate_user_name()));
        // The tag shows only for "1". Null or any other value hides it, and the equals call on the
        // literal is fine with null.
        tvAutoLoss.setVisibility("1".equals(item.is_auto_loss()) ? View.VISIBLE : View.GONE);

        // "0" done (green), "3" draft (amber), "7" revoked (grey), anything else unknown (grey).
        String text = "未知状态";
        // Grey is the default color, so state "7" changes only the text.
        int color = R.color.color_9CA3AF;
        if ("0".equals(item.getState())) {
            text = "已报损";
            color = R.color.color_0CC276;
        } else if ("3".equals(item.getState())) {
            text = "草稿";
            color = R.color.color_FFAF1A;
        } else if ("7".equals(item.getState())) {
            text = "已撤销";
        }
        tvStatus.setText(text);
        // The border and the text take the same color, resolved through the adapter's context.
        tvStatus.setRvStrokeColor(ContextCompat.getColor(mContext, color));
        tvStatus.setTextColor(ContextCompat.getColor(mContext, color));
        // convertView is returned as received, with its views filled through the holder.
        return convertView;
    }
}
