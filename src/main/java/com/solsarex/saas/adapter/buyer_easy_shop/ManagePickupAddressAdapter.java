/*
 * Shows pickup addresses with load-more paging. Each row holds the address name, the pickup point
 * name and a contact line.
 */
package com.solsarex.saas.adapter.buyer_easy_shop;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solsarex.saas.R;
import com.solsarex.saas.entity.buyer_easy_shop.GetAddressEntity;

import java.util.List;

public class ManagePickupAddressAdapter extends BaseQuickAdapter<GetAddressEntity.DataBean.ListBean, BaseViewHolder> implements LoadMoreModule {


    public ManagePickupAddressAdapter(List<GetAddressEntity.DataBean.ListBean> data) {
        super(R.layout.item_rv_change_address, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetAddressEntity.DataBean.ListBean item) {
        // The contact line puts the person and phone after "联系人: ". A contact of A with phone 123
        // gives "联系人: A 123".
        helper.setText(R.id.tv_address, item.getName())
                .setText(R.id.tv_name, item.getMention_name())
                .setText(R.id.tv_contact_person, String.format("联系人: %s %s", item.getCharge_man(), item.getPhone()));
    }
}
