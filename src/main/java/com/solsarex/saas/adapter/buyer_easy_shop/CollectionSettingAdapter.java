/*
 * Shows collection accounts as radio rows and checks the one whose account id matches the selected
 * value, so a single account is marked at a time.
 */
package com.solsarex.saas.adapter.buyer_easy_shop;

import android.widget.RadioButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solsarex.saas.R;
import com.solsarex.saas.entity.buyer_easy_shop.CollectionSettingEntity;

import java.util.List;

public class CollectionSettingAdapter extends BaseQuickAdapter<CollectionSettingEntity.DataBean.AccountListBean, BaseViewHolder> {

    private int selectId;

    public CollectionSettingAdapter(List<CollectionSettingEntity.DataBean.AccountListBean> data) {
        super(R.layout.item_collection_setting, data);
    }


    /**
     * Despite the parameter name, convert compares this value with each item's parsed account_id,
     * so callers pass an account id. notifyDataSetChanged rebinds every row so only the match
     * stays checked.
     */
    public void select(int position) {
        this.selectId = position;
        notifyDataSetChanged();
    }
    public int getSelectId() {
        return selectId;
    }

    @Override
    protected void convert(BaseViewHolder helper, CollectionSettingEntity.DataBean.AccountListBean item) {
        RadioButton rb = helper.getView(R.id.rb_collection);
        // account_id must parse as an int, or binding throws NumberFormatException. With the
        // default selectId of 0, an account whose id is "0" shows as checked.
        rb.setChecked(selectId == Integer.parseInt(item.getAccount_id()));
        helper.setText(R.id.rb_collection, item.getName());
    }
}
