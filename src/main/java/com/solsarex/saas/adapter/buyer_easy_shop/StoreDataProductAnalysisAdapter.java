/*
 * Binds the store-data analysis rows. Each entry's name goes into the title view and its count
 * into the money text view of the item layout, with nothing derived or formatted on the way.
 */
package com.solsarex.saas.adapter.buyer_easy_shop;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solsarex.saas.R;
import com.solsarex.saas.entity.buyer_easy_shop.BuyerEasyShopNameEntity;

import java.util.List;

public class StoreDataProductAnalysisAdapter extends BaseQuickAdapter<BuyerEasyShopNameEntity, BaseViewHolder> {

    public StoreDataProductAnalysisAdapter(List<BuyerEasyShopNameEntity> data) {
        super(R.layout.item_store_data_product_analysis, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, BuyerEasyShopNameEntity item) {
        baseViewHolder.setText(R.id.tv_item_title, item.getName())
                .setText(R.id.tv_money_text, item.getCount());
    }


}
