/*
 * Renders self-operated stock rows for the same goods picker host and mirrors the host's
 * selected-product list in each row's checkbox. A row starts checked only when the host's deal
 * type is 4, 5, 6 or 8 and a selected entry matches on product id and batch number. A checkbox
 * change either returns one pick and closes the host, or goes through addBean and removeBean.
 * Those two edit the host's list in place and then ask it to refresh.
 */
package com.solsarex.saas.module.agent.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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

public class SelfEmployedGoodsAdapter extends ArrayAdapter<Stock2> {

    private AgentSelectGoodsActivity mContext;
    private View returnView;
    private boolean isSingle;
    private String unit = SystemSetting.getWeightUnitName();

    public SelfEmployedGoodsAdapter(Context context) {
        super(context, R.layout.item_self_employed_goods);
        mContext = (AgentSelectGoodsActivity) context;
    }

    public void setSingle(boolean single) {
        isSingle = single;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Stock2 stock = getItem(position);
        // Each call inflates a new row and ignores convertView, so no listener survives from a
        // previously shown item.
        returnView = LayoutInflater.from(mContext).inflate(R.layout.item_self_employed_goods, null);
        ImageView imageView = returnView.findViewById(R.id.iv_pic);
        RoundTextView tv_goods_fixed = returnView.findViewById(R.id.tv_goods_fixed);
        TextView tvName = returnView.findViewById(R.id.box_code);
        TextView tvSku = returnView.findViewById(R.id.tv_sku);
        TextView tvBatch = returnView.findViewById(R.id.tv_batch);
        TextView tvNumberStock = returnView.findViewById(R.id.tv_number_stock);
        TextView tvWeightStock = returnView.findViewById(R.id.tv_weight_stock);
        CheckBox cbSelect = returnView.findViewById(R.id.cb_select);

        GoodUtil.setGoodFix(mContext, stock.getIs_fixed(), tv_goods_fixed);

        tvName.setText(stock.getName());
        tvSku.setText("速记码: " + stock.getSku());
        // String.format renders a null batch number as the text null.
        tvBatch.setText(String.format("自营批次：%s", stock.getBatch_number()));

        // Uses the same type-driven visibility as the sales list: multi-unit fixed shows the
        // preformatted count, bulk shows only weight, plain fixed shows only count, and other
        // types show both.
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

        // With the kg setting off, the weight is doubled first, so "2.25" becomes 4.5 before
        // numberDeal2 formats it.
        if (!SystemSetting.isOpenKg()) {
            String weight = NumberUtil.numberDeal2((NumberUtil.stringToFloat(stock.getWeight()) * 2) + "");
            tvWeightStock.setText("重量: " + weight + " " + unit);
        } else {
            tvWeightStock.setText("重量: " + NumberUtil.numberDeal2(stock.getWeight()) + " " + unit);
        }
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        try {
            // Only the first of the semicolon-separated image URLs is loaded, so "a.jpg;b.jpg"
            // loads a.jpg. A null URL or any load error ends in the empty catch.
            String img_url[] = stock.getImg_url().split(";");
            Picasso
                    .with(mContext)
                    .load(img_url[0])
                    .resize(DisplayUtil.dip2px(mContext, 43.5f), DisplayUtil.dip2px(mContext, 43.5f))
                    .into(imageView);
        } catch (Exception e) { }

        Boolean result = false;
        for (int i = 0; i < mContext.getProductBeen().size(); i++) {
            // The deal type test does not depend on the entry, so under any other deal type no row
            // starts checked.
            if (mContext.getDeal_type() == 4 || mContext.getDeal_type() == 6 || mContext.getDeal_type() == 5 || mContext.getDeal_type() == 8) {
                if (mContext.getProductBeen().get(i).getProduct_id().equals(stock.getProduct_id())) {
                    // An empty batch on the selected entry matches only an empty batch on the
                    // stock; otherwise the two strings must be equal. Unlike the sales list, agent
                    // sale id is not compared here.
                    if (TextUtils.isEmpty(mContext.getProductBeen().get(i).getBatch_number()) ? TextUtils.isEmpty(stock.getBatch_number()) : mContext.getProductBeen().get(i).getBatch_number().equals(stock.getBatch_number())) {
                        result = true;
                    }
                }
            }
        }
        cbSelect.setChecked(result);
        // Attached after setChecked, so restoring the state does not trigger addBean or
        // removeBean.
        cbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Single mode returns a one-item list under STOCK_ARRAY with result code 1 and
                // finishes the host, whether the box was ticked or unticked.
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
                        addBean(stock, mContext.getDeal_type());
                    } else {
                        removeBean(stock);
                    }
                }
            }
        });
        return returnView;
    }

    /**
     * Removes at most the first entry with the same product id and agent sale id "0" whose batch
     * numbers are both empty or both equal. One empty and one set never match: a stored batch ""
     * and a stock batch "B1" leave the list unchanged.
     */
    public void removeBean(Stock2 stock) {
        for (int i = 0; i < mContext.getProductBeen().size(); i++) {
            // The break right after each remove keeps the index from skipping elements of this
            // shared list.
            List<ProductBean> list = mContext.getProductBeen();
            if (list.get(i).getProduct_id().equals(stock.getProduct_id()) && list.get(i).getAgent_sell_id().equals("0")) {
                if (!TextUtils.isEmpty(list.get(i).getBatch_number()) && !TextUtils.isEmpty(stock.getBatch_number())) {
                    if (list.get(i).getBatch_number().equals(stock.getBatch_number())) {
                        mContext.getProductBeen().remove(i);
                        break;
                    }
                } else if (TextUtils.isEmpty(list.get(i).getBatch_number()) && TextUtils.isEmpty(stock.getBatch_number())) {
                    mContext.getProductBeen().remove(i);
                    break;
                }
            }
        }
        mContext.refresh();
    }

    /**
     * Any entry that removeBean matches is dropped before the new bean is appended, and the host
     * refreshes once in each step.
     */
    public void addBean(Stock2 stock, Integer deal_type) {
        removeBean(stock);
        ProductBean bean = ProductBean.init(stock, deal_type);
        mContext.getProductBeen().add(bean);
        mContext.refresh();
    }
}
