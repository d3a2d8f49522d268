/*
 * Binds shelf-goods rows in batch-management mode. Each row shows a checkbox taken from the item's
 * check flag, a Picasso image, the name, the price with its unit, and stock and sales texts whose
 * form depends on is_fixed.
 */
package com.solsarex.saas.adapter.buyer_easy_shop;

import android.widget.CheckBox;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.squareup.picasso.Picasso;
import com.solsarex.saas.R;
import com.solsarex.saas.entity.buyer_easy_shop.ShelvesGoodsEntity;
import com.solsarex.saas.util.TransformUtil;
import com.solsarex.saas.util.UnitUtils;
import com.solsarex.saas.util.UnitUtils2;

import java.util.List;

public class ShelvesBatchManagementGoodsAdapter extends BaseQuickAdapter<ShelvesGoodsEntity.DataBean.ListBean, BaseViewHolder> {
    public ShelvesBatchManagementGoodsAdapter(List<ShelvesGoodsEntity.DataBean.ListBean> data) {
        super(R.layout.item_batch_manage_shelves_goods, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ShelvesGoodsEntity.DataBean.ListBean item) {
        // Fixed and fixed-multi-unit goods both get the fixed form of the price.
        boolean isFixed = TransformUtil.INSTANCE.isFixed(item.getIs_fixed());
        boolean isFixedMultiUnit = TransformUtil.INSTANCE.isFixedMultiUnit(item.getIs_fixed());

        String priceSellWithUnit = UnitUtils.getPriceSellWithUnit(isFixed || isFixedMultiUnit, item.getPrice());

        // The checkbox is set from the item on every bind, so a recycled view shows this item's
        // selection and not the previous one's.
        CheckBox checkBox = baseViewHolder.getView(R.id.cb_check);
        checkBox.setChecked(item.getIsCheck());

        ImageView ivGoodsImg = baseViewHolder.getView(R.id.iv_goods_img);
        Picasso.with(getContext())
                .load(item.getImg_url())
                .into(ivGoodsImg);

        baseViewHolder.setText(R.id.tv_goods_name, item.getGoods_name() )
                .setText(R.id.tv_goods_money, "¥ " + priceSellWithUnit);
        // Multi-unit goods are tested first and show the server's stock_package_show text. Fixed
        // goods show package counts in 件, and all others show count plus formatted weight.
        if (TransformUtil.INSTANCE.isFixedMultiUnit(item.getIs_fixed())) {
            /*商品包装库存*/
            baseViewHolder.setText(R.id.tv_goods_in_stock, "库存: " + item.getStock_package_show())
                    .setText(R.id.tv_goods_num, "总销量: " + item.getSold_package() + "件");
        } else if (TransformUtil.INSTANCE.isFixed(item.getIs_fixed())) {
            /*固定规格*/
            baseViewHolder.setText(R.id.tv_goods_in_stock, "库存: " + item.getPackageX() + "件")
                    .setText(R.id.tv_goods_num, "总销量: " + item.getSold_package() + "件");
        } else {
            // Stock and sales read their pieces in 件, then the formatted weight after a slash.
            baseViewHolder.setText(R.id.tv_goods_in_stock, "库存: " + item.getPackageX() + "件/" + UnitUtils2.INSTANCE.formatWeightUnit(item.getWeight()))
                    .setText(R.id.tv_goods_num, "总销量: " + item.getSold_package() + "件/" + UnitUtils2.INSTANCE.formatWeightUnit(item.getSold_weight()));
        }


    }
}
