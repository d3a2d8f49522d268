/*
 * Renders one row per warehouse for a single product on the product-detail stock screen, showing
 * current stock and average purchase price next to stock and price inputs. The product type given
 * to the constructor fixes the unit suffixes once for all rows, and getView uses the same type to
 * convert between shown and stored prices. Edits are written into the row's
 * StockSettingDetailGroupItem and flag the owning StockSettingProductDetailActivity as changed. A
 * price edit whose total over the current stock fails the GoodUtil.isBeyond check is reverted.
 */
package com.solsarex.saas.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dralelin.cancertool.Util.ToastUtils;
import com.solsarex.saas.R;
import com.solsarex.saas.event.StockSettingDetailGroupItem;
import com.solsarex.saas.module.stock_setting.StockSettingProductDetailActivity;
import com.solsarex.saas.util.FloorValueFilter;
import com.solsarex.saas.util.GoodUtil;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.TransformUtil;
import com.solsarex.saas.util.UnitUtils;
import com.solsarex.saas.util.UnitUtils2;
import com.solsarex.saas.view.tableitem.EditTextItem;

public class StockSettingProductDetailAdapter extends ArrayAdapter<StockSettingDetailGroupItem> {
    /**
     * Every getView call overwrites this, so it only refers to the most recently inflated row.
     */
    private View convertView;
    private StockSettingProductDetailActivity context;
    /**
     * The product type code is shared by all rows and decides the units, the stock formatting and
     * the price conversion flag.
     */
    private String fixed;
    private String stock_unit, price_unit;

    public StockSettingProductDetailAdapter(Context context, String fixed, String unit) {
        super(context, R.layout.item_lv_stock_setting_product_detail);
        this.context = (StockSettingProductDetailActivity) context;
        this.fixed = fixed;
        // Fixed multi-unit products count in pieces, fixed products in the unit passed in, and
        // every other type in the configured weight unit.
        if (TransformUtil.INSTANCE.isFixedMultiUnit(fixed)) {
            stock_unit = " 件";
            price_unit = " 元/件";
        } else if (TransformUtil.INSTANCE.isFixed(fixed)) {
            stock_unit = " " + unit;
            price_unit = " 元/" + unit;
        } else {
            stock_unit = UnitUtils2.INSTANCE.getWeightUnit();
            price_unit = String.format(" 元/%s", UnitUtils2.INSTANCE.getWeightUnit());
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final StockSettingDetailGroupItem product = getItem(position);
        this.convertView = LayoutInflater.from(context).inflate(R.layout.item_lv_stock_setting_product_detail, null);

        TextView tv_branch = this.convertView.findViewById(R.id.tv_branch);
        TextView tv_stock = this.convertView.findViewById(R.id.tv_stock);
        TextView tv_price = this.convertView.findViewById(R.id.tv_price);
        EditTextItem et_stock = this.convertView.findViewById(R.id.et_stock);
        EditTextItem et_price = this.convertView.findViewById(R.id.et_price);

        InputFilter[] filters = {new FloorValueFilter().setDigits(2)};
        et_stock.getEditText().setFilters(filters);
        et_price.getEditText().setFilters(filters);

        tv_branch.setText(product.getWarehouse_name());

        // Multi-unit stock comes from getNumber with no unit suffix, and fixed stock shows the raw
        // quantity. Other types first pass the quantity through getWeightWithUnit and then get the
        // weight suffix.
        if (TransformUtil.INSTANCE.isFixedMultiUnit(fixed)) {
            tv_stock.setText(String.format("库存: %s", product.getNumber()));
        } else if (TransformUtil.INSTANCE.isFixed(fixed)) {
            tv_stock.setText(String.format("库存: %s%s", product.getQuantity(), stock_unit));
        } else {
            tv_stock.setText(String.format("库存: %s%s", UnitUtils.getWeightWithUnit(product.getQuantity()), stock_unit));
        }
        // The stored cost price is converted for display with the same fixed-or-multi-unit flag
        // and then formatted by numberDealPrice2.
        tv_price.setText(String.format("采购均价: %s%s", NumberUtil.numberDealPrice2(
                UnitUtils.getPriceSellWithUnit(TransformUtil.INSTANCE.isFixed(fixed) || TransformUtil.INSTANCE.isFixedMultiUnit(fixed), product.getCost_price())), price_unit));

        et_stock.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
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

            }
        });

        // Stored settings are prefilled only when non-empty, and before the watchers that mark
        // changes are added, so loading a row does not go through them or set the change flag.
        if (!TextUtils.isEmpty(product.getQuantity_setting())) {
            et_stock.setContent(product.getQuantity_setting());
        }
        if (!TextUtils.isEmpty(product.getCost_price_setting())) {
            et_price.setContent(UnitUtils.getPriceSellWithUnit(
                    TransformUtil.INSTANCE.isFixed(fixed) || TransformUtil.INSTANCE.isFixedMultiUnit(fixed),
                    product.getCost_price_setting()));
        }

        // getIs_init() must be non-null. The stock input is hidden either way; only a
        // non-initialised item gets a watcher that stores the raw text and marks the activity
        // changed.
        if (product.getIs_init().equals("1")) {
            et_stock.setVisibility(View.GONE);
        } else {
            et_stock.setVisibility(View.GONE);
            et_stock.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    product.setQuantity_setting(s.toString());
                    context.setIs_change(true);
                }
            });
        }

        et_price.addTextChangedListener(new TextWatcher() {
            // Holds the text as it was before the current edit, so a rejected value can be put
            // back.
            String beforeStr;

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                beforeStr = s.toString();
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(final Editable s) {
                // Quantity is taken in the same unit the price is typed in: the raw quantity for
                // fixed and multi-unit items, and the getWeightWithUnit conversion otherwise. For
                // example, a price of 2.5 with a quantity of 4 gives an amount of 10.0 to check.
                double quantity = TransformUtil.INSTANCE.isFixed(fixed) || TransformUtil.INSTANCE.isFixedMultiUnit(fixed) ?
                        NumberUtil.toDouble(product.getQuantity()) : NumberUtil.toDouble(UnitUtils.getWeightWithUnit(product.getQuantity()));
                double amount = NumberUtil.toDouble(s) * quantity;
                // When isBeyond returns false the edit is rejected: the previous text is restored,
                // the cursor moves to its end and a short out-of-range toast appears. Otherwise
                // the price is converted to its stored form and the activity is marked changed.
                if (!GoodUtil.isBeyond(amount)) {
                    et_price.setContent(beforeStr);
                    et_price.getEditText().setSelection(et_price.getEditText().length());
                    ToastUtils.showShort("已超出数值范围！");
                } else {
                    product.setCost_price_setting(
                            UnitUtils.getPriceSwitchKilogram(TransformUtil.INSTANCE.isFixed(fixed) || TransformUtil.INSTANCE.isFixedMultiUnit(fixed),
                                    s.toString()));
                    context.setIs_change(true);
                }
            }
        });

        return this.convertView;
    }
}
