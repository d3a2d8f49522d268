/*
 * Binds one buyer's purchase-summary row: getView fills the layout named by getItemResource with
 * the buyer name, total amount as money, number, buy rate, warehouse, package count and weight,
 * then hands the rate view to textBeauty. textBeauty restyles whatever text the view already
 * holds, so it only works after setText. Views are looked up with findViewById on every bind, and
 * the holder argument is unused.
 */
package com.solsarex.saas.adapter.buysummary;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.module.LoadMoreModule;
import com.dralelin.cancertool.Base.SimpleOneViewHolderBaseAdapter;
import com.solsarex.saas.R;
import com.solsarex.saas.event.buysummary.BuyEmployeeSummaryEmployee;
import com.solsarex.saas.util.DisplayUtil;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.UnitUtils;
import com.solsarex.saas.util.UnitUtils2;

public class BuySummaryEmployeeAdapter extends SimpleOneViewHolderBaseAdapter<BuyEmployeeSummaryEmployee> implements LoadMoreModule {

    /**
     * Kept so textBeauty can convert 7.2dp to pixels through DisplayUtil.dip2px.
     */
    private Context context;

    public BuySummaryEmployeeAdapter(Context context) {
        super(context);
        this.context = context;
    }


    // Shrinks the decimal digits, leaving the last character at normal size
    private void textBeauty(TextView mTextView) {
        // Text without any "." returns here and keeps its plain style.
        if (mTextView.getText().toString().indexOf(".") == -1) {
            return;
        }
        SpannableString msp = new SpannableString(mTextView.getText().toString());
        // The span runs from the character after the first "." up to, but not including, the last
        // character. For "12.34" the "." is at index 2, so the span is 3 to 4: "3" shrinks and "4"
        // stays full size.
        msp.setSpan(new AbsoluteSizeSpan(DisplayUtil.dip2px(context, 7.2f)), mTextView
                        .getText().toString().indexOf(".") + 1,
                mTextView.getText().toString().length() - 1,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTextView.setText(msp);
    }

    @Override
    public int getItemResource() {
        return R.layout.item_lv_buy_summary_employee;
    }

    @Override
    public View getView(int position, View convertView, ViewHolder holder) {
        BuyEmployeeSummaryEmployee item = getItem(position);

        TextView tv_name = convertView.findViewById(R.id.tv_name);
        TextView tv_value = convertView.findViewById(R.id.tv_value);
        TextView tv_number = convertView.findViewById(R.id.tv_number);
        TextView tv_counts = convertView.findViewById(R.id.tv_counts);
        TextView tv_warehouse = convertView.findViewById(R.id.tv_warehouse);
        TextView tv_buy_package = convertView.findViewById(R.id.tv_buy_package);
        TextView tv_buy_num = convertView.findViewById(R.id.tv_buy_num);

        tv_name.setText(item.getBuy_user_name());
        tv_value.setText(NumberUtil.numberDealPrice2_RMB(item.getTotal_amount()));
        tv_number.setText(item.getNumber());
        tv_counts.setText(item.getBuy_rate());

        tv_warehouse.setText("仓库: " + item.getWarehouse_name());
        tv_buy_package.setText("采购件数: " + item.getTotal_package() + "件");
        // The weight is converted by UnitUtils.getWeightWithUnit, formatted by
        // NumberUtil.numberDeal2, and followed by the unit name that UnitUtils2 reports.
        tv_buy_num.setText(String.format("采购重量: %s%s",
                NumberUtil.numberDeal2(UnitUtils.getWeightWithUnit(item.getTotal_weight())),
                UnitUtils2.INSTANCE.getWeightUnit())
        );

        // Must come after tv_counts.setText, because textBeauty reads and replaces the view's
        // current text.
        textBeauty(tv_counts);

        return convertView;
    }
}
