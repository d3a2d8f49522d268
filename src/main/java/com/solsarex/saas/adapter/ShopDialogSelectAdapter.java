/*
 * Lists shops by name and colors the one whose id equals shop_id red, and every other one in the
 * main body color; a null shop_id highlights none.
 */
package com.solsarex.saas.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solsarex.saas.R;
import com.solsarex.saas.event.Shop;

import java.util.List;

public class ShopDialogSelectAdapter extends BaseQuickAdapter<Shop, BaseViewHolder> {


    private String shop_id;

    /**
     * Only stores the id; the caller must refresh the list before rows already drawn change color.
     */
    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public ShopDialogSelectAdapter(List<Shop> data) {
        super(R.layout.item_lv_shop_dialog_selelct, data);

    }


    @Override
    protected void convert(BaseViewHolder helper, Shop item) {
        TextView textView = helper.getView(R.id.tv_name);
        textView.setText(item.getName());
        if (shop_id != null && shop_id.equals(item.getShop_id())) {
            textView.setTextColor(getContext().getResources().getColor(R.color.color_F40C0C));
        } else {
            textView.setTextColor(getContext().getResources().getColor(R.color.colorMainBody));
        }
    }
}
