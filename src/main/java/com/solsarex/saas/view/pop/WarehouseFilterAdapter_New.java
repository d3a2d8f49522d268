/*
 * Binds warehouses into text rows with a selection tag. The row whose warehouse_id equals that of
 * the warehouse set through setWarehouse shows orange text and a visible tag. Every other row
 * shows main-body text with the tag hidden.
 */
package com.solsarex.saas.view.pop;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solsarex.saas.R;
import com.solsarex.saas.ZhiApplication;
import com.solsarex.saas.event.Warehouse;

import java.util.List;

public class WarehouseFilterAdapter_New extends BaseQuickAdapter<Warehouse, BaseViewHolder> {
    /**
     * This only stores the warehouse. Rows that are already bound keep their look until they are
     * bound again.
     */
    public void setWarehouse(Warehouse warehouse) {
        this.warehouse = warehouse;
    }

    private Warehouse warehouse;
    public WarehouseFilterAdapter_New(List<Warehouse> data) {
        super(R.layout.item_list_common_text_new, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Warehouse item) {
        TextView tv_text = (TextView) helper.getView(R.id.tv_text);
        ImageView iv_select_tag = helper.getView(R.id.iv_select_tag);
        tv_text.setText(item.getName());
        // While a selection is set, each item's warehouse_id must be non-null, since equals is
        // called on it. With no selection, every row is drawn as unselected.
        if (warehouse != null && item.getWarehouse_id().equals(warehouse.getWarehouse_id())) {
            tv_text.setTextColor(ZhiApplication.getInstance().getResources().getColor(R.color.color_orange_fe6e00));
            iv_select_tag.setVisibility(View.VISIBLE);
        } else {
            tv_text.setTextColor(ZhiApplication.getInstance().getResources().getColor(R.color.colorMainBody));
            iv_select_tag.setVisibility(View.GONE);
        }
    }
}
