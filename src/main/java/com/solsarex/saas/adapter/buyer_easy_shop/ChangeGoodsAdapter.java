/*
 * Binds order line items on a goods-change screen: name, package count, unit-aware price, subtotal
 * and batch number. It also fills a weight cell whose text and styling depend on the item's
 * is_fixed code. Items whose code is "0" take a hand-entered weight: they get a grey input
 * background, and a placeholder when no weight is set.
 */
package com.solsarex.saas.adapter.buyer_easy_shop;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solsarex.saas.R;
import com.solsarex.saas.entity.buyer_easy_shop.OrderDetailEntity;
import com.solsarex.saas.util.TransformUtil;
import com.solsarex.saas.util.UnitUtils;

import java.util.List;

public class ChangeGoodsAdapter extends BaseQuickAdapter<OrderDetailEntity.DataBean.ProductInfoBean.ListBeanX, BaseViewHolder> {


    public ChangeGoodsAdapter(List<OrderDetailEntity.DataBean.ProductInfoBean.ListBeanX> data) {
        super(R.layout.item_change_goods_resale_order, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, OrderDetailEntity.DataBean.ProductInfoBean.ListBeanX item) {
        // Set to 1 when is_fixed parses to 0, meaning the weight is entered by hand, and to 0
        // otherwise. A non-numeric code throws NumberFormatException here.
        int weight_input=  Integer.parseInt(item.getIs_fixed()) ==0?1:0;
        String weightNo= UnitUtils.getWeightWithUnit(item.getWeight());

        // Fixed items ("1") and fixed multi-unit items show "-" in place of a weight.
        if(item.getIs_fixed().equals("1")){
            weightNo="-";
        }
        if(TransformUtil.INSTANCE.isFixedMultiUnit(item.getIs_fixed())){
            weightNo = "-";
        }
        // The price formatter is told whether the item is fixed or fixed multi-unit, as
        // TransformUtil judges the code.
        String priceSellWithUnit = UnitUtils.getPriceSellWithUnit(TransformUtil.INSTANCE.isFixed(item.getIs_fixed()) || TransformUtil.INSTANCE.isFixedMultiUnit(item.getIs_fixed()), item.getPrice());

        helper.setText(R.id.tv_title, item.getName()).setText(R.id.tv_num, item.getPackageX())
                .setText(R.id.tv_price, priceSellWithUnit)
                .setText(R.id.tv_subtotal, String.format("小计: ￥%s", item.getAmount()))
                .setText(R.id.tv_choose_betch, TextUtils.isEmpty(item.getBatch_number()) ? "选择批次号" : item.getBatch_number())
        ;

        TextView tv3 = helper.getView(R.id.tv_weight);
        if (weight_input != 0) {
            tv3.setBackground(getContext().getResources().getDrawable(R.drawable.shape_f8f8f8_r4));
        } else {
            tv3.setBackgroundColor(Color.WHITE);
        }
        // The placeholder appears only for hand-entered weights. With is_fixed "0" and an empty or
        // "0" weight text, the cell reads 请输入重量 in grey. With is_fixed "1", it shows "-" in the
        // main body colour on white.
        if ((TextUtils.isEmpty(weightNo) || "0".equals(weightNo)) && weight_input != 0) {
            tv3.setText("请输入重量");
            tv3.setTextColor(Color.parseColor("#b5b5b6"));
        } else {
            tv3.setText(weightNo);
            tv3.setTextColor(getContext().getResources().getColor(R.color.colorMainBody));
        }
    }
}
