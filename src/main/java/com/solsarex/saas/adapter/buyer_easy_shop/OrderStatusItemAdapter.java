/*
 * Binds one product row inside an order. It loads the image with Picasso, builds a quantity text
 * from the package count and weight, formats the unit price and shows the name and line amount.
 * OrderStatusAdapter uses it for its nested list.
 */
package com.solsarex.saas.adapter.buyer_easy_shop;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.squareup.picasso.Picasso;
import com.solsarex.saas.R;
import com.solsarex.saas.entity.buyer_easy_shop.OrderListEntity;
import com.solsarex.saas.util.TransformUtil;
import com.solsarex.saas.util.UnitUtils;
import com.solsarex.saas.util.UnitUtils2;

import java.util.List;

public class OrderStatusItemAdapter extends BaseQuickAdapter<OrderListEntity.DataBean.ListBean.ProductListBean, BaseViewHolder> {

    public OrderStatusItemAdapter(List<OrderListEntity.DataBean.ListBean.ProductListBean> list) {
        super(R.layout.item_order_status_commodity, list);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, OrderListEntity.DataBean.ListBean.ProductListBean item) {
        ImageView imageView = baseViewHolder.getView(R.id.iv_image);
        Picasso.with(getContext()).load(item.getImage())
                .into(imageView);
        // For example, package 2 with weight 1.5 gives "2件/" plus the formatted weight. Package 2
        // with weight 0 gives "2件" once the trailing slash is cut. Package 0 leaves the count out.
        // Both fields must parse as numbers.
        String packageAndWeightCommodityNum = "";
        if (Double.parseDouble(item.getPackageX()) != 0) {
            packageAndWeightCommodityNum = item.getPackageX() + "件/";
        }
        if (Double.parseDouble(item.getWeight()) != 0) {
            String weight = UnitUtils2.INSTANCE.formatWeightUnit(item.getWeight());
            packageAndWeightCommodityNum += weight;
        } else if (packageAndWeightCommodityNum.length() >= 1) {
            packageAndWeightCommodityNum = packageAndWeightCommodityNum.substring(0, packageAndWeightCommodityNum.length() - 1);
        }
        // Fixed and fixed-multi-unit goods share the fixed form of getPriceSellWithUnit; only
        // other goods pass false.
        boolean isFixed = TransformUtil.INSTANCE.isFixed(item.getIs_fixed());
        boolean isFixedMultiUnit = TransformUtil.INSTANCE.isFixedMultiUnit(item.getIs_fixed());

        String sellPriceText = UnitUtils.getPriceSellWithUnit(isFixed || isFixedMultiUnit, item.getPrice());
        baseViewHolder.setText(R.id.tv_commodity_name, item.getName())
                .setText(R.id.tv_commodity_num, "数量:  " + packageAndWeightCommodityNum)
                .setText(R.id.tv_commodity_money, String.format("价格: %s元", sellPriceText))
                .setText(R.id.tv_commodity_all_money, String.format("¥%s", item.getAmount()));


    }
}
