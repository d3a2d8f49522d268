/*
 * Shows server-provided addresses, one name per item_lv_area row.
 */
package com.solsarex.saas.adapter.buyer_easy_shop;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solsarex.saas.R;
import com.solsarex.saas.entity.buyer_easy_shop.ServerAddressEntity;

import java.util.List;

public class ChooseAddressAdapter extends BaseQuickAdapter<ServerAddressEntity.DataBean, BaseViewHolder> {

    /**
     * An int the owner stores with setType and reads back with getType. It starts at 0, and
     * convert does not read it.
     */
    private int type;

    public ChooseAddressAdapter(List<ServerAddressEntity.DataBean> data) {
        super(R.layout.item_lv_area, data);
    }
    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    @Override
    protected void convert(BaseViewHolder helper, ServerAddressEntity.DataBean item) {
        helper.setText(R.id.tv_area_name, item.getName());
    }
}
