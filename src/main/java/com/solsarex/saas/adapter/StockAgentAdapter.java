/*
 * Binds a row for each stock item in the owner's goods list. Each row loads the goods image with
 * Picasso, shows a badge for the goods kind, and prints the price followed by a unit chosen from
 * that kind, plus labelled batch, quantity, weight, owner and stock-in time. The unit is worked
 * out in getView before the price text that uses it is set.
 */
package com.solsarex.saas.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralelin.cancertool.Base.SimpleOneViewHolderBaseAdapter;
import com.squareup.picasso.Picasso;
import com.solsarex.saas.R;
import com.solsarex.saas.event.Stock2;
import com.solsarex.saas.util.DisplayUtil;
import com.solsarex.saas.util.GoodUtil;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.TransformUtil;
import com.solsarex.saas.view.roundview.RoundTextView;

/**
 * 类的作用：货主上货 Adapter
 */

public class StockAgentAdapter extends SimpleOneViewHolderBaseAdapter<Stock2> {

    private Context context;
    /**
     * Per-unit suffix appended to the price; set in getView from the goods kind before the price
     * text is built.
     */
    private String unit;

    public StockAgentAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getItemResource() {
        return R.layout.item_lv_stock_agent_home;
    }

    @Override
    public View getView(int position, View convertView, ViewHolder holder) {

        Stock2 stock = getItem(position);
        /**
         * 初始化控件
         */
        ImageView ivModel = (ImageView) holder.getView(R.id.iv_stock_agent_home_pic);
        RoundTextView roundTextView = (RoundTextView) holder.getView(R.id.tv_goods_fixed);
        TextView tvModelNumber = (TextView) holder.getView(R.id.tv_stock_agent_home_name);
        TextView tvModelPrice = (TextView) holder.getView(R.id.tv_stock_agent_home_price);
        TextView tvModelSerial = (TextView) holder.getView(R.id.tv_stock_agent_home_sku);
        TextView tvModelQuantity = (TextView) holder.getView(R.id.tv_stock_agent_home_quantity);
        TextView tvModelWeight = (TextView) holder.getView(R.id.tv_stock_agent_home_weight);
        TextView tvModelOwnerName = (TextView) holder.getView(R.id.tv_stock_agent_home_owner);
        TextView tvModelGetDate = (TextView) holder.getView(R.id.tv_stock_agent_home_get_date);

        // The badge text and style for the goods kind come from GoodUtil, applied to the round
        // text view.
        GoodUtil.setGoodFix(context, stock.getIs_fixed(), roundTextView);

        //填充数据

        tvModelNumber.setText(stock.getName());
        // 单位转换
        if (TransformUtil.INSTANCE.isFixed(stock.getIs_fixed())) {
            // Fixed and fixed multi-unit goods are priced per package unit name, e.g. "/箱" for a
            // unit named 箱; bulk and calibration goods are priced per kilogram.
            unit = "/" + stock.getPackage_unit_name();
        } else if (TransformUtil.INSTANCE.isBulk(stock.getIs_fixed())) {
            unit = "/公斤";
        } else if (TransformUtil.INSTANCE.isCalibration(stock.getIs_fixed())) {
            unit = "/公斤";
        } else if (TransformUtil.INSTANCE.isFixedMultiUnit(stock.getIs_fixed())) {
            unit = "/" + stock.getPackage_unit_name();
        }

        try
        {
            // The image is resized to a square of 87 / 2 = 43.5 dp on each side, converted to
            // pixels by DisplayUtil.dip2px, then center-cropped.
            Picasso.with(context)
                    .load(stock.getImg_url())
                    .resize(DisplayUtil.dip2px(context, 87 / 2.0f), DisplayUtil.dip2px(context, 87 / 2.0f))
                    .into(ivModel);
            ivModel.setScaleType(ImageView.ScaleType.CENTER_CROP);


        } catch (Exception e) {
            Log.w("StockAgentAdapter", "image load failed", e);
            // On a failed load the pending request is cancelled and the view cleared, so a
            // recycled row does not keep another item's picture.
            Picasso.with(context).cancelRequest(ivModel);
            ivModel.setImageDrawable(null);

        }

        // The price goes through numberDealPrice2_RMB and then gets the unit suffix built above.
        tvModelPrice.setText(NumberUtil. numberDealPrice2_RMB(stock.getPrice())+unit);
        tvModelSerial.setText("批次号: " + stock.getContainer_no());
        tvModelQuantity.setText(  "数量: " + stock.getPackage_() +" 件");
        tvModelWeight.setText("重量: " + stock.getWeight() +" 公斤");
        tvModelOwnerName.setText("货主: " + stock.getOwner_name());
        tvModelGetDate.setText("入库时间: " + stock.getCreate_time());

        return convertView;
    }
}
