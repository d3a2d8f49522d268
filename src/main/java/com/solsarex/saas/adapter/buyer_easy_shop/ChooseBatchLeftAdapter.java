/*
 * Shows owners as radio rows. Only the row whose layout position equals the stored id is checked.
 */
package com.solsarex.saas.adapter.buyer_easy_shop;

import android.widget.RadioButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solsarex.saas.R;
import com.solsarex.saas.event.buyer_easy_shop.OwnerListEntity;

import java.util.List;

public class ChooseBatchLeftAdapter extends BaseQuickAdapter<OwnerListEntity.DataBean, BaseViewHolder> {

    /**
     * Holds a row position, not an owner id. It starts at 0, so the first row shows as checked
     * until setId is called.
     */
    private int id;

    public ChooseBatchLeftAdapter(List<OwnerListEntity.DataBean> data) {
        super(R.layout.item_check_text, data);
    }

    public void setId(int type) {
        this.id = type;
        // Rebinding every row is what clears the old check and sets the new one.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, OwnerListEntity.DataBean item) {
        RadioButton rb = helper.getView(R.id.cb_text);
        rb.setChecked(id == helper.getLayoutPosition());
        helper.setText(R.id.cb_text, item.getOwner_name());
    }
}
