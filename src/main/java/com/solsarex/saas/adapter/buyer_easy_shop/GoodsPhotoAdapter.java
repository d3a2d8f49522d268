/*
 * Shows uploaded goods photos by loading each item's photo path into the row's image with Picasso.
 * DraggableModule lets the library add drag support so rows can be reordered.
 */
package com.solsarex.saas.adapter.buyer_easy_shop;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.DraggableModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.squareup.picasso.Picasso;
import com.solsarex.saas.R;
import com.solsarex.saas.entity.buyer_easy_shop.UpLoadPhotoEntity;

import java.util.List;

public class GoodsPhotoAdapter extends BaseQuickAdapter<UpLoadPhotoEntity, BaseViewHolder> implements DraggableModule {

    public GoodsPhotoAdapter(List<UpLoadPhotoEntity> data) {
        super(R.layout.item_goods_photo, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, UpLoadPhotoEntity item) {
        ImageView imageView = helper.getView(R.id.iv_good);
        // Picasso loads asynchronously and sets the image when it arrives. Targeting a reused
        // ImageView cancels the request it had before.
        Picasso.with(getContext()).load(item.getPhotoPath()).into(imageView);
    }
}
