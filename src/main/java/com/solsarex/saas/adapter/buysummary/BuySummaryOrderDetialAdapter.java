/*
 * Binds each order row of a purchase-summary detail list and opens that order on tap. getView
 * fills every text view from one BuySummaryOrderDetailOrder. It picks purchase or return wording,
 * and one of two badge backgrounds, by whether the order type name equals "采购"; any other name,
 * including null, takes the return branch. The owed-amount line is then recolored by
 * textBeautyRed. A click on the row starts PurchaseOrderDetailNewActivity with the order's buy id
 * under the "ID" extra.
 */
package com.solsarex.saas.adapter.buysummary;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.module.LoadMoreModule;
import com.dralelin.cancertool.Base.SimpleOneViewHolderBaseAdapter;
import com.solsarex.saas.R;
import com.solsarex.saas.event.buysummary.BuySummaryOrderDetailOrder;
import com.solsarex.saas.module.purchase.PurchaseOrderDetailNewActivity;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.UnitUtils;
import com.solsarex.saas.util.UnitUtils2;

public class BuySummaryOrderDetialAdapter extends SimpleOneViewHolderBaseAdapter<BuySummaryOrderDetailOrder> implements LoadMoreModule {

    /**
     * Used by the click listener to build the Intent and start the detail activity.
     */
    private Context context;

    public BuySummaryOrderDetialAdapter(Context context) {
        super(context);
        this.context = context;
    }

    // Colors the value after ": " red
    private void textBeautyRed(TextView mTextView) {
        // The gate looks for a "." anywhere in the text, not for ": ". An owed amount printed
        // without a decimal point stays uncolored.
        if (mTextView.getText().toString().indexOf(".") == -1) {
            return;
        }
        SpannableString msp = new SpannableString(mTextView.getText().toString());
        // The start is two past the first ": ", and the end is the full length, so only the value
        // after the label turns red. For "本单欠款: 12.00" the span covers "12.00".
        msp.setSpan(new ForegroundColorSpan(Color.rgb(255, 0, 0)), mTextView.getText().toString().indexOf(": ") + 2,
                mTextView.getText().toString().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTextView.setText(msp);
    }

    @Override
    public int getItemResource() {
        return R.layout.item_lv_buy_summary_order_detail;
    }

    @Override
    public View getView(int position, View convertView, ViewHolder holder) {
        final BuySummaryOrderDetailOrder order = getItem(position);

        LinearLayout ll_item = convertView.findViewById(R.id.ll_item);
        TextView tv_order = convertView.findViewById(R.id.tv_order_no);
        TextView tv_type = convertView.findViewById(R.id.tv_type);
        TextView tv_business = convertView.findViewById(R.id.tv_business);
        TextView tv_supplier = convertView.findViewById(R.id.tv_supplier);
        TextView tv_employee = convertView.findViewById(R.id.tv_employee);
        TextView tv_warehouse = convertView.findViewById(R.id.tv_warehouse);
        TextView tv_own_amount = convertView.findViewById(R.id.tv_own_amount);
        TextView tv_value_bill = convertView.findViewById(R.id.tv_value_bill);
        TextView tv_value = convertView.findViewById(R.id.tv_value);
        TextView tv_real_pay_amount = convertView.findViewById(R.id.tv_real_pay_amount);
        TextView tv_buy_package = convertView.findViewById(R.id.tv_buy_package);
        TextView tv_buy_num = convertView.findViewById(R.id.tv_buy_num);

        tv_order.setText(order.getOrder_no());
        tv_type.setText(order.getOrder_type_name());

        // Calling equals on the literal makes a null type name give false instead of throwing.
        boolean isPurchaseOrder = "采购".equals(order.getOrder_type_name());

        tv_business.setText("业务时间: " + order.getTdate());
        tv_supplier.setText("供应商: " + order.getSupplier_name());
        tv_employee.setText("采购员: " + order.getBuy_user_name());
        tv_warehouse.setText("仓库: " + order.getWarehouse_name());
        tv_own_amount.setText("本单欠款: " + NumberUtil.numberDealPrice2_RMB(order.getOwed_amount()));
        tv_value_bill.setText("单据金额: " + NumberUtil.numberDealPrice2_RMB(order.getTotal_amount()));
        tv_value.setText(NumberUtil.numberDealPrice2_RMB(order.getTotal_amount()));
        tv_real_pay_amount.setText("实付金额: " + NumberUtil.numberDealPrice2_RMB(order.getPaid_amount()));
        // The package count and weight lines use the same purchase/return flag, so both switch
        // wording together.
        tv_buy_package.setText(String.format("%s%s件",
                isPurchaseOrder ? "采购数量: " : "退货数量: ",
                NumberUtil.toStringDecimal(order.getTotal_package())));
        tv_buy_num.setText(String.format("%s%s%s",
                isPurchaseOrder ? "采购重量: " : "退货重量: ",
                NumberUtil.numberDeal2(UnitUtils.getWeightWithUnit(order.getTotal_weight())),
                UnitUtils2.INSTANCE.getWeightUnit()));

        // The badge background is chosen by the same flag as the labels, so the badge and wording
        // always agree.
        if (isPurchaseOrder) {
            tv_type.setBackgroundResource(R.drawable.shape_rec_0cc276_r4);
        } else {
            tv_type.setBackgroundResource(R.drawable.shape_rec_eb4646_r4);
        }
        // Runs after tv_own_amount.setText, since it restyles the text already in the view.
        textBeautyRed(tv_own_amount);
        // The listener is replaced on every bind and captures the final order. A recycled row
        // therefore opens the order it currently shows.
        ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(context, PurchaseOrderDetailNewActivity.class);
                intent1.putExtra("ID", order.getBuy_id());
                context.startActivity(intent1);
            }
        });
        return convertView;
    }
}
