/*
 * Binds warehouses to list rows by name. The row is marked as selected by matching its warehouse
 * id rather than its position, and only the text colour and weight change.
 */
package com.solsarex.saas.view.pop;

import android.graphics.Typeface;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solsarex.saas.R;
import com.solsarex.saas.event.Warehouse;

import java.util.List;

public class AdjustWarehouseListAdapter extends BaseQuickAdapter<Warehouse, BaseViewHolder> {

    /**
     * Null until setCategory is called; equals against null is false, so no row is highlighted.
     */
    private String warehouseId;
    public void setCategory(String warehouseId) {
        this.warehouseId = warehouseId;
    }

    public AdjustWarehouseListAdapter(List<Warehouse> list) {
        super(R.layout.item_adjust_warehouse_list, list);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Warehouse warehouse) {
        TextView tv_list_name = baseViewHolder.getView(R.id.tv_list_name);
        tv_list_name.setText(warehouse.getName());
        // equals is called on the row's own id, so every warehouse needs a non-null id. The
        // selected id may be null.
        if (warehouse.getWarehouse_id().equals(warehouseId)) {
            tv_list_name.setTextColor(getContext().getResources().getColor(R.color.color_F40C0C));
            tv_list_name.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            tv_list_name.setTextColor(getContext().getResources().getColor(R.color.color_30));
            tv_list_name.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }
}
