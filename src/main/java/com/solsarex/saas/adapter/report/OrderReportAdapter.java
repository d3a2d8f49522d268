/*
 * Binds order report rows with the order number, date, status text, customer name and total
 * amount. It also adds an order-type badge whose label, text colour and background are all chosen
 * from order_type, and LoadMoreModule supports paging.
 */
package com.solsarex.saas.adapter.report;

import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solsarex.saas.R;
import com.solsarex.saas.bean.report.OrderReportResultBean;

import java.util.List;

public class OrderReportAdapter extends BaseQuickAdapter<OrderReportResultBean.OrderReport, BaseViewHolder>
        implements LoadMoreModule {

    public OrderReportAdapter(List<OrderReportResultBean.OrderReport> dataList) {
        super(R.layout.item_order_report, dataList);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderReportResultBean.OrderReport item) {
        // Only order_type "2" gets the orange-toned drawable and color_ff9344; every other value,
        // null included, gets the blue-toned pair.
        int order_type_bg_res = TextUtils.equals("2", item.getOrder_type())
                ? R.drawable.shape_color_ffd6af_radius_2_solid_fff7f3
                : R.drawable.shape_color_afd5ff_radius_2_solid_f3fbff;
        int order_type_tv_color = TextUtils.equals("2", item.getOrder_type()) ? R.color.color_ff9344 : R.color.color_44a0ff;
        helper.setText(R.id.tv_order_id, "订单号: " + item.getOrder_sn())
                .setText(R.id.tv_date, item.getTdate())
                .setText(R.id.tv_order_type, TextUtils.equals("1", item.getOrder_type()) ? "配送" : "自提")
                .setTextColor(R.id.tv_order_type, ContextCompat.getColor(getContext(), order_type_tv_color))
                .setText(R.id.tv_order_status, item.getState_text())
                .setText(R.id.tv_name, "客户: " + item.getCustom_user_name())
                .setText(R.id.tv_value, item.getTotal_amount())
                .setBackgroundResource(R.id.tv_order_type, order_type_bg_res);
    }

}
