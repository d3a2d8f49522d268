/*
 * Binds paged on-shelf goods rows: a Picasso image, the name, a price whose unit form depends on
 * whether the goods are bulk, and sales and stock texts built from the is_fixed type. A takedown
 * marker appears for goods whose status is TakeOff.
 */
package com.solsarex.saas.adapter.buyer_easy_shop;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.squareup.picasso.Picasso;
import com.solsarex.saas.R;
import com.solsarex.saas.constant.ShelvesGoodsTypeList;
import com.solsarex.saas.entity.buyer_easy_shop.ShelvesGoodsEntity;
import com.solsarex.saas.util.TransformUtil;
import com.solsarex.saas.util.UnitUtils;
import com.solsarex.saas.util.UnitUtils2;

import java.util.List;

public class ShelvesGoodsAdapter extends BaseQuickAdapter<ShelvesGoodsEntity.DataBean.ListBean, BaseViewHolder> implements LoadMoreModule {
    public ShelvesGoodsAdapter(List<ShelvesGoodsEntity.DataBean.ListBean> list) {
        super(R.layout.item_shelves_goods, list);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ShelvesGoodsEntity.DataBean.ListBean item) {
        String totalSales = "";
        String stock = "";
        String is_fixed = item.getIs_fixed();
        boolean isFixed = TransformUtil.INSTANCE.isFixed(is_fixed);
        boolean isFixedMultiUnit = TransformUtil.INSTANCE.isFixedMultiUnit(is_fixed);

        String priceSellWithUnit = UnitUtils.getPriceSellWithUnit(isFixed || isFixedMultiUnit, item.getPrice());

        // The branches read the raw is_fixed value. "0" shows count/weight for both sales and
        // stock, and "1" shows counts only. Multi-unit goods use stock_package_show for stock, and
        // any other value shows weights only.
        if ("0".equals(is_fixed)) {
            /*总销量  商品重量表现*/
            String weight = UnitUtils2.INSTANCE.formatWeightUnit(item.getSold_weight());
            String num = item.getSold_package();
            totalSales = "总销量: " + num + "件/" + weight;

            String pkg = item.getPackageX();
            String weight1 = item.getWeight();
            stock = "库存: " + pkg + "件/" + UnitUtils2.INSTANCE.formatWeightUnit(weight1);

            /*件*/
        } else if ("1".equals(is_fixed)) {
            totalSales = "总销量: " + item.getSold_package() + "件";
            stock = "库存: " + item.getPackageX() + "件";

        } else if (TransformUtil.INSTANCE.isFixedMultiUnit(is_fixed)) {
            totalSales = "总销量: " + item.getSold_package() + "件";
            stock = "库存: " + item.getStock_package_show();
        } else {

            // When is_fixed fits none of the cases above, sales and stock are shown as weights
            // alone.
            totalSales = "总销量: " + UnitUtils2.INSTANCE.formatWeightUnit(item.getSold_weight());
            stock = "库存: " + UnitUtils2.INSTANCE.formatWeightUnit(item.getWeight());

        }

        ImageView ivGoodsImg = baseViewHolder.getView(R.id.iv_goods_img);
        Picasso.with(getContext()).load(item.getImg_url())
                .into(ivGoodsImg);

        // The shown price passes true to getPriceSellWithUnit unless TransformUtil.isBulk reports
        // bulk goods.
        baseViewHolder.setText(R.id.tv_goods_name, item.getGoods_name())
                .setText(R.id.tv_goods_money, String.format("¥ %s", UnitUtils.getPriceSellWithUnit(!TransformUtil.INSTANCE.isBulk(is_fixed), item.getPrice())))
                .setText(R.id.tv_goods_total_sales, totalSales)
                .setText(R.id.tv_goods_in_stock, stock)

                .setVisible(R.id.iv_img_src, Integer.parseInt(item.getStatus()) == ShelvesGoodsTypeList.ShelvesGoodsType.TakeOff.getOrderType());

    }
}
