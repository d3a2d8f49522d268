/*
 * Fills a stock-detail header with an item's name, fixed-goods badge, batch marker, total count
 * and total weight. It also exposes a toggle whose changes go to a listener given at construction.
 * The constructor's third argument is not part of the standard inflation signature, so the header
 * is built in code rather than from XML. setData can be called again to update the texts.
 */
package com.solsarex.saas.view.head;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsarex.saas.R;
import com.solsarex.saas.util.GoodUtil;
import com.solsarex.saas.util.UnitUtils;
import com.solsarex.saas.util.UnitUtils2;
import com.solsarex.saas.view.roundview.RoundTextView;
import com.solsarex.saas.widget.ToggleButton;

public class StockDetailHead extends LinearLayout {


    private Context mContext;
    private View returnView;
    private ToggleButton sw_item;
    private TextView tv_stock_detail_name;
    private TextView tv_stock_detail_number;
    private TextView tv_stock_detail_weight;

    private RoundTextView tv_goods_fixed;
    private ImageView iv_dai;


    private void inte() {
        returnView = LayoutInflater.from(mContext).inflate(R.layout.widget_stock_head, this);

        sw_item = (ToggleButton) returnView.findViewById(R.id.sw_item);
        tv_stock_detail_name = (TextView) returnView.findViewById(R.id.tv_stock_detail_name);
        tv_stock_detail_number = (TextView) returnView.findViewById(R.id.tv_stock_detail_number);
        tv_stock_detail_weight = (TextView) returnView.findViewById(R.id.tv_stock_detail_weight);

        tv_goods_fixed = (RoundTextView) returnView.findViewById(R.id.tv_goods_fixed);
        iv_dai = (ImageView) returnView.findViewById(R.id.iv_dai);
    }


    public StockDetailHead(Context context, AttributeSet attrs, ToggleButton.OnToggleChanged toggleChanged) {
        super(context, attrs);
        mContext = context;
        inte();

        sw_item.setOnToggleChanged(toggleChanged);
    }


    /**
     * Every argument except isFix must be non-null, since each is compared with equals.
     */
    public void setData(String isFix, String item_name, String isBatch, String totalNumber, String totalWeight) {

        GoodUtil.setGoodFix(mContext, isFix, tv_goods_fixed);

        // Values other than 0 and 1 leave the batch marker's visibility as it was.
        if (isBatch.equals("0")) {
            iv_dai.setVisibility(GONE);
        } else if (isBatch.equals("1")) {
            iv_dai.setVisibility(VISIBLE);
        }

        tv_stock_detail_name.setText(item_name);
        // The literal text null is treated as zero. Otherwise the value is shown as given, so 12
        // shows as the count label, then 12, then the piece suffix.
        if (totalNumber.equals("null")) {
            tv_stock_detail_number.setText("总件数:0   件");
        } else {
            tv_stock_detail_number.setText("总件数:" + totalNumber + "   件");
        }
        if (totalWeight.equals("null")) {
            tv_stock_detail_weight.setText(String.format("总重量:0   %s", UnitUtils2.INSTANCE.getWeightUnit()));
        } else {
            // The weight is converted for display by UnitUtils and followed by the current weight
            // unit from UnitUtils2.
            tv_stock_detail_weight.setText(String.format("总重量:%s   %s", UnitUtils.getWeightWithUnit(totalWeight), UnitUtils2.INSTANCE.getWeightUnit()));
        }
    }
}
