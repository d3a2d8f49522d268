/*
 * Renders stock rows for a goods picker hosted by AgentSelectGoodsActivity and mirrors the host's
 * selected-product list in each row's checkbox. Each row reads that list to set its checked state.
 * A checkbox change either returns a single pick and closes the host, or goes through addBean and
 * removeBean. Those two edit the host's list in place and then ask the host to refresh, so the
 * host owns the selection. The constructor casts the context, so the adapter only works when
 * created from that activity.
 */
package com.solsarex.saas.module.agent.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.solsarex.saas.R;
import com.solsarex.saas.bean.ProductBean;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.event.Stock2;
import com.solsarex.saas.module.agent.AgentSelectGoodsActivity;
import com.solsarex.saas.util.DisplayUtil;
import com.solsarex.saas.util.GoodUtil;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.TransformUtil;
import com.solsarex.saas.view.roundview.RoundTextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SalesGoodsAdapter extends ArrayAdapter<Stock2> {

    private AgentSelectGoodsActivity mContext;
    private View returnView;
    private boolean isSingle;
    private String unit = SystemSetting.getWeightUnitName();

    public SalesGoodsAdapter(Context context) {
        super(context, R.layout.item_sales_goods);
        mContext = (AgentSelectGoodsActivity) context;
    }

    public void setSingle(boolean single) {
        isSingle = single;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Stock2 stock = getItem(position);
        // A fresh row is inflated on every call and convertView is never reused, so a row never
        // carries a listener left over from an earlier item.
        returnView = LayoutInflater.from(mContext).inflate(R.layout.item_sales_goods, null);
        ImageView imageView = returnView.findViewById(R.id.iv_pic);
        RoundTextView tv_goods_fixed = returnView.findViewById(R.id.tv_goods_fixed);
        TextView tvName = returnView.findViewById(R.id.box_code);
        TextView tvSku = returnView.findViewById(R.id.tv_sku);

        TextView tvNumberStock = returnView.findViewById(R.id.tv_number_stock);
        TextView tvWeightStock = returnView.findViewById(R.id.tv_weight_stock);
        CheckBox cbSelect = returnView.findViewById(R.id.cb_select);

        GoodUtil.setGoodFix(mContext, stock.getIs_fixed(), tv_goods_fixed);

        tvName.setText(stock.getName());
        tvSku.setText("批次号: " + stock.getContainer_no());

        // The product type picks which lines show: the multi-unit fixed type shows only the
        // preformatted package count, bulk shows only weight, plain fixed shows only count, and
        // any other type shows both.
        if (TransformUtil.INSTANCE.isFixedMultiUnit(stock.getIs_fixed())) {
            tvNumberStock.setVisibility(View.VISIBLE);
            tvWeightStock.setVisibility(View.GONE);
            tvNumberStock.setText("数量: " + stock.getStock_package_show());
        } else if (TransformUtil.INSTANCE.isBulk(stock.getIs_fixed())) {
            tvNumberStock.setVisibility(View.GONE);
            tvWeightStock.setVisibility(View.VISIBLE);
            tvNumberStock.setText("数量: " + NumberUtil.numberDeal0(stock.getPackage_()) + " " + stock.getPackage_unit_name());
        } else if (TransformUtil.INSTANCE.isFixed(stock.getIs_fixed())) {
            tvNumberStock.setVisibility(View.VISIBLE);
            tvWeightStock.setVisibility(View.GONE);
            tvNumberStock.setText("数量: " + NumberUtil.numberDeal0(stock.getPackage_()) + " " + stock.getPackage_unit_name());
        } else {
            tvNumberStock.setVisibility(View.VISIBLE);
            tvWeightStock.setVisibility(View.VISIBLE);
            tvNumberStock.setText("数量: " + NumberUtil.numberDeal0(stock.getPackage_()) + " " + stock.getPackage_unit_name());
        }

        // When the kg setting is off, the stored weight is doubled before formatting, so a stored
        // "3.5" becomes "7.0" before numberDeal2; otherwise the stored string is formatted as is.
        if (!SystemSetting.isOpenKg()) {
            String weight = NumberUtil.numberDeal2((NumberUtil.stringToFloat(stock.getWeight()) * 2) + "");
            tvWeightStock.setText("重量: " + weight + " " + unit);
        } else {
            tvWeightStock.setText("重量: " + NumberUtil.numberDeal2(stock.getWeight()) + " " + unit);
        }
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Any exception thrown while starting the image load is swallowed, leaving the image view
        // empty.
        try {
            Picasso
                    .with(mContext)
                    .load(stock.getImg_url())
                    .resize(DisplayUtil.dip2px(mContext, 43.5f), DisplayUtil.dip2px(mContext, 43.5f))
                    .into(imageView);
        } catch (Exception e) { }

        // A row starts checked when some selected product has the same product id and agent sale
        // id; the loop keeps scanning after a hit, but the result stays true.
        Boolean result = false;
        for (int i = 0; i < mContext.getProductBeen().size(); i++) {
            if (mContext.getProductBeen().get(i).getProduct_id().equals(stock.getProduct_id()) && mContext.getProductBeen().get(i).getAgent_sell_id().equals(stock.getAgent_sell_id())) {
                result = true;
            }
        }
        cbSelect.setChecked(result);
        // The listener is attached after setChecked, so restoring the state above does not fire
        // addBean or removeBean.
        cbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Single mode hands back a one-item list under STOCK_ARRAY with result code 1 and
                // closes the host, whatever the new checked state is.
                if (isSingle) {
                    List<ProductBean> productBeanList = new ArrayList<>();
                    productBeanList.add(ProductBean.init(stock, mContext.getDeal_type()));
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("STOCK_ARRAY", (Serializable) productBeanList);
                    intent.putExtras(bundle);
                    mContext.setResult(1, intent);
                    mContext.finish();
                } else {
                    if (isChecked) {
                        addBean(getItem(position), mContext.getDeal_type());
                    } else {
                        removeBean(getItem(position));
                    }
                }
            }
        });
        return returnView;
    }

    /**
     * Removes at most the first selected entry whose is_sell is "1" and whose product id and agent
     * sale id both match; the break keeps the index-based removal from skipping elements. The host
     * refreshes even when nothing matched.
     */
    public void removeBean(Stock2 stock) {
        for (int i = 0; i < mContext.getProductBeen().size(); i++) {
            if (mContext.getProductBeen().get(i).getIs_sell().equals("1")) {
                if (mContext.getProductBeen().get(i).getProduct_id().equals(stock.getProduct_id()) && mContext.getProductBeen().get(i).getAgent_sell_id().equals(stock.getAgent_sell_id())) {
                    mContext.getProductBeen().remove(i);
                    break;
                }
            }
        }
        mContext.refresh();
    }

    /**
     * Clearing any matching entry first keeps a stock from being listed twice; removeBean
     * refreshes once and this method refreshes again after the add.
     */
    public void addBean(Stock2 stock, Integer deal_type) {
        removeBean(stock);
        ProductBean bean = ProductBean.init(stock, deal_type);
        mContext.getProductBeen().add(bean);
        mContext.refresh();
    }
}
