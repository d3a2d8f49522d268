/*
 * Shows setting rows for accounts in one of two modes, chosen by a flag on the adapter. In
 * default-account mode, each row is a white card with a selected or unselected mark. Otherwise,
 * each row's state picks a greyed or white card with a hidden or open icon. In both modes, the
 * default tag follows the entity's checked flag.
 */
package com.solsarex.saas.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solsarex.saas.R;
import com.solsarex.saas.entity.CommonAccountSettingEntity;

import java.util.List;

public class CommonAccountSettingAdapter extends BaseQuickAdapter<CommonAccountSettingEntity, BaseViewHolder> implements LoadMoreModule {
    /**
     * Read on every bind; it should be set before rows are bound, because the setter does not
     * redraw.
     */
    private boolean isSettleDefaultAccount = false;

    public CommonAccountSettingAdapter(List<CommonAccountSettingEntity> data) {
        super(R.layout.item_owner_setting, data);
    }

    public void setSettleDefaultAccount(boolean isSettleDefaultAccount) {
        this.isSettleDefaultAccount = isSettleDefaultAccount;
    }

    @Override
    protected void convert(BaseViewHolder helper, CommonAccountSettingEntity item) {
        RelativeLayout relativeLayout = helper.getView(R.id.rl_layout);
        TextView tv_default = helper.getView(R.id.tv_default);
        ImageView img = helper.getView(R.id.img);
        helper.setText(R.id.tv_name, item.getName());
        // The default tag depends only on isChecked, in both modes.
        tv_default.setVisibility(item.isChecked() ? View.VISIBLE : View.GONE);
        if (isSettleDefaultAccount) {
            // In selection mode the background is always white and the icon works like a radio
            // mark driven by isChecked.
            relativeLayout.setBackgroundResource(R.drawable.shape_rect_fill_white_radius_8);
            img.setImageResource(item.isChecked() ? R.mipmap.ic_button_select_02 : R.mipmap.ic_button_select_01);
        } else {
            // State 0 gives a grey background and a hidden icon; any other state value gives a
            // white background and an open icon.
            relativeLayout.setBackgroundResource(item.getState() == 0 ? R.drawable.shape_rect_fill_dc_r8 : R.drawable.shape_rect_fill_white_radius_8);
            img.setImageResource(item.getState() == 0 ? R.mipmap.ic_sale_hide : R.mipmap.ic_sale_open);
        }
    }
}
