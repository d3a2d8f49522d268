/*
 * Renders a list of Stock2 rows, each with name, container number, a quantity or weight line
 * chosen by the product's is_fixed type, a picture and a mark showing whether the row is already
 * selected. The adapter reads and changes the selection held by the hosting
 * StockLossSelectActivity through getProductBeans, getDeal_type and readyAdd. A row counts as
 * selected when a bean in that list has the same product id and agent sell id. In single mode, a
 * tap returns one freshly built bean to the caller and closes the activity; otherwise the tap is
 * handed to readyAdd.
 */
package com.solsarex.saas.module.loss.adapter;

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

import com.dralelin.cancertool.Util.ToastUtils;
import com.squareup.picasso.Picasso;
import com.solsarex.saas.R;
import com.solsarex.saas.bean.ProductBean;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.event.Stock2;
import com.solsarex.saas.module.loss.StockLossSelectActivity;
import com.solsarex.saas.util.DisplayUtil;
import com.solsarex.saas.util.GoodUtil;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.TransformUtil;
import com.solsarex.saas.view.roundview.RoundTextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StockAgentLossSelectAdapter extends ArrayAdapter<Stock2>{
    /**
     * Set by casting the constructor's context, so the adapter must be created by a
     * StockLossSelectActivity or construction throws ClassCastException.
     */
    private StockLossSelectActivity mContext;
    /**
     * Overwritten on every getView call, so it only ever holds the most recently built row.
     */
    private View returnView;
    /**
     * Read once in the constructor, so a weight unit setting changed later is not shown until a
     * new adapter is created.
     */
    private String unit;
    private boolean isSingle;

    public void setSingle(boolean single) {
        isSingle = single;
    }

    public StockAgentLossSelectAdapter(Context context) {
        super(context, R.layout.item_lv_stock_agent_loss_select);
        mContext = (StockLossSelectActivity) context;
        unit = SystemSetting.getWeightUnitName();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Stock2 item = getItem(position);

        // A new row is inflated on each call and convertView is ignored, so rows are never
        // recycled and every view lookup below runs again for each row.
        returnView = LayoutInflater.from(mContext).inflate(R.layout.item_lv_stock_agent_loss_select, null);
        ImageView ivPic = (ImageView) returnView.findViewById(R.id.iv_pic);
        ImageView ivSelected = (ImageView) returnView.findViewById(R.id.iv_selected);
        RoundTextView tvGoodsFixed = (RoundTextView) returnView.findViewById(R.id.tv_goods_fixed);
        TextView tvName = (TextView) returnView.findViewById(R.id.tv_name);
        TextView tvSku = (TextView) returnView.findViewById(R.id.tv_sku);
        TextView tvNumberStock = (TextView) returnView.findViewById(R.id.tv_number_stock);
        TextView tvWeightStock = (TextView) returnView.findViewById(R.id.tv_weight_stock);
        LinearLayout container = (LinearLayout) returnView.findViewById(R.id.container);

        GoodUtil.setGoodFix(mContext, item.getIs_fixed(), tvGoodsFixed);
        tvName.setText(item.getName());
        tvSku.setText("批次号: " + item.getContainer_no());
        // Multi-unit goods show only the prepared stock_package_show text, bulk goods show only
        // weight, and fixed and all other types show the package count followed by the package
        // unit name.
        if(TransformUtil.INSTANCE.isFixedMultiUnit(item.getIs_fixed())){
            tvNumberStock.setVisibility(View.VISIBLE);
            tvWeightStock.setVisibility(View.GONE);
            tvNumberStock.setText("数量: " + item.getStock_package_show());
        }else if(TransformUtil.INSTANCE.isBulk(item.getIs_fixed())){
            tvNumberStock.setVisibility(View.GONE);
            tvWeightStock.setVisibility(View.VISIBLE);

        }else if(TransformUtil.INSTANCE.isFixed(item.getIs_fixed())){
            tvNumberStock.setVisibility(View.VISIBLE);
            tvWeightStock.setVisibility(View.GONE);
            tvNumberStock.setText("数量: " + NumberUtil.toStringDecimal(item.getPackage_()) + " " + item.getPackage_unit_name());
        }else{
            tvNumberStock.setVisibility(View.VISIBLE);
            tvWeightStock.setVisibility(View.GONE);
            tvNumberStock.setText("数量: " + NumberUtil.toStringDecimal(item.getPackage_()) + " " + item.getPackage_unit_name());
            // In the fallback branch the weight line is turned back on, so goods of unlisted types
            // show both count and weight.
            tvWeightStock.setVisibility(View.VISIBLE);
        }
        // With the setting off, the stored weight is doubled before formatting; for example "1.5"
        // becomes the float 3.0, then the string "3.0", and numberDeal2 formats that string.
        if (!SystemSetting.isOpenKg()) {
            tvWeightStock.setText("重量: " + NumberUtil.numberDeal2("" + (NumberUtil.stringToFloat(item.getWeight()) * 2)) + " " + unit);
        } else {
            tvWeightStock.setText("重量: " + NumberUtil.numberDeal2(item.getWeight()) + " " + unit);

        }
        // This overrides the visibility chosen above, so weight ends up hidden only for multi-unit
        // goods and is shown for fixed goods as well.
        tvWeightStock.setVisibility(TransformUtil.INSTANCE.isFixedMultiUnit(item.getIs_fixed())?View.GONE:View.VISIBLE);
        ivPic.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Any exception while starting the image load is swallowed, which leaves the row without a
        // picture.
        try {
            Picasso
                    .with(mContext)
                    .load(item.getImg_url())
                    .resize(DisplayUtil.dip2px(mContext, 43.5f), DisplayUtil.dip2px(mContext, 43.5f))
                    .into(ivPic);
        } catch (Exception e) {
        }

        // INVISIBLE rather than GONE keeps the space for the mark, so rows line up whether or not
        // they are selected.
        ivSelected.setVisibility(isSameGood(item)<0?View.INVISIBLE:View.VISIBLE);

        container.setOnClickListener(v -> {
            // Selection is capped at 100 products. The check runs before both modes, so single
            // mode is also blocked once 100 are selected, unless this row is already selected.
            if(mContext.getProductBeans().size() >= 100 && isSameGood(item) < 0){
                ToastUtils.showShort("最多只能添加100个商品");
                return;

            }


            // Single mode sends a new one-element list under "STOCK_ARRAY" with result code 1 and
            // does not touch the activity's existing selection.
            if(isSingle){
                List<ProductBean> list = new ArrayList<>();
                list.add(ProductBean.init(item,mContext.getDeal_type()));
                Intent intent = new Intent();
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("STOCK_ARRAY",(Serializable) list);
                intent.putExtras(mBundle);
                mContext.setResult(1,intent);
                mContext.finish();
            }else {

                // Reads the item again by position when the tap happens, not the item captured
                // when the row was built.
                addBean(getItem(position),mContext.getDeal_type());
            }
        });


        return returnView;
    }

    /**
     * When the stock is already selected, the existing bean is passed with the third flag true;
     * otherwise a new bean is built for the current deal type and passed with the flag false.
     */
    private void  addBean(Stock2 stock2,Integer deal_type){
        int index = isSameGood(stock2);
        ProductBean bean;
        if(index>=0){
            bean = mContext.getProductBeans().get(index);
            mContext.readyAdd(bean,false,true);
        }else{
            bean = ProductBean.init(stock2,deal_type);
            mContext.readyAdd(bean,false,false);
        }

    }


    /**
     * Returns the index of the selected product with the same product and agent sell id, or -1.
     */
    private int isSameGood(Stock2 newA) {
        int isSame = -1;
        for (int i = 0; i < mContext.getProductBeans().size(); i++) {
            // A null agent sell id on the selected bean matches only a null agent sell id on the
            // stock, so a null never equals "0" here.
            if (
                    mContext.getProductBeans().get(i).getProduct_id().equals(newA.getProduct_id()) &&
                            (mContext.getProductBeans().get(i).getAgent_sell_id() == null
                                    ? newA.getAgent_sell_id() == null
                                    : mContext.getProductBeans().get(i).getAgent_sell_id().equals(newA.getAgent_sell_id()))
                    ) {

                // There is no break, so if several beans match, the last index is returned.
                // Selected beans need non-null product ids because equals is called
                // on them.
                isSame = i;
            }
        }
        return isSame;
    }


}
