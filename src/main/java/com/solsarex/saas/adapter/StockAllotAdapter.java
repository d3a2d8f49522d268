/*
 * Binds one stock allocation record per row: order number, state label with a state-dependent
 * color, the products' names joined into one line, the total quantity, business date, creator and
 * the outgoing and incoming warehouse names. Views are fetched through the base adapter's view
 * holder, and the row layout comes from getItemResource.
 */
package com.solsarex.saas.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dralelin.cancertool.Base.SimpleOneViewHolderBaseAdapter;
import com.solsarex.saas.R;
import com.solsarex.saas.event.StockAllotsEvent;
import com.solsarex.saas.util.NumberUtils;
import com.solsarex.saas.util.UnitUtils;
import com.solsarex.saas.util.UnitUtils2;

public class StockAllotAdapter extends SimpleOneViewHolderBaseAdapter<StockAllotsEvent.StockAllot>  {

    private Context context;

    public StockAllotAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewHolder holder) {
        StockAllotsEvent.StockAllot stockAllot = getItem(position);
        TextView orderNo = (TextView) holder.getView(R.id.tv_order_no);
        TextView stateText = (TextView) holder.getView(R.id.tv_state_text);
        TextView products = (TextView) holder.getView(R.id.tv_products);
        TextView numberQuantity = (TextView) holder.getView(R.id.tv_number_quantity);
        TextView tdate = (TextView) holder.getView(R.id.tv_tdate);
        TextView createUserName = (TextView) holder.getView(R.id.tv_create_user_name);
        TextView outWarehouseName = (TextView) holder.getView(R.id.tv_out_warehouse_name);
        TextView inWarehouseName = (TextView) holder.getView(R.id.tv_in_warehouse_name);

        orderNo.setText(String.format("单号：%s",stockAllot.getOrder_no()));

        // Only states "0", "3" and "7" set a color. Any other state restores the layout's default
        // text color.
        if (stateText.getTag(R.id.tv_state_text) == null) {
            // The layout's original colors are stored once in the view's tag under its own id;
            // because the tag is never overwritten, a reused row that was recolored for another
            // state can still get its default colors back.
            stateText.setTag(R.id.tv_state_text, stateText.getTextColors());
        }
        if ("0".equals(stockAllot.getState())) {
            stateText.setTextColor(ContextCompat.getColor(context, R.color.color_0CC276));
        } else if ("3".equals(stockAllot.getState())) {
            stateText.setTextColor(ContextCompat.getColor(context, R.color.color_FFAF1A));
        }else if ("7".equals(stockAllot.getState())) {
            stateText.setTextColor(ContextCompat.getColor(context, R.color.color_9CA3AF));
        } else {
            stateText.setTextColor((ColorStateList) stateText.getTag(R.id.tv_state_text));
        }

        stateText.setText(stockAllot.getState_text());

        StringBuilder product = new StringBuilder();
        // Names are joined with "、" between items and none after the last, e.g. names A, B and C
        // give "A、B、C"; a null or empty product list leaves nothing after the label.
        if (stockAllot.getProducts() != null && stockAllot.getProducts().size() > 0){
            for (int i = 0; i < stockAllot.getProducts().size(); i++) {
                product.append(stockAllot.getProducts().get(i).getDefine_name());
                // 根据当前索引添加正确的分隔符
                if (i != stockAllot.getProducts().size() - 1) {
                    product.append("、");
                }
            }
        }


        products.setText(String.format("商品：%s",product.toString()));

        StringBuilder wn = new StringBuilder();
        // Each part is appended only when its total is non-zero, with no separator between the
        // two: a package total with zero weight shows only the package count followed by "件", and
        // both totals zero leave nothing after the label. The weight is converted by UnitUtils,
        // formatted, and followed by the current weight unit name.
        if (NumberUtils.toDouble(stockAllot.getTotal_package())!=0) {
            wn.append(NumberUtils.toStringDecimal(stockAllot.getTotal_package()));
            wn.append("件");
        }
        if (NumberUtils.toDouble(stockAllot.getTotal_weight())!=0) {
            wn.append(NumberUtils.toStringDecimal(UnitUtils.getWeightWithUnit(stockAllot.getTotal_weight())));
            wn.append(UnitUtils2.INSTANCE.getWeightUnit());
        }

        numberQuantity.setText(String.format("调拨数量：%s",wn.toString()));

        tdate.setText(String.format("业务日期：%s",stockAllot.getTdate()));

        createUserName.setText(String.format("制单人：%s",stockAllot.getCreate_user_name()));

        outWarehouseName.setText(stockAllot.getOut_warehouse_name());

        inWarehouseName.setText(stockAllot.getIn_warehouse_name());

        return convertView;
    }

    @Override
    public int getItemResource() {
        return R.layout.item_lv_stock_allot_home;
    }
}
