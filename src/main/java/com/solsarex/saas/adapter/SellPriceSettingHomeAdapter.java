/*
 * Lists products for a sell-price settings screen, one newly inflated row per ProductBean with its
 * name, sale price and settle price.
 */
package com.solsarex.saas.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solsarex.saas.R;
import com.solsarex.saas.bean.ProductBean;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.TransformUtil;
import com.solsarex.saas.util.UnitUtils;

public class SellPriceSettingHomeAdapter extends ArrayAdapter<ProductBean> {

    private Context context;

    public SellPriceSettingHomeAdapter(Context context) {
        super(context, R.layout.item_lv_sell_price_setting_home);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProductBean item = getItem(position);
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_lv_sell_price_setting_home, null);
        TextView tv_goods_name = (TextView) rootView.findViewById(R.id.tv_goods_name);
        TextView tv_price_show = (TextView) rootView.findViewById(R.id.tv_price_show);
        TextView tv_price_count = (TextView) rootView.findViewById(R.id.tv_price_count);
        tv_goods_name.setText(item.getName());
        // Both prices pass through UnitUtils.getPriceSellWithUnit with a flag that is true for
        // fixed and fixed multi-unit items and false for every other kind, so sale and settle
        // price follow the same conversion.
        tv_price_show.setText(String.format("销售价: %s", NumberUtil.toStringDecimal(UnitUtils.getPriceSellWithUnit(TransformUtil.INSTANCE.isFixed(item.getIs_fixed()) || TransformUtil.INSTANCE.isFixedMultiUnit(item.getIs_fixed()), item.getPrice()))));
        // The settle price is shown bare, with no label.
        tv_price_count.setText(String.format("%s", NumberUtil.toStringDecimal(UnitUtils.getPriceSellWithUnit(TransformUtil.INSTANCE.isFixed(item.getIs_fixed()) || TransformUtil.INSTANCE.isFixedMultiUnit(item.getIs_fixed()), item.getSettle_price()))));
        return rootView;
    }
}
