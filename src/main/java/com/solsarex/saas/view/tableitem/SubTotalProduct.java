/*
 * Inflates a subtotal bar for a product list and fills its rows from caller-supplied values: piece
 * count, net weight and goods total. The only XML attribute read decides, through setEnabled,
 * whether the discount button is shown. Clicks on that button go to the listener passed to
 * setOnClickDiscountListener. setDiscount and setGoodsAmount write the same total rows and both
 * set the visibility of the old-total and savings rows, so whichever runs last decides the result.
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

public class SubTotalProduct extends LinearLayout {
    private Context mcContext;
    private View returnView;
    private TextView tv_total_package;
    private TextView tv_total_weight;
    private TextView tv_total_amount_title;
    private TextView tv_total_amount;
    private TextView tv_total_amount_old_title;
    private TextView tv_total_amount_old;
    private TextView tv_total_discount;
    private TextView tv_discount;
    private boolean editEnable = true;
    private String type = "";

    public SubTotalProduct(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mcContext = context;
        this.returnView = LayoutInflater.from(mcContext).inflate(R.layout.widget_subtotal_product, this);
        this.tv_total_package = this.returnView.findViewById(R.id.tv_total_package);
        this.tv_total_weight = this.returnView.findViewById(R.id.tv_total_weight);
        this.tv_total_amount_title = this.returnView.findViewById(R.id.tv_total_amount_title);
        this.tv_total_amount = this.returnView.findViewById(R.id.tv_total_amount);
        this.tv_total_amount_old_title = this.returnView.findViewById(R.id.tv_total_amount_old_title);
        this.tv_total_amount_old = this.returnView.findViewById(R.id.tv_total_amount_old);
        this.tv_total_discount = this.returnView.findViewById(R.id.tv_total_discount);
        this.tv_discount = this.returnView.findViewById(R.id.tv_discount);

        // The attribute is parsed before setEnabled so that its value, true by default, sets the
        // discount button's starting visibility.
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
                // every other attribute in the set is ignored.
                case 25:
                    //控件编辑是否可编辑模式
                    editEnable = typedArray.getBoolean(25, true);
                    break;
            }
        }
    }

    public void setPackage(String package_num) {
        this.tv_total_package.setText("总数量: " + NumberUtil.numberDeal0(package_num) + " 件");
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWeight(String weight) {
        // The number goes through UnitUtils.getWeightWithUnit and then numberDeal2, while the unit
        // suffix comes separately from UnitUtils2.
        this.tv_total_weight.setText(String.format("总净重: %s%s", NumberUtil.numberDeal2(UnitUtils.getWeightWithUnit(weight)), UnitUtils2.INSTANCE.getWeightUnit()));
    }

    /**
     * Both arguments are unboxed, so neither may be null. Only a discount above zero shows the
     * discounted total, the struck-through original and the savings. Zero or a negative discount
     * shows the plain original total.
     */
    public void setDiscount(Double original, Double discount) {
        if(discount > 0){
            this.tv_total_amount_title.setText("商品折后合计: ");
            // The expression is evaluated left to right, so the subtraction comes before the
            // concatenation: 100.0 and 20.0 give "80.0" for formatting.
            this.tv_total_amount.setText(NumberUtil.numberDealPrice2_RMB(original - discount+"") );

            this.tv_total_amount_old_title.setVisibility(View.VISIBLE);
            this.tv_total_amount_old.setVisibility(View.VISIBLE);
            this.tv_total_discount.setVisibility(View.VISIBLE);

            this.tv_total_amount_old.setText(NumberUtil.numberDealPrice2_RMB(original+""));
            this.tv_total_discount.setText("已优惠: " + NumberUtil.numberDealPrice2_RMB(discount+""));
        }else{
            this.tv_total_amount_title.setText("商品合计: ");
            // Formats with toStringDecimal and a literal ¥, a different formatter from the
            // discounted branch.
            this.tv_total_amount.setText(String.format("¥%s", NumberUtil.toStringDecimal(original)));

            this.tv_total_amount_old_title.setVisibility(View.GONE);
            this.tv_total_amount_old.setVisibility(View.GONE);
            this.tv_total_discount.setVisibility(View.GONE);
        }
    }

    /**
     * Always shows amount minus discount under the plain title and hides the old-total and savings
     * rows, whatever the discount's sign.
     */
    public void setGoodsAmount(Double amount,Double discount){
        this.tv_total_amount_title.setText("商品合计: ");
        this.tv_total_amount.setText(NumberUtil.numberDealPrice2_RMB(amount - discount+""));

        this.tv_total_amount_old_title.setVisibility(View.GONE);
        this.tv_total_amount_old.setVisibility(View.GONE);
        this.tv_total_discount.setVisibility(View.GONE);
    }

    public void setOnClickDiscountListener(View.OnClickListener onClickDiscountListener) {
        this.tv_discount.setOnClickListener(onClickDiscountListener);
    }

    /**
     * Besides the view's own state, shows the discount button when enabled and sets it to GONE
     * otherwise, so it takes no space.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            this.tv_discount.setVisibility(View.VISIBLE);
        } else {
            this.tv_discount.setVisibility(View.GONE);
        }
    }

}
