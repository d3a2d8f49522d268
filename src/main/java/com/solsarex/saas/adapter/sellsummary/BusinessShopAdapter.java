/*
 * Binds one shop row of the business analysis by shop list from a SellShopSummaryShop onto
 * item_lv_business_shop. Package count and amount go in as the item's strings, weight goes through
 * NumberUtil.numberDeal2, and the weight heading carries the item's own unit. The lower lines pair
 * a label with a value around a full-width "：", which is passed as the split marker. The detail
 * adapter uses a half-width ":" instead.
 */
package com.solsarex.saas.adapter.sellsummary;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solsarex.saas.R;
import com.solsarex.saas.event.sellsummary.SellShopSummaryShop;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.SpanUtil;

import java.util.List;

/**
 * @desc: 经营分析——按门店 listView
 */
public class BusinessShopAdapter extends BaseQuickAdapter<SellShopSummaryShop, BaseViewHolder> implements LoadMoreModule {
    public BusinessShopAdapter(List<SellShopSummaryShop> data) {
        super(R.layout.item_lv_business_shop, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SellShopSummaryShop item) {
        // Total package and total amount are set as given, with no number formatting, unlike the
        // weight beside them.
        helper.setText(R.id.tv_shop_name, "门店: " + item.getShop_name())
                .setText(R.id.tv_goods_count, item.getTotal_package())
                .setText(R.id.tv_weight, NumberUtil.numberDeal2(item.getTotal_weight()))
                .setText(R.id.tv_sell_weight_name, String.format("销售重量（%s）", item.getWeight_unit_str()))
                .setText(R.id.tv_sell_amount, item.getTotal_amount())
        ;

        // The count is shown with the 笔 suffix, for example sell_count "5" gives 销售笔数：5笔.
        SpanUtil.setTextColorSpanAfter(helper.getView(R.id.tv_sell_number), getContext().getResources().getColor(R.color.colorMainBody), ("销售笔数：" + item.getSell_count() + "笔"), "：");
        SpanUtil.setTextColorSpanAfter(helper.getView(R.id.tv_floor_value), getContext().getResources().getColor(R.color.colorMainBody), ("抹零金额：" + NumberUtil.toStringDecimal(item.getFloor_amount())), "：");
        SpanUtil.setTextColorSpanAfter(helper.getView(R.id.tv_cost_price), getContext().getResources().getColor(R.color.colorMainBody), ("销售成本：" + NumberUtil.toStringDecimal(item.getCost())), "：");
        SpanUtil.setTextColorSpanAfter(helper.getView(R.id.tv_gross_profit), getContext().getResources().getColor(R.color.colorMainBody), ("毛利润：" + NumberUtil.toStringDecimal(item.getMargin_profit())), "：");
        // The gross margin rate is shown as the item gives it, while the amounts above it go
        // through NumberUtil.toStringDecimal.
        SpanUtil.setTextColorSpanAfter(helper.getView(R.id.tv_gross_profit_margin), getContext().getResources().getColor(R.color.colorMainBody), ("毛利率：" + item.getMargin_profit_rate()), "：");


    }
}
