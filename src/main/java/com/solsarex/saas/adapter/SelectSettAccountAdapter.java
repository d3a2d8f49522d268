/*
 * Lists settlement accounts, taken as AccountListBean items from the collection-setting entity, in
 * item_select_sett_account rows. Only each account's name is bound, into tv_name. The adapter
 * attaches no click handling of its own.
 */
package com.solsarex.saas.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solsarex.saas.R;
import com.solsarex.saas.entity.buyer_easy_shop.CollectionSettingEntity;

import java.util.List;

public class SelectSettAccountAdapter extends BaseQuickAdapter<CollectionSettingEntity.DataBean.AccountListBean, BaseViewHolder> {

    public SelectSettAccountAdapter(List<CollectionSettingEntity.DataBean.AccountListBean> data) {
        super(R.layout.item_select_sett_account, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CollectionSettingEntity.DataBean.AccountListBean item) {
        helper.setText(R.id.tv_name, item.getName());
    }

}
