/*
 * Shows plastic-basket settings as named rows whose state picks the look. State 0 gives a grey
 * card with a hidden icon; any other value gives a white card with an open icon. It uses the same
 * row layout as the account settings list.
 */
package com.solsarex.saas.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solsarex.saas.R;
import com.solsarex.saas.entity.CommonPlasticBasketEntity;

import java.util.List;

public class CommonPlasticBasketAdapter extends BaseQuickAdapter<CommonPlasticBasketEntity, BaseViewHolder> implements LoadMoreModule {
    public CommonPlasticBasketAdapter(List<CommonPlasticBasketEntity> data) {
        super(R.layout.item_owner_setting, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommonPlasticBasketEntity item) {
        helper.setText(R.id.tv_name, item.getName());
        RelativeLayout relativeLayout = helper.getView(R.id.rl_layout);
        // Only state 0 counts as disabled; every other number, including unexpected ones, is drawn
        // as enabled.
        relativeLayout.setBackgroundResource(item.getState() == 0 ? R.drawable.shape_rect_fill_dc_r8 : R.drawable.shape_rect_fill_white_radius_8);
        ImageView img = helper.getView(R.id.img);
        img.setImageResource(item.getState() == 0 ? R.mipmap.ic_sale_hide : R.mipmap.ic_sale_open);
    }
}
