/*
 * Inflates the subtotal bar used on the selling side and fills its rows for piece count, net
 * weight, goods total and discount amount. One XML attribute, applied through setEnabled, decides
 * whether the discount button is visible. Clicks on that button go to the listener from
 * setOnClickDiscountListener. Unlike the product variant, the discount is always written out as
 * its own line rather than toggled.
 */
package com.solsarex.saas.view.tableitem;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsarex.saas.R;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.UnitUtils;
import com.solsarex.saas.util.UnitUtils2;

public class SubTotalSellProduct extends LinearLayout {
    private Context mcContext;
    private View returnView;
    private TextView tv_total_package;
    private TextView tv_total_weight;
    private TextView tv_total_amount_title;
    private TextView tv_total_amount;
    private TextView tv_total_amount_old_title;
    private TextView tv_total_amount_old;
    private TextView tv_discounts_price;
    private TextView tv_discount;
    private boolean editEnable = true;

    public SubTotalSellProduct(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mcContext = context;
        this.returnView = LayoutInflater.from(mcContext).inflate(R.layout.widget_subtotal_sell_product, this);
        this.tv_total_package = this.returnView.findViewById(R.id.tv_total_package);
        this.tv_total_weight = this.returnView.findViewById(R.id.tv_total_weight);
        this.tv_total_amount_title = this.returnView.findViewById(R.id.tv_total_amount_title);
        this.tv_total_amount = this.returnView.findViewById(R.id.tv_total_amount);
        this.tv_total_amount_old_title = this.returnView.findViewById(R.id.tv_total_amount_old_title);
        this.tv_total_amount_old = this.returnView.findViewById(R.id.tv_total_amount_old);
        this.tv_discounts_price = this.returnView.findViewById(R.id.tv_discounts_price);
        this.tv_discount = this.returnView.findViewById(R.id.tv_discount);

        // Parsing runs before setEnabled so that the attribute, true by default, fixes the
        // button's starting visibility.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TextEditStyle);
        this.parseAttributes(typedArray);
        typedArray.recycle();
        this.setEnabled(editEnable);

        this.tv_total_amount_old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
    }

    private void parseAttributes(TypedArray typedArray) {
        final int N = typedArray.getIndexCount();
        for (int i = 0; i < N; i++) {
            int attr = typedArray.getIndex(i);
            switch (attr) {
                // 25 is a position within R.styleable.TextEditStyle as returned by getIndex, and
                // all other attributes are skipped.
                case 25:
                    //控件编辑是否可编辑模式
                    editEnable = typedArray.getBoolean(25, true);
                    break;
            }
        }
    }

    public void setPackage(String package_num) {
        // Formats the count with toStringDecimal, not numberDeal0 as in SubTotalProduct.
        this.tv_total_package.setText("总数量: " + NumberUtil.toStringDecimal(package_num) + " 件");
    }

    public void setWeight(String weight) {
        this.tv_total_weight.setText(String.format("总净重: %s%s", NumberUtil.numberDeal2(UnitUtils.getWeightWithUnit(weight)), UnitUtils2.INSTANCE.getWeightUnit()));
    }
    /**
     * Both values are unboxed, so they must be non-null. With amount 150.0 and discount 30.0, the
     * total row receives "120.0" for formatting, because the subtraction happens before the
     * concatenation. The discount line shows toStringDecimal(30.0) after the minus-yuan prefix.
     */
    public void setGoodsAmount(Double amount,Double discount){
        this.tv_total_amount_title.setText("商品合计: ");
        this.tv_total_amount.setText(NumberUtil.numberDealPrice2_RMB(amount - discount+""));
        this.tv_discounts_price.setText(String.format("优惠金额:-¥ %s",NumberUtil.toStringDecimal(discount)));
    }

    public void setOnClickDiscountListener(View.OnClickListener onClickDiscountListener) {
        this.tv_discount.setOnClickListener(onClickDiscountListener);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // After the base state is set, the discount button is shown when enabled and set to GONE
        // when disabled.
        super.setEnabled(enabled);
        if (enabled) {
            this.tv_discount.setVisibility(View.VISIBLE);
        } else {
            this.tv_discount.setVisibility(View.GONE);
        }
    }

}
