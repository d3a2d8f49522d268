/*
 * Shows read-only order line items: name, package count, weight, unit-aware price and amount.
 * Weight shows "-" for fixed and fixed multi-unit items, and the price formatter is told whether
 * the item is either kind.
 */
package com.solsarex.saas.adapter.buyer_easy_shop;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solsarex.saas.R;
import com.solsarex.saas.entity.buyer_easy_shop.OrderDetailEntity;
import com.solsarex.saas.util.TransformUtil;
import com.solsarex.saas.util.UnitUtils;

import java.util.List;

public class OrderInfoAdapter extends BaseQuickAdapter<OrderDetailEntity.DataBean.ProductInfoBean.ListBeanX, BaseViewHolder> {

    public OrderInfoAdapter(List<OrderDetailEntity.DataBean.ProductInfoBean.ListBeanX> data) {
        super(R.layout.item_order_info_recycle, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderDetailEntity.DataBean.ProductInfoBean.ListBeanX item) {

        String is_fixed = item.getIs_fixed();
        String weight = UnitUtils.getWeightWithUnit(item.getWeight());
        // The flag is true when TransformUtil judges the code fixed or fixed multi-unit, so both
        // kinds reach the formatter the same way.
        String priceSellWithUnit = UnitUtils.getPriceSellWithUnit(TransformUtil.INSTANCE.isFixed(item.getIs_fixed())||TransformUtil.INSTANCE.isFixedMultiUnit(is_fixed), item.getPrice());
        // The weight check tests the literal "1" rather than calling isFixed. A null is_fixed is
        // handled here because the literal is the receiver of equals.
        if("1".equals(is_fixed)||TransformUtil.INSTANCE.isFixedMultiUnit(is_fixed)){
            weight = "-";
        }
        // The amount string is shown as given, with no prefix or formatting.
        helper.setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_num, item.getPackageX())
                .setText(R.id.tv_weight, weight)
                .setText(R.id.tv_price, priceSellWithUnit)
                .setText(R.id.tv_amount, item.getAmount())
        ;
    }
}
