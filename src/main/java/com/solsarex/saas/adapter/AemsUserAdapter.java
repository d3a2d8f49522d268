/*
 * Renders shop-user rows with a display name, device type, phone number, association status and an
 * associate or cancel button. forceUnBindStatus is set through setForceUnBindStatus. It switches
 * the device label format and forces the unassociated title and the associate-now button title.
 * Colours and backgrounds still follow isAssociationed.
 */
package com.solsarex.saas.adapter;

import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solsarex.saas.R;
import com.solsarex.saas.bean.shop_user.ShopUserBean;

import java.util.List;

public class AemsUserAdapter extends BaseQuickAdapter<ShopUserBean, BaseViewHolder> implements LoadMoreModule {

    //当前是解绑人群状态
    private boolean forceUnBindStatus = false;

    public AemsUserAdapter(List<ShopUserBean> data) {
        super(R.layout.item_shop_aems_user, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ShopUserBean item) {

        //姓名显示
        holder.setText(R.id.tv_user_name, !TextUtils.isEmpty(item.getCustom_name()) ?
                item.getCustom_name() : (!TextUtils.isEmpty(item.getName()) ? item.getName() : item.getClient_phone()));
        //设备显示
        holder.setText(R.id.tv_aems_name, String.format(getContext().getString(forceUnBindStatus ?
                        R.string.store_user_aems_type_name : R.string.store_user_aems_name), TextUtils.isEmpty(item.getType_name()) ? "未设置" : item.getType_name()));
        //手机号显示
        holder.setText(R.id.tv_phone_number, String.format(getContext().getString(R.string.store_user_phone_number), item.getClient_phone()));
        //关联状态
        String association_status_title = getContext().getString((item.isBind() && !forceUnBindStatus) ? R.string.store_user_associationed : R.string.store_user_unassociationed);
        // The status colour follows isAssociationed, while the status title above follows isBind
        // and the mode, so the two fields can disagree on one label.
        int associationed = item.isAssociationed() ? R.color.color_26 : R.color.color_e11f1f;
        holder.setText(R.id.tv_association_status, association_status_title)
                .setTextColor(R.id.tv_association_status, ContextCompat.getColor(getContext(), associationed));

        //关联按钮
        String cb_operate_association_status_title = getContext().getString((item.isBind() && !forceUnBindStatus) ? R.string.store_user_cancel_association : R.string.association_right_now);
        // Associated users get shape_bt_radius_8_theme with color_26 text, and others get
        // shape_bt_color_radius_16_theme_color with white text. This does not depend on
        // forceUnBindStatus.
        int cb_operate_association_status_background = item.isAssociationed() ? R.drawable.shape_bt_radius_8_theme : R.drawable.shape_bt_color_radius_16_theme_color;
        int cb_operate_association_status_text_color = !item.isAssociationed() ? R.color.white : R.color.color_26;
        holder.setText(R.id.cb_operate_association_status, cb_operate_association_status_title)
                .setBackgroundResource(R.id.cb_operate_association_status, cb_operate_association_status_background)
                .setTextColor(R.id.cb_operate_association_status, ContextCompat.getColor(getContext(), cb_operate_association_status_text_color));
    }

    /**
     * 主要用于解绑人群使用，由于解绑人群需要展示一些不一样的东西
     *
     * @param forceUnBindStatus 是否强制解绑
     */
    public void setForceUnBindStatus(boolean forceUnBindStatus) {
        this.forceUnBindStatus = forceUnBindStatus;
    }
}
