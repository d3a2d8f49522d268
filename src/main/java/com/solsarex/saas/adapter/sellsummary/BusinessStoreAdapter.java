/*
 * Fills one warehouse row of the business analysis by warehouse list from a SellStoreSummaryStore,
 * using a plain list adapter base class that inflates item_lv_business_store. getView finds each
 * TextView in convertView and writes the formatted amounts, counts and weight, then textBeauty
 * shrinks the digits after the decimal point of the sell rate. The Context given to the
 * constructor is kept only for converting dp to px in textBeauty.
 */
package com.solsarex.saas.adapter.sellsummary;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.dralelin.cancertool.Base.SimpleOneViewHolderBaseAdapter;
import com.solsarex.saas.R;
import com.solsarex.saas.event.sellsummary.SellStoreSummaryStore;
import com.solsarex.saas.util.DisplayUtil;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.UnitUtils;
import com.solsarex.saas.util.UnitUtils2;

/**
 * @desc: 经营分析——按仓库lv
 */
public class BusinessStoreAdapter extends SimpleOneViewHolderBaseAdapter<SellStoreSummaryStore> {
    /**
     * Kept only so textBeauty can turn its dp font size into pixels.
     */
    private Context context;

    public BusinessStoreAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getItemResource() {
        // getView expects convertView to contain this layout's ids, since it looks every view up
        // in it.
        return R.layout.item_lv_business_store;
    }

    @Override
    public View getView(int position, View convertView, ViewHolder holder) {
        SellStoreSummaryStore item = getItem(position);

        TextView tvStore = convertView.findViewById(R.id.tv_store_name);
        TextView tvValue = convertView.findViewById(R.id.tv_value);
        TextView tvNumber = convertView.findViewById(R.id.tv_number);
        TextView tvWeight = convertView.findViewById(R.id.tv_weight);
        TextView tvRate = convertView.findViewById(R.id.tv_rate);
        TextView tvCost = convertView.findViewById(R.id.tv_cost);
        TextView tvProfit = convertView.findViewById(R.id.tv_profit);
        TextView tvProfitRate = convertView.findViewById(R.id.tv_profit_rate);

        tvStore.setText("仓库: " + item.getWarehouse_name());
        // The money values go through numberDealPrice2_RMB, the package count through numberDeal0,
        // and the two rates are shown as given.
        tvValue.setText(NumberUtil.numberDealPrice2_RMB(item.getTotal_amount()));
        tvNumber.setText(NumberUtil.numberDeal0(item.getTotal_package()));
        // The raw total weight is converted by UnitUtils first, then formatted to two places by
        // numberDeal2, and the unit label comes separately from UnitUtils2.
        tvWeight.setText(String.format("销售重量: %s%s",
                NumberUtil.numberDeal2(UnitUtils.getWeightWithUnit(item.getTotal_weight())),UnitUtils2.INSTANCE.getWeightUnit()));
        tvRate.setText(item.getSell_rate());
        tvCost.setText("销售成本: " + NumberUtil.numberDealPrice2_RMB(item.getCost()));
        tvProfit.setText("毛利润: " + NumberUtil.numberDealPrice2_RMB(item.getProfit()));
        tvProfitRate.setText("毛利率: " + item.getProfit_rate());
        // Must run after tvRate.setText, because it reads the text back from the view.
        textBeauty(tvRate);
        return convertView;
    }

    /**
     * When the text contains a '.', applies a 7.2dp size span from the character after the first
     * '.' up to, but not including, the last character. For "12.34%", '.' is at index 2, so the
     * span covers [3,5), "34", and the final "%" keeps its normal size. Text without a '.' is left
     * unchanged.
     */
    private void textBeauty(TextView tv) {
        if (tv.getText().toString().indexOf(".") != -1) {
            //开始改变字体大小
            SpannableString ss = new SpannableString(tv.getText().toString());
            ss.setSpan(new AbsoluteSizeSpan(DisplayUtil.dip2px(context, 7.2f)), tv.getText().toString().indexOf(".") + 1, tv.getText().toString().length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tv.setText(ss);
        }
    }

}
