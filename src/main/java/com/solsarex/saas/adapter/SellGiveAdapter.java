/*
 * Renders rows of a paged list of gift orders, with paging supplied by LoadMoreModule. Each row
 * shows a SellGive's customer, order number, product cost, date, warehouse, and the gift package
 * count and weight. StateHelper sets the state tag.
 */
package com.solsarex.saas.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solsarex.saas.R;
import com.solsarex.saas.event.SellGive;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.StateHelper;
import com.solsarex.saas.util.UnitUtils;
import com.solsarex.saas.util.UnitUtils2;

import java.util.List;

@Deprecated
public class SellGiveAdapter extends BaseQuickAdapter<SellGive, BaseViewHolder> implements LoadMoreModule {

    public SellGiveAdapter(List<SellGive> sellGiveList) {
        super(R.layout.item_lv_sell_give_home, sellGiveList);
    }

    @Override
    protected void convert(BaseViewHolder helper, SellGive give) {
        // A null item returns before any view is bound.
        if (give == null) return;
        TextView tv_custom_name = helper.getView(R.id.tv_custom_name);
        TextView tv_state = helper.getView(R.id.tv_state);
        TextView tv_order_no = helper.getView(R.id.tv_order_no);
        TextView tv_cost = helper.getView(R.id.tv_amount);
        TextView tv_date = helper.getView(R.id.tv_date);
        TextView tv_warehouse = helper.getView(R.id.tv_warehouse);
        TextView tv_give_number = helper.getView(R.id.tv_total_package);
        TextView tv_give_weight = helper.getView(R.id.tv_total_weight);

        tv_custom_name.setText(give.getCustom_name());
        tv_order_no.setText("单号: " + give.getOrder_no());
        tv_cost.setText(NumberUtil.numberDealPrice2_RMB(give.getTotal_product_cost()));
        tv_date.setText("业务日期: " + give.getTdate());
        tv_warehouse.setText("仓库: " + give.getWarehouse_name());
        // The package count goes through toStringDecimal before " 件" is added.
        tv_give_number.setText("赠送数量: " + NumberUtil.toStringDecimal(give.getTotal_package()) + " 件");
        // The weight is converted to the current unit first, then formatted, then labelled with
        // that unit.
        tv_give_weight.setText(String.format("赠送重量: %s%s", NumberUtil.toStringDecimal(UnitUtils.getWeightWithUnit(give.getTotal_weight())), UnitUtils2.INSTANCE.getWeightUnit()));
        // The fixed type 3 and the order's state code are passed on, and StateHelper picks the
        // tag's text and style.
        StateHelper.setStateTag(getContext(), tv_state, 3, give.getState());
    }
}
