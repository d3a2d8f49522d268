/*
 * Binds one supplier's purchase summary row: name, total amount, count, rate, package count and
 * weight, each formatted through NumberUtil. The int passed to getView is used as the item index.
 * Views are looked up in the row view itself. The rate text is then restyled by textBeauty so its
 * decimal part is drawn smaller.
 */
package com.solsarex.saas.adapter.buysummary;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.module.LoadMoreModule;
import com.dralelin.cancertool.Base.SimpleOneViewHolderBaseAdapter;
import com.solsarex.saas.R;
import com.solsarex.saas.event.buysummary.BuySupplierSummarySupplier;
import com.solsarex.saas.util.DisplayUtil;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.UnitUtils;
import com.solsarex.saas.util.UnitUtils2;

public class BuySummarySupplierAdapter extends SimpleOneViewHolderBaseAdapter<BuySupplierSummarySupplier> implements LoadMoreModule {
    /**
     * Kept for the dip-to-pixel conversion in textBeauty.
     */
    private Context context;

    public BuySummarySupplierAdapter(Context context) {
        super(context);
        this.context = context;
    }

    // 缩小"."之后至倒数第二位内容的字号
    private void textBeauty(TextView tv) {
        if(tv.getText().toString().indexOf(".") != -1) {
            SpannableString spannableString = new SpannableString(tv.getText().toString());
            // The span runs from just after the first dot up to, but not including, the last
            // character. For "12.34%" the dot is at 2, so "34" (indices 3 and 4) shrinks to 7.2dp
            // while "%" keeps its size. For "12.5" start and end are both 3, so nothing shrinks.
            spannableString.setSpan(new AbsoluteSizeSpan(DisplayUtil.dip2px(context,7.2f)),tv.getText().toString().indexOf(".")+1,tv.getText().toString().length()-1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tv.setText(spannableString);

        }
    }


    @Override
    public View getView(int itemViewType, View view, ViewHolder viewHolder) {
        final BuySupplierSummarySupplier entity = getItem(itemViewType);

        TextView tv_poundage = (TextView) view.findViewById(R.id.tv_supplier);
        TextView tv_value = (TextView) view.findViewById(R.id.tv_value);
        TextView tv_number = (TextView) view.findViewById(R.id.tv_number);
        TextView tv_buy_file = (TextView) view.findViewById(R.id.tv_buy_packages);  //采购件数
        TextView tv_weight = (TextView) view.findViewById(R.id.tv_total_weight);    //采购总重量
        TextView tv_profit = (TextView) view.findViewById(R.id.tv_profit);

        tv_poundage.setText(entity.getSupplier_name());
        tv_value.setText(NumberUtil.numberDealPrice2_RMB(entity.getTotal_amount()));
        tv_number.setText(NumberUtil.numberDeal0(entity.getNumber()));
        tv_profit.setText(entity.getBuy_rate());
        tv_buy_file.setText("采购件数: " + NumberUtil.toStringDecimal(entity.getTotal_package()) + "件");
        // The weight passes through UnitUtils.getWeightWithUnit and is formatted by numberDeal2.
        // The unit string from UnitUtils2 follows it.
        tv_weight.setText(String.format("采购重量: %s%s", NumberUtil.numberDeal2(UnitUtils.getWeightWithUnit(entity.getTotal_weight())), UnitUtils2.INSTANCE.getWeightUnit()));

        // This must run after tv_profit's setText, because it reads that text back and replaces it
        // with the spanned copy.
        textBeauty(tv_profit);

        return view;
    }

    @Override
    public int getItemResource() {
        return R.layout.item_lv_buy_summary_supplier;
    }


}
