/*
 * Binds per-batch sales summary rows with the batch number, package count, weight, a unit-labelled
 * weight title and the amount. A series of label lines follows, each handed to SpanUtil with
 * colorMainBody and the full-width colon as marker. A header line shows the owner and container
 * number for agent-sold batches, or the supplier for others, and is hidden when it would be empty.
 * LoadMoreModule supports paging.
 */
package com.solsarex.saas.adapter.sellsummary;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solsarex.saas.R;
import com.solsarex.saas.event.sellsummary.SellBatchSummaryBatch;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.SpanUtil;
import com.solsarex.saas.util.TransformUtil;

import java.util.List;

public class BusinessBatchAdapter extends BaseQuickAdapter<SellBatchSummaryBatch, BaseViewHolder>
        implements LoadMoreModule {

    public BusinessBatchAdapter(List<SellBatchSummaryBatch> dataList) {
        super(R.layout.item_lv_business_batch, dataList);
    }

    @Override
    protected void convert(BaseViewHolder helper, SellBatchSummaryBatch item) {

        // Only the weight goes through NumberUtil.numberDeal2; the package count and amount are
        // set unformatted. The title embeds weight_unit_str, so a unit string "kg" gives 销售重量（kg）.
        helper.setText(R.id.tv_name, item.getBatch_number())
                .setText(R.id.tv_count, item.getTotal_package())
                .setText(R.id.tv_weight, NumberUtil.numberDeal2(item.getTotal_weight()))
                .setText(R.id.tv_weigh_title, String.format("销售重量（%s）", item.getWeight_unit_str()))
                .setText(R.id.tv_value, item.getTotal_amount());

        // Each call builds the whole label and passes "：" as the marker for setTextColorSpanAfter.
        // The stock, gift and loss lines share the pattern "%s件/%s%s", filled in order with the
        // package count, the weight (both via toStringDecimal) and weight_unit_str.
        SpanUtil.setTextColorSpanAfter((TextView) helper.getView(R.id.tv_left_stock), getContext().getResources().getColor(R.color.colorMainBody),
                String.format("剩余库存：%s件/%s%s", NumberUtil.toStringDecimal(item.getLeft_package()),
                        NumberUtil.toStringDecimal(item.getLeft_weight()), item.getWeight_unit_str()), "：");
        SpanUtil.setTextColorSpanAfter((TextView) helper.getView(R.id.tv_give_package), getContext().getResources().getColor(R.color.colorMainBody),
                String.format("赠送数量：%s件/%s%s", NumberUtil.toStringDecimal(item.getGive_package()),
                        NumberUtil.toStringDecimal(item.getGive_weight()), item.getWeight_unit_str()), "：");
        SpanUtil.setTextColorSpanAfter((TextView) helper.getView(R.id.tv_loss_package), getContext().getResources().getColor(R.color.colorMainBody),
                String.format("报损数量：%s件/%s%s", NumberUtil.toStringDecimal(item.getLoss_package()),
                        NumberUtil.toStringDecimal(item.getLoss_weight()), item.getWeight_unit_str()), "：");
        // The sell count is concatenated unchanged with 笔, cost and margin profit pass through
        // NumberUtil.toStringDecimal, and the margin rate is appended as returned.
        SpanUtil.setTextColorSpanAfter((TextView) helper.getView(R.id.tv_sell_number), getContext().getResources().getColor(R.color.colorMainBody),
                "销售笔数：" + item.getSell_count() + "笔", "：");
        SpanUtil.setTextColorSpanAfter((TextView) helper.getView(R.id.tv_cost_price), getContext().getResources().getColor(R.color.colorMainBody),
                "销售成本：" + NumberUtil.toStringDecimal(item.getCost()), "：");
        SpanUtil.setTextColorSpanAfter((TextView) helper.getView(R.id.tv_profit), getContext().getResources().getColor(R.color.colorMainBody),
                "毛利润：" + NumberUtil.toStringDecimal(item.getMargin_profit()), "：");
        SpanUtil.setTextColorSpanAfter((TextView) helper.getView(R.id.tv_profit_rate), getContext().getResources().getColor(R.color.colorMainBody),
                "毛利率：" + item.getMargin_profit_rate(), "：");

        // The header depends on agent_sell_id. Agent batches can show the owner (货主) and the
        // container number (柜号), alone or together, while non-agent batches show only the supplier
        // (供应商).
        TextView tv_type_name = helper.getView(R.id.tv_type_name);
        if (TransformUtil.INSTANCE.isAgent(item.getAgent_sell_id())) {
            // When both fields are present the text reads "货主：A  柜号：B" with two spaces between
            // them. Each later branch covers one missing field, and the view is hidden when both
            // are empty, with TextUtils.isEmpty counting null as empty.
            if (!TextUtils.isEmpty(item.getSo_name()) && !TextUtils.isEmpty(item.getReal_container_no())) {
                tv_type_name.setVisibility(View.VISIBLE);
                tv_type_name.setText(String.format("货主：%s  柜号：%s", item.getSo_name(), item.getReal_container_no()));
            } else if (!TextUtils.isEmpty(item.getSo_name())) {
                tv_type_name.setVisibility(View.VISIBLE);
                tv_type_name.setText(String.format("货主：%s", item.getSo_name()));
            } else if (!TextUtils.isEmpty(item.getReal_container_no())) {
                tv_type_name.setVisibility(View.VISIBLE);
                tv_type_name.setText(String.format("柜号：%s", item.getReal_container_no()));
            } else {
                tv_type_name.setVisibility(View.GONE);
            }
        } else {
            // Non-agent batches ignore real_container_no entirely and hide the header when so_name
            // is empty.
            if (!TextUtils.isEmpty(item.getSo_name())) {
                tv_type_name.setVisibility(View.VISIBLE);
                tv_type_name.setText(String.format("供应商：%s", item.getSo_name()));
            } else {
                tv_type_name.setVisibility(View.GONE);
            }
        }
    }

}
