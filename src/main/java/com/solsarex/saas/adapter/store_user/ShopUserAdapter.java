/*
 * Binds each ShopUserBean to an item_shop_user row for a list that can page in more data through
 * LoadMoreModule. convert fills the user's name, custom name and phone through format strings. It
 * then derives a status label and colour and an action button's text, background and text colour,
 * all from the item's association flags.
 */
package com.solsarex.saas.adapter.store_user;

import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solsarex.saas.R;
import com.solsarex.saas.bean.shop_user.ShopUserBean;

import java.util.List;

public class ShopUserAdapter extends BaseQuickAdapter<ShopUserBean, BaseViewHolder> implements LoadMoreModule {
    public ShopUserAdapter(List<ShopUserBean> data) {
        super(R.layout.item_shop_user, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopUserBean item) {
        // TextUtils.isEmpty treats both null and "" as missing, so either case shows the fixed
        // placeholder text in place of the custom name.
        helper.setText(R.id.tv_user_name, item.getName())
                .setText(R.id.tv_aems_name, String.format(getContext().getString(R.string.store_user_aems_name),
                        TextUtils.isEmpty(item.getCustom_name()) ? "未设置" : item.getCustom_name()))
                .setText(R.id.tv_phone_number, String.format(getContext().getString(R.string.store_user_login_phone_number), item.getPhone()));

        // isAssociationed is tested first, so it wins if both flags are true; an item with neither
        // flag set falls through to the forced-unassociated text.
        String associationStatusText = item.isAssociationed() ? getContext().getString(R.string.store_user_associationed) :
                (item.isUnAssociationed() ? getContext().getString(R.string.store_user_unassociationed) : getContext().getString(R.string.store_user_force_unassociationed));
        // The colour has only two cases, so the unassociated and forced-unassociated states share
        // color_e11f1f while only associated rows use color_26.
        int associationStatusColor = item.isAssociationed() ? R.color.color_26 : R.color.color_e11f1f;
        helper.setText(R.id.tv_association_status, associationStatusText)
                .setTextColor(R.id.tv_association_status, ContextCompat.getColor(getContext(), associationStatusColor));

        // The button offers the opposite action: cancel when associated, and associate for both
        // the unassociated and forced-unassociated states.
        String operateAssociationStatusText = item.isAssociationed() ? getContext().getString(R.string.store_user_cancel_association)
                : getContext().getString(R.string.store_user_associationing);
        // Text, background and text colour all use the same isAssociationed test, so the button's
        // three properties always switch together.
        int operateAssociationStatusBg = item.isAssociationed() ? R.drawable.shape_bt_radius_8_theme : R.drawable.shape_bt_color_radius_16_theme_color;
        int operateAssociationTextColor = item.isAssociationed() ? R.color.color_26 : R.color.white;
        helper.setText(R.id.cb_operate_association_status, operateAssociationStatusText)
                .setBackgroundResource(R.id.cb_operate_association_status, operateAssociationStatusBg)
                .setTextColor(R.id.cb_operate_association_status, ContextCompat.getColor(getContext(), operateAssociationTextColor));
    }
}
