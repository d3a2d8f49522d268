/*
 * Binds one sales-summary order per list row: getView fills the row's labels from a
 * SellSummaryOrderDetailOrder, colours some amounts, and expands or collapses extra sections. The
 * expanded state is kept on each order object, so the unfold arrow toggles that flag and redraws
 * the list rather than changing views directly. Tapping a row opens one of two sales-detail
 * screens, chosen from the stored version type, and passes the order's sell id. The adapter keeps
 * the constructing Context to launch those screens.
 */
package com.solsarex.saas.adapter.sellsummary;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.module.LoadMoreModule;
import com.dralelin.cancertool.Base.SimpleOneViewHolderBaseAdapter;
import com.dralelin.cancertool.Util.SpUtils;
import com.solsarex.saas.R;
import com.solsarex.saas.event.sellsummary.SellSummaryOrderDetailOrder;
import com.solsarex.saas.module.basic_version.sales.SalesDetailBasicActivity;
import com.solsarex.saas.module.sell.SalesDetailActivity;
import com.solsarex.saas.util.NumberUtil;

public class BusinessOrderDetialAdapter extends SimpleOneViewHolderBaseAdapter<SellSummaryOrderDetailOrder> implements LoadMoreModule {
    /**
     * Kept separately from the base class so the row click listener can start activities with it.
     */
    private Context context;

    public BusinessOrderDetialAdapter(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Recolours everything after the first ": " in red, but only when the text contains a dot. For
     * example "毛利率: 12.5%" has ": " at index 3, so the span starts at 5 and covers "12.5%". Text
     * without a dot is left unchanged.
     */
    private void textBeautyRed(TextView textView) {
        if (textView.getText().toString().indexOf(".") != -1) {
            SpannableString spannableString = new SpannableString(textView.getText().toString());
            spannableString.setSpan(new ForegroundColorSpan(Color.rgb(255, 0, 0)), textView.getText().toString().indexOf(": ") + 2, textView.getText().toString().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
        }
    }

    /**
     * Same logic as textBeautyRed, but with the blue colour rgb(54, 160, 243).
     */
    private void textBeautyBlue(TextView textView) {
        if (textView.getText().toString().indexOf(".") != -1) {
            SpannableString spannableString = new SpannableString(textView.getText().toString());
            spannableString.setSpan(new ForegroundColorSpan(Color.rgb(54, 160, 243)), textView.getText().toString().indexOf(": ") + 2, textView.getText().toString().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
        }
    }

    @Override
    public int getItemResource() {
        return R.layout.item_lv_sell_summary_order_detail;
    }

    @Override
    public View getView(final int position, View convertView, ViewHolder holder) {
        // The ViewHolder argument is not used; every child is looked up on convertView on each
        // call.
        final SellSummaryOrderDetailOrder orderDetailOrder = getItem(position);
        TextView tvOrderNo = (TextView) convertView.findViewById(R.id.tv_order_no);
        TextView tvValue = (TextView) convertView.findViewById(R.id.tv_value);
        TextView tvOrderType = (TextView) convertView.findViewById(R.id.tv_order_type);
        TextView tvEmployee = (TextView) convertView.findViewById(R.id.tv_employee);
        TextView tvCustomer = (TextView) convertView.findViewById(R.id.tv_customer);
        TextView tvOwed = (TextView) convertView.findViewById(R.id.tv_owed);
        TextView tvShop = (TextView) convertView.findViewById(R.id.tv_shop);
        TextView tvBusinessTime = (TextView) convertView.findViewById(R.id.tv_business_time);
        TextView tvBillValue = (TextView) convertView.findViewById(R.id.tv_value_bill);
        TextView tvReceived = (TextView) convertView.findViewById(R.id.tv_received);
        TextView tvCost = (TextView) convertView.findViewById(R.id.tv_cost);
        TextView tvWarehouse = (TextView) convertView.findViewById(R.id.tv_warehouse);
        TextView tvProfit = (TextView) convertView.findViewById(R.id.tv_profit);
        TextView tvProfitRate = (TextView) convertView.findViewById(R.id.tv_profit_rate);
        View llExtra = convertView.findViewById(R.id.ll_extra);
        View llDetail = convertView.findViewById(R.id.ll_detail);
        ImageView ivUnfold = (ImageView) convertView.findViewById(R.id.iv_unfold);

        tvOrderNo.setText(orderDetailOrder.getOrder_no());
        // The header value and the "单据金额" line below both show getTotal_amount, formatted by the
        // same helper.
        tvValue.setText(NumberUtil.numberDealPrice2_RMB(orderDetailOrder.getTotal_amount()));
        tvOrderType.setText(orderDetailOrder.getOrder_type_name());
        tvEmployee.setText("销售员: " + orderDetailOrder.getSell_user_name());
        tvCustomer.setText("客户: " + orderDetailOrder.getCustom_name());
        tvOwed.setText("本单欠款: " + NumberUtil.numberDealPrice2_RMB(orderDetailOrder.getOwed_amount()));
        tvShop.setText("门店: " + orderDetailOrder.getShop_name());
        tvBusinessTime.setText("业务时间: " + orderDetailOrder.getTdate());
        tvBillValue.setText("单据金额: " + NumberUtil.numberDealPrice2_RMB(orderDetailOrder.getTotal_amount()));
        tvReceived.setText("实收金额: " + NumberUtil.numberDealPrice2_RMB(orderDetailOrder.getReceived_amount()));
        tvCost.setText("采购成本: " + NumberUtil.numberDealPrice2_RMB(orderDetailOrder.getSelf_product_cost()));
        tvWarehouse.setText("仓库: " + orderDetailOrder.getWarehouse_name());
        tvProfit.setText("毛利润: " + NumberUtil.numberDealPrice2_RMB(orderDetailOrder.getProfit()));
        tvProfitRate.setText("毛利率: " + orderDetailOrder.getProfit_rate());

        // Must run after the setText calls above, because the helpers read the text already set
        // and replace it with a spanned copy.
        textBeautyRed(tvOwed);
        textBeautyBlue(tvProfit);
        textBeautyBlue(tvProfitRate);

        // Only an exact match of the type name "销售" gets the first background; any other name,
        // including a different spelling, gets the second.
        if (orderDetailOrder.getOrder_type_name().equals("销售")) {
            tvOrderType.setBackgroundResource(R.drawable.shape_rec_25d398_null_null_r7);
        } else {
            tvOrderType.setBackgroundResource(R.drawable.shape_rec_eb5a42_null_null_r7);
        }

        // Both branches set visibility and the arrow icon, so a recycled view never keeps another
        // order's expanded state.
        if (orderDetailOrder.getUnfold()) {
            llExtra.setVisibility(View.VISIBLE);
            llDetail.setVisibility(View.VISIBLE);
            ivUnfold.setImageResource(R.drawable.ic_business_down_02);
        } else {
            llExtra.setVisibility(View.GONE);
            llDetail.setVisibility(View.GONE);
            ivUnfold.setImageResource(R.drawable.ic_business_down_01);
        }

        ivUnfold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the flag on the model object itself. The next getView for this position
                // reads it at the branch above.
                if (orderDetailOrder.getUnfold()) {
                    orderDetailOrder.setUnfold(false);
                } else {
                    orderDetailOrder.setUnfold(true);
                }
                // Redraws the whole list so the toggled row re-binds with its new visibility.
                notifyDataSetChanged();
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // 版本类型为 5 时打开基础版销售详情
                if (5 == SpUtils.getInt("sp_version_type", 1)) {
                    intent = new Intent(context, SalesDetailBasicActivity.class);
                } else {
                    intent = new Intent(context, SalesDetailActivity.class);
                }
                // Both detail screens receive the order's sell id under the key "ID".
                intent.putExtra("ID", orderDetailOrder.getSell_id());
                context.startActivity(intent);
            }
        });

        return convertView;
    }
}
