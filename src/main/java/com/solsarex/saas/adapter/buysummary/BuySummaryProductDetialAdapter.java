/*
 * Binds each product line of a purchase-summary detail list as a collapsible row. getView fills
 * the product, order, supplier, buyer and money fields, and chooses purchase or return wording and
 * badge background from the order type name. It builds one "label ¥price * quantity(extra)" line
 * whose parts depend on the is_fixed kind. Expansion is held in the item's unfold flag: a tap
 * flips it and calls notifyDataSetChanged, and the next getView shows or hides the detail block
 * from that flag. Because the flag lives on the model, it survives view recycling.
 */
package com.solsarex.saas.adapter.buysummary;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.module.LoadMoreModule;
import com.dralelin.cancertool.Base.SimpleOneViewHolderBaseAdapter;
import com.solsarex.saas.R;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.event.buysummary.BuySummaryProductDetailProduct;
import com.solsarex.saas.util.GoodUtil;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.NumberUtils;
import com.solsarex.saas.util.TransformUtil;
import com.solsarex.saas.util.UnitUtils;
import com.solsarex.saas.util.UnitUtils2;
import com.solsarex.saas.view.roundview.RoundTextView;

public class BuySummaryProductDetialAdapter extends SimpleOneViewHolderBaseAdapter<BuySummaryProductDetailProduct> implements LoadMoreModule {

    /**
     * Used by GoodUtil.setGoodFix to style the kind badge.
     */
    private Context context;

    public BuySummaryProductDetialAdapter(Context context) {
        super(context);
        this.context = context;
    }

    // Colors the value after ": " red
    private void textBeautyRed(TextView mTextView) {
        // Coloring needs a "." somewhere in the text. Without one, the owed amount keeps its
        // default color.
        if (mTextView.getText().toString().indexOf(".") == -1) {
            return;
        }
        SpannableString msp = new SpannableString(mTextView.getText().toString());
        // The red span runs from just past ": " to the end of the text, leaving the label
        // uncolored.
        msp.setSpan(new ForegroundColorSpan(Color.rgb(255, 0, 0)), mTextView.getText().toString().indexOf(": ") + 2,
                mTextView.getText().toString().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTextView.setText(msp);
    }

    @Override
    public int getItemResource() {
        return R.layout.item_lv_buy_summary_product_detail;
    }

    @Override
    public View getView(int position, View convertView, ViewHolder holder) {
        final BuySummaryProductDetailProduct product = getItem(position);

        RoundTextView tv_goods_fixed = convertView.findViewById(R.id.tv_goods_fixed);
        TextView tv_name = convertView.findViewById(R.id.tv_name);
        TextView tv_type = convertView.findViewById(R.id.tv_type);
        TextView tv_code = convertView.findViewById(R.id.tv_code);

        TextView tv_price_package = convertView.findViewById(R.id.tv_price_package);
        TextView tv_value = convertView.findViewById(R.id.tv_value);
        TextView tv_business = convertView.findViewById(R.id.tv_business);
        TextView tv_order = convertView.findViewById(R.id.tv_order);

        TextView tv_supplier = convertView.findViewById(R.id.tv_supplier);
        TextView tv_warehouse = convertView.findViewById(R.id.tv_warehouse);
        TextView tv_employee = convertView.findViewById(R.id.tv_employee);

        TextView tv_own_amount = convertView.findViewById(R.id.tv_own_amount);
        TextView tv_value_bill = convertView.findViewById(R.id.tv_value_bill);
        TextView tv_real_pay_amount = convertView.findViewById(R.id.tv_real_pay_amount);

        View divider_detail = convertView.findViewById(R.id.divider_detail);
        View ll_detail = convertView.findViewById(R.id.ll_detail);
        ImageView iv_unfold = convertView.findViewById(R.id.iv_unfold);

        GoodUtil.setGoodFix(context, product.getIs_fixed(), tv_goods_fixed);

        tv_name.setText(product.getName());
        tv_type.setText(product.getOrder_type_name());

        tv_code.setVisibility(TextUtils.isEmpty(product.getSource_code()) ? View.GONE : View.VISIBLE);
        tv_code.setText(String.format("溯源码：%s", product.getSource_code()));

        // Null-safe comparison. A null type name counts as not a purchase for the order-number
        // label and the price line.
        boolean isPurchaseOrder = "采购".equals(product.getOrder_type_name());

        tv_value.setText(NumberUtil.numberDealPrice2_RMB(product.getAmount()));
        tv_business.setText("业务时间: " + product.getTdate());
        tv_order.setText(String.format("%s%s", isPurchaseOrder ? "采购单号: " : "退货单号：", product.getOrder_no()));

        tv_supplier.setText("供应商: " + product.getSupplier_name());
        tv_employee.setText("采购员: " + product.getCreate_user_name());
        tv_warehouse.setText("仓库: " + product.getWarehouse_name());

        tv_own_amount.setText("本单欠款: " + NumberUtil.numberDealPrice2_RMB(product.getOwed_amount()));
        tv_value_bill.setText("单据金额: " + NumberUtil.numberDealPrice2_RMB(product.getTotal_amount()));
        tv_real_pay_amount.setText("实付金额: " + NumberUtil.numberDealPrice2_RMB(product.getPaid_amount()));

        if (product.getOrder_type_name().equals("采购")) {
            tv_type.setBackgroundResource(R.drawable.shape_rec_0cc276_r4);
        } else {
            tv_type.setBackgroundResource(R.drawable.shape_rec_eb4646_r4);
        }
        textBeautyRed(tv_own_amount);

        boolean isFixedMultiUnit = TransformUtil.INSTANCE.isFixedMultiUnit(product.getIs_fixed());
        // weight starts empty and only gets a parenthesised extra from some branches. Otherwise
        // the price line ends right after the quantity.
        String package_ = "";
        String price = "";
        String weight = "";

        // Multi-unit: the quantity is shown with the price unit name, the price is shown as
        // received, and there is no extra.
        if (isFixedMultiUnit) {
            package_ = NumberUtil.toStringDecimal(product.getQuantity()) + product.getPrice_unit_name();
            price = product.getPrice();
        } else if (TransformUtil.INSTANCE.isBulk(product.getIs_fixed())) {
            // Bulk: the quantity is treated as a weight, converted and suffixed with the weight
            // unit. The price is converted, then passed through subZeroAndDot.
            package_ = UnitUtils.getWeightWithUnit(product.getQuantity()) + UnitUtils2.INSTANCE.getWeightUnit();
            price = NumberUtil.subZeroAndDot(UnitUtils.getPriceSellWithUnit(false, product.getPrice()));
        } else if (TransformUtil.INSTANCE.isFixed(product.getIs_fixed())) {
            // For the fixed kind, the converted weight is appended in parentheses only when
            // SystemSetting.isOpenFixedWeight() is on.
            if (SystemSetting.isOpenFixedWeight()) {
                String weight_num = String.format("(%s%s)", NumberUtils.toStringDecimal(UnitUtils.getWeightWithUnit(product.getWeight())), UnitUtils2.INSTANCE.getWeightUnit());
                weight += weight_num;
            }
            package_ = NumberUtil.toStringDecimal(product.getQuantity()) + product.getPackage_unit_name();
            price = product.getPrice();
        } else {
            // Fallback: the quantity is shown as a weight, the package count goes in parentheses
            // with the package unit name, and the price is converted as in the bulk branch.
            package_ = UnitUtils.getWeightWithUnit(product.getQuantity()) + UnitUtils2.INSTANCE.getWeightUnit();
            weight += String.format("(%s%s)", NumberUtils.toStringDecimal(product.getPackageX()), product.getPackage_unit_name());
            price = NumberUtil.subZeroAndDot(UnitUtils.getPriceSellWithUnit(false, product.getPrice()));
        }

        // With price "5", package_ "3" plus unit name U, and weight "(12" plus weight unit W ")",
        // the line reads "单价重量: ¥5 * 3U(12W)". Rows that are not purchases use the "退货数量: " label
        // instead.
        String price_num = String.format(
                "%s¥%s * %s%s",
                isPurchaseOrder ? "单价重量: " : "退货数量: ",
                price,
                package_,
                weight
        );

        tv_price_package.setText(price_num);

        // The flag is read on every bind, so a recycled view takes the expanded or collapsed state
        // of the item it now shows. The arrow drawable switches to match.
        if (product.getUnfold()) {
            divider_detail.setVisibility(View.VISIBLE);
            ll_detail.setVisibility(View.VISIBLE);
            iv_unfold.setImageResource(R.drawable.ic_business_down_02);
        } else {
            divider_detail.setVisibility(View.GONE);
            ll_detail.setVisibility(View.GONE);
            iv_unfold.setImageResource(R.drawable.ic_business_down_01);
        }

        // The listener is replaced on each bind and captures this row's product.
        // notifyDataSetChanged redraws the rows, which is what makes the flipped flag visible.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (product.getUnfold()) {
                    product.setUnfold(false);
                } else {
                    product.setUnfold(true);
                }
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
