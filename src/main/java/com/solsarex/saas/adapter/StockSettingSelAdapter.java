/*
 * Renders the selectable product list, showing each product's name with a check mark when the
 * owning StockSettingProductActivity already holds a product with the same id.
 */
package com.solsarex.saas.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsarex.saas.R;
import com.solsarex.saas.event.StockSettingProduct;
import com.solsarex.saas.module.stock_setting.StockSettingProductActivity;

public class StockSettingSelAdapter extends ArrayAdapter<StockSettingProduct> {

    private View convertView;
    private StockSettingProductActivity context;
    private Boolean is_hide_divider;

    public StockSettingSelAdapter(Context context, Boolean is_hide_divider) {
        super(context, R.layout.item_lv_stock_setting_sel);
        this.context = (StockSettingProductActivity) context;
        this.is_hide_divider = is_hide_divider;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final StockSettingProduct product = getItem(position);

        this.convertView = LayoutInflater.from(context).inflate(R.layout.item_lv_stock_setting_sel, null);

        TextView tv_name = this.convertView.findViewById(R.id.tv_name);
        ImageView iv_is_select = this.convertView.findViewById(R.id.iv_is_select);
        View divider = this.convertView.findViewById(R.id.divider);

        // When is_hide_divider is set (it must not be null), items are taken in groups of three
        // and the dividers of the final group are made invisible. With 6 items, positions 3 to 5
        // are hidden; with 7 items, only position 6 is.
        if (is_hide_divider) {
            if (getCount() % 3 == 0) {
                if (position >= getCount() - 3) {
                    divider.setVisibility(View.INVISIBLE);
                }
            } else {
                if (position >= getCount() - (getCount() % 3)) {
                    divider.setVisibility(View.INVISIBLE);
                }
            }
        }

        // Selection is recomputed on every bind by comparing product ids against the activity's
        // current list, so changes there appear once the list is redrawn. Any single match marks
        // the row.
        Boolean is_select = false;
        for (int i = 0; i < context.getProducts().size(); i++) {
            if (product.getProduct_id().equals(context.getProducts().get(i).getProduct_id())) {
                is_select = true;
            }
        }
        if (is_select) {
            iv_is_select.setVisibility(View.VISIBLE);
        } else {
            iv_is_select.setVisibility(View.GONE);
        }
        tv_name.setText(product.getName());

        return this.convertView;
    }
}
