/*
 * Shows warehouses by name and colours red the one equal to the stored selection; all others are
 * dark.
 */
package com.solsarex.saas.adapter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solsarex.saas.R;
import com.solsarex.saas.event.Warehouse;

import java.util.List;

public class CheckHomeWarehouseAdapter extends BaseQuickAdapter<Warehouse, BaseViewHolder> {

    private Warehouse selectedWarehouse;
    public CheckHomeWarehouseAdapter(List<Warehouse> data) {
        super(R.layout.item_under_line_text_center_view, data);
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, Warehouse warehouse) {
        // The match uses Warehouse.equals, so highlighting depends on that class's equality; a
        // null selection never matches.
        baseViewHolder.setText(R.id.tv_text, warehouse.getName()).setTextColor(R.id.tv_text, ContextCompat.getColor(getContext(), warehouse.equals(selectedWarehouse) ? R.color.color_F40C0C : R.color.color_2f));
    }

    /**
     * Only stores the warehouse; the list shows the change after the caller notifies the adapter.
     */
    public void setSelectedWarehouse(Warehouse item) {
        selectedWarehouse = item;
    }
}
