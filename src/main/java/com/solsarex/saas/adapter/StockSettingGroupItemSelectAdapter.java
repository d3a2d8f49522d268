/*
 * Renders one row per warehouse entry of a single product on the selection screen, owned by a
 * StockSettingProductActivity that the constructor casts to. Each row shows the type badge, the
 * product name, the warehouse name and a price whose unit follows the product type. The watchers
 * are always attached and write edits back into the row's StockSettingDetailGroupItem. The delete
 * icon removes the entry through the activity and then asks it to refresh, so the activity holds
 * the list contents.
 */
package com.solsarex.saas.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsarex.saas.R;
import com.solsarex.saas.event.StockSettingDetailGroupItem;
import com.solsarex.saas.module.stock_setting.StockSettingProductActivity;
import com.solsarex.saas.util.FloorValueFilter;
import com.solsarex.saas.util.GoodUtil;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.TransformUtil;
import com.solsarex.saas.util.UnitUtils;
import com.solsarex.saas.util.UnitUtils2;
import com.solsarex.saas.view.roundview.RoundTextView;

public class StockSettingGroupItemSelectAdapter extends ArrayAdapter<StockSettingDetailGroupItem> {

    private StockSettingProductActivity context;
    private String name, product_id;

    public StockSettingGroupItemSelectAdapter(Context context, String name, String product_id) {
        super(context, R.layout.item_lv_stock_setting_product);
        this.context = (StockSettingProductActivity) context;
        this.name = name;
        this.product_id = product_id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a fresh row rather than reusing convertView, so the watchers added
        // below never pile up on a recycled EditText.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_lv_stock_setting_product, null);
        final StockSettingDetailGroupItem product = getItem(position);

        RoundTextView tv_goods_fixed = convertView.findViewById(R.id.tv_goods_fixed);
        TextView tv_name = convertView.findViewById(R.id.tv_name);
        TextView tv_branch = convertView.findViewById(R.id.tv_branch);

        EditText et_stock = convertView.findViewById(R.id.et_stock);
        EditText et_price = convertView.findViewById(R.id.et_price);
        TextView tv_stock_unit = convertView.findViewById(R.id.tv_stock_unit);
        TextView tv_price_unit = convertView.findViewById(R.id.tv_price_unit);
        ImageView iv_del = convertView.findViewById(R.id.iv_del);

        GoodUtil.setGoodFix(context, product.getIs_fixed(), tv_goods_fixed);
        tv_name.setText(name);
        tv_branch.setText(product.getWarehouse_name());

        InputFilter[] filters = {new FloorValueFilter().setDigits(2)};
        InputFilter[] price_filters = {new FloorValueFilter().setDigits(2)};

        // The price unit is the item's package unit for fixed items, the configured weight unit
        // for bulk and calibration items, and pieces for fixed multi-unit items; other codes keep
        // the layout's unit text and set no stock filter.
        if (TransformUtil.INSTANCE.isFixed(product.getIs_fixed())) {
            tv_price_unit.setText(String.format("元/%s", product.getPackage_unit_name()));
            et_stock.setFilters(filters);
        } else if ( TransformUtil.INSTANCE.isBulk(product.getIs_fixed())) {
            tv_price_unit.setText(String.format("元/%s", UnitUtils2.INSTANCE.getWeightUnit()));
            et_stock.setFilters(price_filters);
        } else if (TransformUtil.INSTANCE.isCalibration(product.getIs_fixed())) {
            tv_price_unit.setText(String.format("元/%s", UnitUtils2.INSTANCE.getWeightUnit()));
            et_stock.setFilters(price_filters);
        } else if (TransformUtil.INSTANCE.isFixedMultiUnit(product.getIs_fixed())) {
            tv_price_unit.setText("元/件");
            et_stock.setFilters(filters);
        }
        et_price.setFilters(price_filters);

        // getIs_init() must be non-null. The stock field and unit are hidden either way; only a
        // non-initialised item gets its stored quantity_setting loaded into the field.
        if (product.getIs_init().equals("1")) {
            et_stock.setVisibility(View.GONE);
            tv_stock_unit.setVisibility(View.GONE);
        } else {
            et_stock.setVisibility(View.GONE);
            tv_stock_unit.setVisibility(View.GONE);
            et_stock.setText(product.getQuantity_setting());
        }
        // The price is filled in before the watchers below are attached, so showing the stored
        // value does not write it back into the item; only later edits go through the watcher.
        et_price.setText(UnitUtils.getPriceSellWithUnit(
                TransformUtil.INSTANCE.isFixed(product.getIs_fixed()) || TransformUtil.INSTANCE.isFixedMultiUnit(product.getIs_fixed()),
                product.getCost_price_setting()));

        et_stock.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each stock edit passes through NumberUtil.isZero0 before being stored on the
                // item.
                product.setQuantity_setting(NumberUtil.isZero0(s.toString()));
            }
        });

        et_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The flag is true for fixed and fixed multi-unit items and false for
                // weight-priced types; getPriceSwitchKilogram converts with it, and numberDeal2
                // normalises the result before it is stored.
                product.setCost_price_setting(NumberUtil.numberDeal2(
                        UnitUtils.getPriceSwitchKilogram(TransformUtil.INSTANCE.isFixed(product.getIs_fixed()) || TransformUtil.INSTANCE.isFixedMultiUnit(product.getIs_fixed()), s.toString())));
            }
        });

        iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion is keyed by this adapter's product id and the entry's warehouse id;
                // refresh() follows so the activity redraws from the state left by the removal.
                context.deleteProduct(product_id, product.getWarehouse_id());
                context.refresh();
            }
        });
        return convertView;
    }
}
