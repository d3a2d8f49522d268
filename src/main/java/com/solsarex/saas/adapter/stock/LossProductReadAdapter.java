/*
 * Renders each ProductBean of a stock-loss record as a read-only list row. Every call inflates a
 * fresh row and fills the name, quantity, weight and cost text according to the item's is_fixed
 * category. It then shows either the batch number or the owner and container number, depending on
 * whether the item carries an agent-sell id. The constructor casts its Context to
 * StockLossDetailActivity, so any other host fails at construction.
 */
package com.solsarex.saas.adapter.stock;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsarex.saas.R;
import com.solsarex.saas.bean.ProductBean;
import com.solsarex.saas.module.loss.StockLossDetailActivity;
import com.solsarex.saas.util.GoodUtil;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.TransformUtil;
import com.solsarex.saas.util.UnitUtils;
import com.solsarex.saas.util.UnitUtils2;
import com.solsarex.saas.view.roundview.RoundTextView;

/**
 * 报损管理 - 产品显示adapter
 */

@Deprecated
public class LossProductReadAdapter extends ArrayAdapter<ProductBean> {
    /**
     * Holds the most recently inflated row; every getView call overwrites it.
     */
    private View returnView;
    /**
     * Set by a cast in the constructor, so passing any other Context throws ClassCastException
     * there.
     */
    private StockLossDetailActivity context;

    public LossProductReadAdapter(Context context) {
        super(context, R.layout.widget_cat_detail_item_stock_loss);
        this.context = (StockLossDetailActivity) context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ProductBean item = getItem(position);

        // A new row is inflated on every call instead of reusing convertView, so no text or
        // visibility from a previously shown item carries over.
        returnView = LayoutInflater.from(context).inflate(R.layout.widget_cat_detail_item_stock_loss, null);
        RoundTextView tv_goods_fixed = (RoundTextView) returnView.findViewById(R.id.tv_goods_fixed);//定价商品
        ImageView iv_dai = (ImageView) returnView.findViewById(R.id.iv_dai);//寄卖
        TextView tv_name = (TextView) returnView.findViewById(R.id.tv_name);
        TextView tv_quantity = (TextView) returnView.findViewById(R.id.tv_package_edit);
        TextView tv_weight = (TextView) returnView.findViewById(R.id.tv_weight_edit);
        TextView tv_cost = (TextView) returnView.findViewById(R.id.tv_price_edit);
        LinearLayout ll_batch = (LinearLayout) returnView.findViewById(R.id.ll_batch);
        TextView tv_owner_title = (TextView) returnView.findViewById(R.id.tv_owner_title);
        TextView tv_owner_or_batch = (TextView) returnView.findViewById(R.id.tv_owner);
        TextView tv_container_no_title = (TextView) returnView.findViewById(R.id.tv_container_no_title);
        TextView tv_container_no = (TextView) returnView.findViewById(R.id.tv_container_no);

        GoodUtil.setGoodFix(context, item.getIs_fixed(), tv_goods_fixed);
        // getIs_sell() is dereferenced directly, so it must not be null; the icon visibility
        // chosen here is overridden by the agent-sell check further down.
        if (item.getIs_sell().equals("1")) {
            iv_dai.setVisibility(View.VISIBLE);
        } else {
            iv_dai.setVisibility(View.GONE);
        }
        tv_name.setText(item.getName());//名称
        // Both default to "-", so a category that fills only one of them leaves the other as a
        // dash.
        String showWeight = "-";
        String showPackage = "-";
        //定量包件入库，包件显示数量，单位显示单位名
        if (TransformUtil.INSTANCE.isFixedMultiUnit(item.getIs_fixed())) {
            showPackage = item.getPackage_() + item.getUnit_name();
        } else if (TransformUtil.INSTANCE.isBulk(item.getIs_fixed())) {//散斤入库显示重量
            showWeight = UnitUtils.getWeightWithUnit(item.getWeight()) + UnitUtils2.INSTANCE.getWeightUnit();
        } else if (TransformUtil.INSTANCE.isFixed(item.getIs_fixed())) {//定价入库显示包件和重量
            showPackage = (item.getPackage_()) + " 件";
            showWeight = UnitUtils.getWeightWithUnit(item.getWeight()) + UnitUtils2.INSTANCE.getWeightUnit();
        } else {//称斤入库显示包件和重量
            showPackage = (item.getPackage_()) + " 件";
            showWeight = UnitUtils.getWeightWithUnit(item.getWeight()) + UnitUtils2.INSTANCE.getWeightUnit();
        }
        tv_quantity.setText(String.format("报损数量: %s", showPackage));//数量
        tv_weight.setText(String.format("报损重量: %s", showWeight));//重量
        // The price is first formatted by numberDeal2, then passed with a flag that is true only
        // for the fixed and fixed multi-unit categories.
        tv_cost.setText(String.format("成本价: ¥%s", UnitUtils.getPriceSellWithUnit(TransformUtil.INSTANCE.isFixed(item.getIs_fixed()) || TransformUtil.INSTANCE.isFixedMultiUnit(item.getIs_fixed()), NumberUtil.numberDeal2(item.getPrice()))));//成本价
        // An empty id and "0" both count as not consigned: the row then titles the shared owner
        // view as batch number and hides the container fields; otherwise it shows the owner name
        // and container number and forces the consignment icon visible.
        if (TextUtils.isEmpty(item.getAgent_sell_id()) || item.getAgent_sell_id().equals("0")) {//寄卖id
            iv_dai.setVisibility(View.GONE);
            tv_container_no_title.setVisibility(View.GONE);
            tv_container_no.setVisibility(View.GONE);
            tv_owner_title.setText("批次号");
            if (!TextUtils.isEmpty(item.getBatch_number())) {
                tv_owner_or_batch.setText(item.getBatch_number());
            } else {
                // With no batch number, the whole batch line is hidden and its text cleared.
                ll_batch.setVisibility(View.GONE);
                tv_owner_or_batch.setText("");
            }

        } else {
            iv_dai.setVisibility(View.VISIBLE);
            tv_container_no_title.setVisibility(View.VISIBLE);
            tv_container_no.setVisibility(View.VISIBLE);
            tv_owner_title.setText("货主");
            tv_owner_or_batch.setText(item.getOwner_name());
            tv_container_no.setText(item.getContainer_no());
        }

        return returnView;
    }

}
