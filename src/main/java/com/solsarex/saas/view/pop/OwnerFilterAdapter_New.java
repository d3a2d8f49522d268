/*
 * Binds Owner items to text rows that show each owner's name. The row whose owner_id equals the
 * value stored by setOwner gets orange text on white. Every other row gets the main body colour on
 * the color_f0 background.
 */
package com.solsarex.saas.view.pop;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solsarex.saas.R;
import com.solsarex.saas.ZhiApplication;
import com.solsarex.saas.event.owner.Owner;

import java.util.List;

public class OwnerFilterAdapter_New extends BaseQuickAdapter<Owner, BaseViewHolder> {
    private String owner_id;

    public void setOwner(String owner_id) {
        this.owner_id = owner_id;
    }

    public OwnerFilterAdapter_New(List<Owner> data) {
        super(R.layout.item_list_common_text_filter, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Owner item) {
        TextView tvOwner = (TextView) helper.getView(R.id.tv_item);
        tvOwner.setText(item.getName());
        // equals is called on item.getOwner_id(), so once a selection is set, every item must have
        // a non-null id. Both branches set the colour and the background, so recycled rows are
        // fully restyled.
        if (owner_id != null && item.getOwner_id().equals(owner_id)) {
            tvOwner.setTextColor(ZhiApplication.getInstance().getResources().getColor(R.color.color_orange_fe6e00));
            tvOwner.setBackgroundResource(R.color.white);
        } else {
            tvOwner.setTextColor(ZhiApplication.getInstance().getResources().getColor(R.color.colorMainBody));
            tvOwner.setBackgroundResource(R.color.color_f0);
        }
    }
}
