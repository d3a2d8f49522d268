/*
 * Binds each product row of a purchase summary. It shows the name, an optional source code,
 * amount, buy rate and purchase count. It then shows a package count, its label, a weight and an
 * average cost price, whose contents depend on the product's is_fixed kind as TransformUtil
 * classifies it. The rate view is restyled by textBeauty after its text is set, and the product
 * image is loaded with Picasso. Every view is rewritten on each bind, so a recycled row keeps
 * nothing from its previous item.
 */
package com.solsarex.saas.adapter.buysummary;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.module.LoadMoreModule;
import com.dralelin.cancertool.Base.SimpleOneViewHolderBaseAdapter;
import com.squareup.picasso.Picasso;
import com.solsarex.saas.R;
import com.solsarex.saas.event.buysummary.BuyProductSummaryProduct;
import com.solsarex.saas.util.DisplayUtil;
import com.solsarex.saas.util.GoodUtil;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.TransformUtil;
import com.solsarex.saas.util.UnitUtils;
import com.solsarex.saas.util.UnitUtils2;
import com.solsarex.saas.view.roundview.RoundTextView;

public class BuySummaryProductAdapter extends SimpleOneViewHolderBaseAdapter<BuyProductSummaryProduct> implements LoadMoreModule {

    /**
     * Needed for dip2px conversions and for Picasso.with in getView.
     */
    private Context context;

    public BuySummaryProductAdapter(Context context) {
        super(context);
        this.context = context;
    }


    // Shrinks the decimal digits, leaving the last character at normal size
    private void textBeauty(TextView mTextView) {
        if (mTextView.getText().toString().indexOf(".") == -1) {
            return;
        }
        SpannableString msp = new SpannableString(mTextView.getText().toString());
        // Same span rule as the shrinking described above. For "3.50" the "." is at index 1, so
        // the span is 2 to 3: "5" shrinks and "0" stays full size.
        msp.setSpan(new AbsoluteSizeSpan(DisplayUtil.dip2px(context, 7.2f)),
                mTextView.getText().toString().indexOf(".") + 1,
                mTextView.getText().toString().length() - 1,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTextView.setText(msp);
    }

    @Override
    public int getItemResource() {
        return R.layout.item_lv_buy_summary_product;
    }

    @Override
    public View getView(int position, View convertView, ViewHolder holder) {
        BuyProductSummaryProduct item = getItem(position);

        ImageView iv_pic = convertView.findViewById(R.id.iv_pic);
        RoundTextView tv_goods_fixed = convertView.findViewById(R.id.tv_goods_fixed);
        TextView tv_name = convertView.findViewById(R.id.tv_name);
        TextView tv_code = convertView.findViewById(R.id.tv_code);

        TextView tv_value = convertView.findViewById(R.id.tv_value);
        TextView tv_value_tip = convertView.findViewById(R.id.tv_buy_package);
        TextView tv_value_name = convertView.findViewById(R.id.tv_package_label);
        TextView tv_value_select = convertView.findViewById(R.id.tv_buy_num);

        TextView tv_discount = convertView.findViewById(R.id.tv_counts);
        TextView tv_all_price = convertView.findViewById(R.id.tv_cost_price);
        TextView tv_all_buy_cnt = convertView.findViewById(R.id.tv_number);

        GoodUtil.setGoodFix(context, item.getIs_fixed(), tv_goods_fixed);

        tv_name.setText(item.getName());
        // An empty or null source code only hides the view. The formatted text is still set, so
        // "溯源码：null" can sit in a hidden view.
        tv_code.setVisibility(TextUtils.isEmpty(item.getSource_code()) ? View.GONE : View.VISIBLE);
        tv_code.setText(String.format("溯源码：%s", item.getSource_code()));

        tv_value.setText(NumberUtil.numberDealPrice2_RMB(item.getAmount()));
        tv_discount.setText(item.getBuy_rate());
        tv_all_buy_cnt.setText("采购笔数: " + NumberUtil.numberDeal0(item.getNumber()) + "笔");

        // Placed after tv_discount.setText, because textBeauty works on the text already set.
        textBeauty(tv_discount);

        boolean isFixedMultiUnit = TransformUtil.INSTANCE.isFixedMultiUnit(item.getIs_fixed());
        // These are defaults that each branch overwrites only for what its kind has. The
        // multi-unit branch, for example, leaves the weight as "-" and the label as "采购件数 (件)".
        String value_num = "-";
        String value_tip = "采购件数 (件)";
        String value_select = "-";
        String cost_price = "-";

        // The order of checks matters: multi-unit first, then bulk, then fixed. A kind none of
        // them accept falls to the final branch.
        if (isFixedMultiUnit) {
            value_num = NumberUtil.toStringDecimal(item.getPackage_());
            cost_price = item.getCost_price();
        } else if (TransformUtil.INSTANCE.isBulk(item.getIs_fixed())) {
            // Bulk rows leave the package count "-" and show only the weight with its unit. The
            // cost price goes through UnitUtils.getPriceSellWithUnit(false, ...) instead of being
            // shown as received.
            value_select = NumberUtil.toStringDecimal(UnitUtils.getWeightWithUnit(item.getWeight())) + UnitUtils2.INSTANCE.getWeightUnit();
            cost_price = UnitUtils.getPriceSellWithUnit(false, item.getCost_price());
        } else if (TransformUtil.INSTANCE.isFixed(item.getIs_fixed())) {
            // The fixed kind shows count and weight, names the package unit in the label, and
            // keeps the cost price as received.
            value_num = NumberUtil.toStringDecimal(item.getPackage_());
            value_select = NumberUtil.toStringDecimal(UnitUtils.getWeightWithUnit(item.getWeight())) + UnitUtils2.INSTANCE.getWeightUnit();
            cost_price = item.getCost_price();
            value_tip = String.format("采购件数 (%s)", item.getPackage_unit_name());
        } else {
            // The fallback shows count and weight like the fixed kind, but converts the price as
            // the bulk branch does.
            value_num = NumberUtil.toStringDecimal(item.getPackage_());
            value_select = NumberUtil.toStringDecimal(UnitUtils.getWeightWithUnit(item.getWeight())) + UnitUtils2.INSTANCE.getWeightUnit();
            cost_price = UnitUtils.getPriceSellWithUnit(false, item.getCost_price());
            value_tip = String.format("采购件数 (%s)", item.getPackage_unit_name());
        }

        // tv_value_tip is bound to tv_buy_package and receives the count. tv_value_name is bound
        // to tv_package_label and receives the label.
        tv_value_tip.setText(value_num);
        tv_value_name.setText(value_tip);
        tv_value_select.setText(String.format("采购重量: %s", value_select));
        // Every branch assigns cost_price, so the "-" default never reaches this line.
        tv_all_price.setText(String.format("采购均价: ¥%s", NumberUtil.toStringDecimal(cost_price)));

        // Picasso's load() throws on an empty path string. The catch clears the image
        // instead of failing the whole row. The image is resized to a 44dp square, converted to
        // pixels.
        try {
            Picasso.with(context)
                    .load(item.getImg_url())
                    .resize(DisplayUtil.dip2px(context, 44), DisplayUtil.dip2px(context, 44))
                    .into(iv_pic);
        } catch (Exception ignored) {
            Picasso.with(context).cancelRequest(iv_pic);
            iv_pic.setImageDrawable(null);
        }

        return convertView;
    }
}
