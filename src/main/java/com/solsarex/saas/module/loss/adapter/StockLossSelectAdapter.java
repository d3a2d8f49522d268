/*
 * Renders a list of own-stock Stock2 rows for StockLossSelectActivity, showing picture, quick
 * code, own batch, a quantity and weight formatted through the unit utilities, and a selection
 * mark. The shown rows are matched against the activity's getProductBeans list by product id and
 * batch number, and matching only happens for certain deal types. Taps either return a single new
 * bean as the activity result or go to the activity's readyAdd. removeBean lets the caller drop
 * matching beans from that shared list and then refreshes the activity.
 */
package com.solsarex.saas.module.loss.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralelin.cancertool.Util.ToastUtils;
import com.squareup.picasso.Picasso;
import com.solsarex.saas.R;
import com.solsarex.saas.bean.ProductBean;
import com.solsarex.saas.event.Stock2;
import com.solsarex.saas.module.loss.StockLossSelectActivity;
import com.solsarex.saas.util.DisplayUtil;
import com.solsarex.saas.util.GoodUtil;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.TransformUtil;
import com.solsarex.saas.util.UnitUtils;
import com.solsarex.saas.util.UnitUtils2;
import com.solsarex.saas.view.roundview.RoundTextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StockLossSelectAdapter extends ArrayAdapter<Stock2> {
    /**
     * The constructor casts its context to this activity, so any other context fails with
     * ClassCastException.
     */
    private StockLossSelectActivity mContext;
    private View returnView;
    private boolean isSingle;

    public void setSingle(boolean single) {
        isSingle = single;
    }

    public StockLossSelectAdapter(Context context) {
        super(context, R.layout.item_lv_stock_loss_select);
        mContext = (StockLossSelectActivity) context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Stock2 item = getItem(position);
        // Each call inflates a new row without a parent and ignores convertView.
        returnView = LayoutInflater.from(mContext).inflate(R.layout.item_lv_stock_loss_select, null);
        ImageView ivPic = (ImageView) returnView.findViewById(R.id.iv_pic);
        RoundTextView tvGoodsFixed = (RoundTextView) returnView.findViewById(R.id.tv_goods_fixed);
        ImageView ivSelected = (ImageView) returnView.findViewById(R.id.iv_selected);
        TextView tvName = (TextView) returnView.findViewById(R.id.tv_name);
        TextView tvSku = (TextView) returnView.findViewById(R.id.tv_sku);
        TextView tvBatch = (TextView) returnView.findViewById(R.id.tv_batch);
        TextView tvNumberStock = (TextView) returnView.findViewById(R.id.tv_number_stock);
        TextView tvWeightStock = (TextView) returnView.findViewById(R.id.tv_weight_stock);
        LinearLayout container = (LinearLayout) returnView.findViewById(R.id.container);


        ivPic.setScaleType(ImageView.ScaleType.CENTER_CROP);
        try {
            // Only the first of the ";"-separated image urls is shown
            String[] strings = item.getImg_url().split(";");
            Picasso
                    .with(mContext)
                    .load(strings[0])
                    .resize(DisplayUtil.dip2px(mContext, 43.5f), DisplayUtil.dip2px(mContext, 43.5f))
                    .into(ivPic);
        } catch (Exception e) {
        }

        GoodUtil.setGoodFix(mContext, item.getIs_fixed(), tvGoodsFixed);
        tvName.setText(item.getName());
        tvSku.setText(String.format("速记码：%s", item.getSku()));
        tvBatch.setText(String.format("自营批次：%s", item.getBatch_number()));
        // Both start at "0", so whichever line a branch does not fill still gets text, even though
        // that line is then hidden.
        String num = "0";
        String weight = "0";
        // Unlike the agent adapter, the visibility chosen in each branch is final. Fixed goods
        // show count only, bulk goods show weight only, and other types show both.
        if (TransformUtil.INSTANCE.isFixedMultiUnit(item.getIs_fixed())) {
            tvNumberStock.setVisibility(View.VISIBLE);
            tvWeightStock.setVisibility(View.GONE);
            num = item.getStock_package_show();
        } else if (TransformUtil.INSTANCE.isBulk(item.getIs_fixed())) {
            tvNumberStock.setVisibility(View.GONE);
            tvWeightStock.setVisibility(View.VISIBLE);
            weight = UnitUtils.getWeightWithUnit(item.getWeight()) + UnitUtils2.INSTANCE.getWeightUnit();
        } else if (TransformUtil.INSTANCE.isFixed(item.getIs_fixed())) {
            tvNumberStock.setVisibility(View.VISIBLE);
            tvWeightStock.setVisibility(View.GONE);
            num = NumberUtil.toStringDecimal(item.getPackage_()) + " " + item.getPackage_unit_name();
            weight = UnitUtils.getWeightWithUnit(item.getWeight()) + UnitUtils2.INSTANCE.getWeightUnit();
        } else {
            tvNumberStock.setVisibility(View.VISIBLE);
            tvWeightStock.setVisibility(View.VISIBLE);
            num = NumberUtil.toStringDecimal(item.getPackage_()) + " " + item.getPackage_unit_name();
            weight = UnitUtils.getWeightWithUnit(item.getWeight()) + UnitUtils2.INSTANCE.getWeightUnit();
        }

        tvNumberStock.setText(String.format("数量：%s", num));
        tvWeightStock.setText(String.format("重量：%s", weight));

        // The mark is only ever visible for the deal types that isSameGood checks; for any other
        // deal type, no row is marked.
        ivSelected.setVisibility(isSameGood(item) < 0 ? View.INVISIBLE : View.VISIBLE);

        container.setOnClickListener(v -> {
            // The limit of 100 blocks new products in both modes but still lets the user tap a row
            // that is already selected.
            if (mContext.getProductBeans().size() >= 100 && isSameGood(item) < 0) {
                ToastUtils.showShort("最多只能添加100个商品");
                return;

            }


            // Single mode returns only the tapped stock as a new one-element list under
            // "STOCK_ARRAY" with result code 1, then closes the activity.
            if (isSingle) {
                List<ProductBean> list = new ArrayList<>();
                list.add(ProductBean.init(item, mContext.getDeal_type()));
                Intent intent = new Intent();
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("STOCK_ARRAY", (Serializable) list);
                intent.putExtras(mBundle);
                mContext.setResult(1, intent);
                mContext.finish();
            } else {

                addBean(getItem(position), mContext.getDeal_type());
            }
        });


        return returnView;
    }

    /**
     * Removes selected beans matching this stock. For own stock (agent sell id null or "0"), at most one
     * bean is removed: the same product with an equal non-empty batch, or with both batches empty.
     * For agent stock, beans with the same product and agent sell id are removed. The activity is
     * refreshed afterwards.
     */
    public void removeBean(Stock2 stock2) {
        // The first test handles own stock, meaning an agent sell id that is null or "0". It
        // removes at most one bean and then stops the loop. The second test handles agent stock
        // and removes beans whose product id and agent sell id both match, and then the loop keeps
        // going.
        for (int i = 0; i < mContext.getProductBeans().size(); i++) {
            List<ProductBean> list = mContext.getProductBeans();
            if (
                    list.get(i).getProduct_id().equals(stock2.getProduct_id()) &&
                            (list.get(i).getAgent_sell_id() == null || list.get(i).getAgent_sell_id().equals("0"))
                    ) {
                // A batch match needs both batch numbers non-empty and equal. A bean with an empty
                // batch only matches a stock whose batch is also empty, and an empty batch never
                // matches a non-empty one.
                if (!TextUtils.isEmpty(list.get(i).getBatch_number()) && !TextUtils.isEmpty(stock2.getBatch_number()) &&
                        list.get(i).getBatch_number().equals(stock2.getBatch_number())
                        ) {
                    mContext.getProductBeans().remove(i);
                    break;
                } else if (TextUtils.isEmpty(list.get(i).getBatch_number()) && TextUtils.isEmpty(stock2.getBatch_number())) {
                    mContext.getProductBeans().remove(i);
                    break;
                }
            }
            if (
                    list.get(i).getAgent_sell_id() != null &&
                            !list.get(i).getAgent_sell_id().equals("0")
                            && list.get(i).getProduct_id().equals(stock2.getProduct_id()) &&
                            list.get(i).getAgent_sell_id().equals(stock2.getAgent_sell_id())
                    ) {
                mContext.getProductBeans().remove(i);
            }
        }
        // Called even when nothing was removed.
        mContext.refresh();
    }

    /**
     * Public so the activity can add a stock directly. A matching existing bean is passed with the
     * third flag true; otherwise a newly built bean is passed with the flag false.
     */
    public void addBean(Stock2 stock2, Integer deal_type) {
        int index = isSameGood(stock2);
        ProductBean bean;
        if (index >= 0) {
            bean = mContext.getProductBeans().get(index);
            mContext.readyAdd(bean, false, true);
        } else {
            bean = ProductBean.init(stock2, deal_type);
            mContext.readyAdd(bean, false, false);
        }

    }


    /**
     * Returns the index of the selected own-stock product with the same product id and batch, or -1.
     */
    private int isSameGood(Stock2 newA) {
        int isSame = -1;
        for (int i = 0; i < mContext.getProductBeans().size(); i++) {
            // Outside deal types 3, 4, 5, 6 and 8 this never matches, so -1 is returned and every
            // tap builds a new bean. With no break, the last matching index wins.
            if ((mContext.getDeal_type() == 4 || mContext.getDeal_type() == 6 || mContext.getDeal_type() == 5 || mContext.getDeal_type() == 8 || mContext.getDeal_type() == 3)&&
                    mContext.getProductBeans().get(i).getProduct_id().equals(newA.getProduct_id()) &&
                    (mContext.getProductBeans().get(i).getAgent_sell_id() == null ||
                            mContext.getProductBeans().get(i).getAgent_sell_id().equals("0")) &&
                    (TextUtils.isEmpty(mContext.getProductBeans().get(i).getBatch_number()) ? TextUtils.isEmpty(newA.getBatch_number()) :
                            mContext.getProductBeans().get(i).getBatch_number().equals(newA.getBatch_number()))) {
                isSame = i;
            }
        }
        return isSame;
    }
}
