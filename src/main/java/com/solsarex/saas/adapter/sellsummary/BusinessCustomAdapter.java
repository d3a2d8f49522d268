/*
 * Binds per-customer sales summary rows with the customer name, package count, weight, a
 * unit-labelled weight title and the amount. Five label lines follow for sell count, rounding-off
 * amount (抹零), cost, gross profit and margin rate, each passed to SpanUtil with colorMainBody and
 * the full-width colon as marker. LoadMoreModule supports paging.
 */
package com.solsarex.saas.adapter.sellsummary;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solsarex.saas.R;
import com.solsarex.saas.event.sellsummary.SellCustomSummaryCustom;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.SpanUtil;

import java.util.List;

public class BusinessCustomAdapter extends BaseQuickAdapter<SellCustomSummaryCustom, BaseViewHolder>
        implements LoadMoreModule {

    public BusinessCustomAdapter(List<SellCustomSummaryCustom> dataList) {
        super(R.layout.item_lv_business_custom, dataList);
    }

    @Override
    protected void convert(BaseViewHolder helper, SellCustomSummaryCustom item) {
        // Only the weight is formatted, through NumberUtil.numberDeal2, while the package count
        // and amount are set without formatting. weight_unit_str fills the title, so a unit string
        // 斤 gives 销售重量（斤）.
        helper.setText(R.id.tv_name, item.getCustom_name())
                .setText(R.id.tv_count, item.getTotal_package())
                .setText(R.id.tv_weight, NumberUtil.numberDeal2(item.getTotal_weight()))
                .setText(R.id.tv_weigh_title, String.format("销售重量（%s）", item.getWeight_unit_str()))
                .setText(R.id.tv_value, item.getTotal_amount());

        // Floor amount, cost and margin profit pass through NumberUtil.toStringDecimal before the
        // label is built, while the sell count and margin rate are concatenated unchanged. Every
        // line uses "：" as the marker for setTextColorSpanAfter.
        SpanUtil.setTextColorSpanAfter((TextView) helper.getView(R.id.tv_sell_number), getContext().getResources().getColor(R.color.colorMainBody),
                "销售笔数：" + item.getSell_count() + "笔", "：");
        SpanUtil.setTextColorSpanAfter((TextView) helper.getView(R.id.tv_floor_value), getContext().getResources().getColor(R.color.colorMainBody),
                "抹零金额：" + NumberUtil.toStringDecimal(item.getFloor_amount()), "：");
        SpanUtil.setTextColorSpanAfter((TextView) helper.getView(R.id.tv_cost_price), getContext().getResources().getColor(R.color.colorMainBody),
                "销售成本：" + NumberUtil.toStringDecimal(item.getCost()), "：");
        SpanUtil.setTextColorSpanAfter((TextView) helper.getView(R.id.tv_profit), getContext().getResources().getColor(R.color.colorMainBody),
                "毛利润：" + NumberUtil.toStringDecimal(item.getMargin_profit()), "：");
        SpanUtil.setTextColorSpanAfter((TextView) helper.getView(R.id.tv_profit_rate), getContext().getResources().getColor(R.color.colorMainBody),
                "毛利率：" + item.getMargin_profit_rate(), "：");

    }

}
