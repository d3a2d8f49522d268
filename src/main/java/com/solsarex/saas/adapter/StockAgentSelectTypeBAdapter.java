/*
 * Lists stock items for the hosting StockSelectTypeBActivity and ticks the ones already picked,
 * matching by product id and agent sell id. Tapping a row either returns that single item to the
 * caller or, in multi mode, passes it to the activity's readyAdd through addBean. Row stock
 * figures are laid out by the good's kind, with weights formatted by UnitUtils2.
 */
package com.solsarex.saas.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.solsarex.saas.R;
import com.solsarex.saas.bean.ProductBean;
import com.solsarex.saas.event.Stock2;
import com.solsarex.saas.module.stock.StockSelectTypeBActivity;
import com.solsarex.saas.util.DisplayUtil;
import com.solsarex.saas.util.GoodUtil;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.TransformUtil;
import com.solsarex.saas.util.UnitUtils2;
import com.solsarex.saas.view.roundview.RoundTextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StockAgentSelectTypeBAdapter extends ArrayAdapter<Stock2> {
    private StockSelectTypeBActivity context;
    private View returnView;
    /**
     * False by default, so taps add items until setSingle(true) is called; it is read when a row
     * is tapped, so a change takes effect without a redraw.
     */
    private boolean isSingle;

    public void setSingle(boolean single) {
        isSingle = single;
    }

    public StockAgentSelectTypeBAdapter(Context context) {
        super(context, R.layout.item_lv_stock_agent_select_type_b);
        // Throws ClassCastException unless created from a StockSelectTypeBActivity.
        this.context = ((StockSelectTypeBActivity) context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Stock2 productBean = getItem(position);

        // A fresh row is inflated per call and convertView is ignored, so each row's click lambda
        // captures only its own position.
        returnView = LayoutInflater.from(context).inflate(R.layout.item_lv_stock_agent_select_type_b, null);

        ImageView miv_pic = returnView.findViewById(R.id.iv_pic);
        RoundTextView mtv_goods_fixed = returnView.findViewById(R.id.tv_goods_fixed);
        TextView mtv_goods_name = returnView.findViewById(R.id.tv_goods_name);
        TextView mtv_goods_sku = returnView.findViewById(R.id.tv_sku);

        TextView mtv_goods_quantity = returnView.findViewById(R.id.tv_number_stock);
        TextView mtv_goods_weight = returnView.findViewById(R.id.tv_weight_stock);

        ImageView miv_select = returnView.findViewById(R.id.iv_select);
        LinearLayout mll_item = returnView.findViewById(R.id.ll_item);

        miv_pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Image load errors are swallowed so the text fields still bind.
        try {
            Picasso.with(context).load(productBean.getImg_url())
                    .resize(DisplayUtil.dip2px(context, 43.5f), DisplayUtil.dip2px(context, 43.5f)).into(miv_pic);
        } catch (Exception e) {

        }
        GoodUtil.setGoodFix(context, productBean.getIs_fixed(), mtv_goods_fixed);
        mtv_goods_name.setText(productBean.getName());
        mtv_goods_sku.setText(String.format("批次号：%s", productBean.getContainer_no()));
        // Defaults stay "0" for the figure a kind hides; multi-unit items show stock_package_show
        // as given, bulk items show weight only, and fixed and other kinds show both count and
        // weight.
        String showNum = "0", showWeight = "0";
        if (TransformUtil.INSTANCE.isFixedMultiUnit(productBean.getIs_fixed())) {
            mtv_goods_quantity.setVisibility(View.VISIBLE);
            mtv_goods_weight.setVisibility(View.GONE);
            showNum = productBean.getStock_package_show();
        } else if (TransformUtil.INSTANCE.isBulk(productBean.getIs_fixed())) {
            mtv_goods_quantity.setVisibility(View.GONE);
            mtv_goods_weight.setVisibility(View.VISIBLE);
            showWeight = UnitUtils2.INSTANCE.getWeightWithUnit(productBean.getWeight()) + UnitUtils2.INSTANCE.getWeightUnit();
        } else if (TransformUtil.INSTANCE.isFixed(productBean.getIs_fixed())) {
            mtv_goods_quantity.setVisibility(View.VISIBLE);
            mtv_goods_weight.setVisibility(View.VISIBLE);
            showNum = NumberUtil.toStringDecimal(productBean.getPackage_()) + " " + productBean.getPackage_unit_name();
            showWeight = UnitUtils2.INSTANCE.getWeightWithUnit(productBean.getWeight()) + UnitUtils2.INSTANCE.getWeightUnit();
        } else {
            mtv_goods_quantity.setVisibility(View.VISIBLE);
            mtv_goods_weight.setVisibility(View.VISIBLE);
            showNum = NumberUtil.toStringDecimal(productBean.getPackage_()) + " " + productBean.getPackage_unit_name();
            showWeight = UnitUtils2.INSTANCE.getWeightWithUnit(productBean.getWeight()) + UnitUtils2.INSTANCE.getWeightUnit();
        }
        mtv_goods_quantity.setText(String.format("数量：%s", showNum));
        mtv_goods_weight.setText(String.format("重量：%s", showWeight));

        // An item counts as picked only when both product_id and agent_sell_id equal those of an
        // entry in the activity's list, so the same product from another sell record is not
        // ticked.
        boolean isIn = false;
        for (int i = 0; i < context.getProductBeans().size(); i++) {
            if (context.getProductBeans().get(i).getProduct_id().equals(productBean.getProduct_id()) && context.getProductBeans().get(i).getAgent_sell_id().equals(productBean.getAgent_sell_id())) {
                isIn = true;
            }
        }
        // INVISIBLE rather than GONE keeps the tick's space, so rows keep the same layout whether
        // picked or not.
        miv_select.setVisibility(isIn ? View.VISIBLE : View.INVISIBLE);
        mll_item.setOnClickListener(v -> {
            // Single mode wraps one ProductBean built for the current deal type in a list, returns
            // it under STOCK_ARRAY with result code 1, and closes the activity; the Bundle needs a
            // Serializable value, which ArrayList is.
            if (isSingle) {
                List<ProductBean> productBeans = new ArrayList<>();
                productBeans.add(ProductBean.init(productBean, context.getDeal_type()));
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("STOCK_ARRAY", (Serializable) productBeans);
                intent.putExtras(bundle);
                context.setResult(1, intent);
                context.finish();
            } else {
                // Multi mode re-reads the item at tap time and hands it to addBean.
                addBean(getItem(position), context.getDeal_type());
            }
        });
        return returnView;
    }

    /**
     * Converts a stock record into a ProductBean for the given deal type and passes it to the
     * activity's readyAdd with true.
     */
    public void addBean(Stock2 productBean, Integer dealType) {
        ProductBean productBean2 = ProductBean.init(productBean, dealType);
        context.readyAdd(productBean2, true);
    }
}
