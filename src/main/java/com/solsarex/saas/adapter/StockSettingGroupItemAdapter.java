/*
 * Renders each warehouse entry of one product as a row on the stock-setting detail screen. Each
 * row shows a type badge, the product name, the warehouse and a price whose unit follows the
 * product type. The constructor casts its Context to StockSettingDetailActivity, and getView asks
 * that activity whether editing is allowed and sends deletions to it. In editable mode, typed
 * prices are converted and written straight back into the row's StockSettingDetailGroupItem, so
 * the adapter's items also hold the edited values.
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
import com.solsarex.saas.module.stock_setting.StockSettingDetailActivity;
import com.solsarex.saas.util.FloorValueFilter;
import com.solsarex.saas.util.GoodUtil;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.TransformUtil;
import com.solsarex.saas.util.UnitUtils;
import com.solsarex.saas.util.UnitUtils2;
import com.solsarex.saas.view.roundview.RoundTextView;

public class StockSettingGroupItemAdapter extends ArrayAdapter<StockSettingDetailGroupItem> {

    private StockSettingDetailActivity context;
    private String name, product_id;

    public StockSettingGroupItemAdapter(Context context, String name, String product_id) {
        super(context, R.layout.item_lv_stock_setting_product);
        // Only a StockSettingDetailActivity may be passed; any other Context fails here with a
        // ClassCastException.
        this.context = (StockSettingDetailActivity) context;
        // Name and product id are shared by every row, because all items in this adapter belong to
        // one product, and product_id is what deletions pass to the activity.
        this.name = name;
        this.product_id = product_id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call instead of reusing convertView, so each watcher
        // below is attached to a fresh EditText and never stacks on a recycled one.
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
        tv_branch.setText("仓库: " + product.getWarehouse_name());

        // Both arrays hold a FloorValueFilter set with setDigits(2), so every type branch below
        // applies the same limit to the stock field.
        InputFilter[] filters = {new FloorValueFilter().setDigits(2)};
        InputFilter[] price_filters = {new FloorValueFilter().setDigits(2)};

        // The type code picks the price unit: the item's package unit for fixed items, the
        // configured weight unit for bulk and calibration items, and pieces for fixed multi-unit
        // items; an unmatched code keeps the layout's unit text and sets no stock filter.
        if (TransformUtil.INSTANCE.isFixed(product.getIs_fixed())) {
            tv_price_unit.setText(String.format("元/%s", product.getPackage_unit_name()));
            et_stock.setFilters(filters);
        } else if (TransformUtil.INSTANCE.isBulk(product.getIs_fixed())) {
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

        /** 是否可编辑 */
        if (context.isEditenable()) {
            // getIs_init() must not be null here. Both branches hide the stock field and its unit;
            // only a non-initialised item preloads its stored quantity_setting into that hidden
            // field.
            if (product.getIs_init().equals("1")) {
                et_stock.setVisibility(View.GONE);
                tv_stock_unit.setVisibility(View.GONE);
            } else {
                et_stock.setVisibility(View.GONE);
                tv_stock_unit.setVisibility(View.GONE);
                et_stock.setText(product.getQuantity_setting());
            }
            et_stock.setBackgroundResource(R.drawable.bg_edittext_search);
            et_price.setBackgroundResource(R.drawable.bg_edittext_search);
            et_stock.setEnabled(false);
            et_price.setEnabled(true);

            et_stock.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    product.setQuantity_setting(NumberUtil.isZero0(s.toString()));
                }
            });

            et_price.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                // The flag tells getPriceSwitchKilogram how to read the text: true for fixed and
                // fixed multi-unit items, false for weight-priced types. numberDeal2 then
                // normalises the result before it is stored.
                public void afterTextChanged(final Editable s) {
                    product.setCost_price_setting(NumberUtil.numberDeal2(
                            UnitUtils.getPriceSwitchKilogram(TransformUtil.INSTANCE.isFixed(product.getIs_fixed()) || TransformUtil.INSTANCE.isFixedMultiUnit(product.getIs_fixed()), s.toString())));
                }
            });
        } else {
            // In read-only mode both fields are disabled on a white background and no watchers are
            // attached, so this row never modifies the item.
            et_stock.setVisibility(View.GONE);
            tv_stock_unit.setVisibility(View.GONE);
            et_stock.setText(product.getQuantity_setting());
            et_stock.setBackgroundResource(R.color.color_white);
            et_price.setBackgroundResource(R.color.color_white);
            et_stock.setEnabled(false);
            et_price.setEnabled(false);
        }
        // In editable mode the price watcher is already attached, so this setText fires it and
        // replaces cost_price_setting with its display-then-store round-tripped value. In
        // read-only mode nothing is written back.
        et_price.setText(UnitUtils.getPriceSellWithUnit(
                TransformUtil.INSTANCE.isFixed(product.getIs_fixed()) || TransformUtil.INSTANCE.isFixedMultiUnit(product.getIs_fixed()),
                product.getCost_price_setting()));

        if (context.isEditenable()) {
            iv_del.setVisibility(View.VISIBLE);
            iv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The entry is identified by the adapter's product id plus this warehouse id;
                    // count() runs after the delete so it sees the state deleteProduct leaves.
                    context.deleteProduct(product_id, product.getWarehouse_id());
                    context.count();
                }
            });
        } else {
            iv_del.setVisibility(View.GONE);
        }
        return convertView;
    }
}
