/*
 * Binds OwnerSettingEntity items into item_owner_setting rows of a load-more list, showing the
 * name and a background and icon chosen from the item's state.
 */
package com.solsarex.saas.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solsarex.saas.R;
import com.solsarex.saas.entity.OwnerSettingEntity;

import java.util.List;

public class OwnerSettingAdapter extends BaseQuickAdapter<OwnerSettingEntity, BaseViewHolder> implements LoadMoreModule {
    public OwnerSettingAdapter(List<OwnerSettingEntity> owner) {
        super(R.layout.item_owner_setting, owner);
    }

    @Override
    protected void convert(BaseViewHolder helper, OwnerSettingEntity item) {
        helper.setText(R.id.tv_name, item.getName());
        // State is compared only with 0: 0 gets shape_rect_fill_dc_r8 with ic_sale_hide, and every
        // other value gets the white background with ic_sale_open.
        helper.getView(R.id.rl_layout).setBackgroundResource(item.getState() == 0 ? R.drawable.shape_rect_fill_dc_r8 : R.drawable.shape_rect_fill_white_radius_8);
        ((ImageView)helper.getView(R.id.iv_img)).setImageResource(item.getState() == 0 ? R.mipmap.ic_sale_hide : R.mipmap.ic_sale_open);
    }
}
