/*
 * Lists stock batches for purchase selection and returns the one the user taps to the calling
 * screen. Each row shows the stock's codes, package count and weight, and marks itself selected
 * when the owning StockBuySelectActivity's product list already holds the same product outside
 * agent sales with the same batch number. Tapping the select icon wraps a single ProductBean built
 * from the stock in a list, puts it in the result Intent under "STOCK_ARRAY" and finishes the
 * activity.
 */
package com.solsarex.saas.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.solsarex.saas.R;
import com.solsarex.saas.bean.ProductBean;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.event.Stock2;
import com.solsarex.saas.module.stock.StockBuySelectActivity;
import com.solsarex.saas.util.DisplayUtil;
import com.solsarex.saas.util.GoodUtil;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.view.roundview.RoundTextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StockBuySelectAdapter extends ArrayAdapter<Stock2> {

    private StockBuySelectActivity context;
    private View returnView ;
    /**
     * Read once when the adapter is created, so rows keep showing this unit name even if the
     * setting changes later.
     */
    private String unit = SystemSetting.getWeightUnitName();

    public StockBuySelectAdapter(Context context) {
        super(context, R.layout.item_stock_buy_select);
        this.context = (StockBuySelectActivity) context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Stock2 stock = getItem(position);
        // Each call inflates a new row and ignores convertView.
        returnView = LayoutInflater.from(context).inflate(R.layout.item_stock_buy_select, null);

        ImageView pic = (ImageView) returnView.findViewById(R.id.iv_pic);
        RoundTextView goodsFixedView = (RoundTextView) returnView.findViewById(R.id.tv_goods_fixed);
        TextView name = (TextView) returnView.findViewById(R.id.tv_name);
        TextView sku = (TextView) returnView.findViewById(R.id.tv_sku);
        TextView batchName = (TextView) returnView.findViewById(R.id.tv_batch_name);
        TextView integerStock = (TextView) returnView.findViewById(R.id.tv_number_stock);
        TextView weightStock = (TextView) returnView.findViewById(R.id.tv_weight_stock);
        ImageView select = (ImageView) returnView.findViewById(R.id.iv_select);

        GoodUtil.setGoodFix(context,stock.getIs_fixed(),goodsFixedView);
        name.setText(stock.getName());
        sku.setText("速记码: "+stock.getSku());
        batchName.setText(String.format("自营批次：%s",stock.getBatch_number()));
        integerStock.setText("数量: "+NumberUtil.numberDeal0(stock.getPackage_())+" "+stock.getPackage_unit_name());
        // With the kg setting on, the stored weight is shown as is; otherwise it is doubled first,
        // e.g. "3.5" becomes 7.0, then formatted by numberDeal2 and followed by the unit name.
        if(SystemSetting.isOpenKg()) {
            weightStock.setText("重量: "+NumberUtil.numberDeal2(stock.getWeight()) + " " + unit);
        } else {
            weightStock.setText("重量: "+NumberUtil.numberDeal2(NumberUtil.stringToFloat(stock.getWeight())*2+"") + " " + unit);
        }

        pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
        try {
            // Only the first ';'-separated URL is loaded, scaled to a 43.5dp square; any
            // exception, including one from a null URL, is swallowed.
            String[] split = stock.getImg_url().split(";");
            Picasso.with(context).load(split[0]).resize(DisplayUtil.dip2px(context, 43.5f), DisplayUtil.dip2px(context, 43.5f)).into(pic);
        } catch (Exception e){

        }

        boolean isSelect = false;
        // The loop does not stop at the first hit; isSelect ends true if any entry matches. An
        // entry counts when its product id equals the stock's, its agent_sell_id is null or "0",
        // and either both batch numbers are empty or the entry's batch number equals the stock's,
        // so an entry without a batch never matches a stock that has one.
        for(int i = 0 ; i < context.getProductBeen().size() ; i ++){
            if(context.getProductBeen().get(i).getProduct_id().equals(stock.getProduct_id())
                    && (context.getProductBeen().get(i).getAgent_sell_id() == null || context.getProductBeen().get(i).getAgent_sell_id().equals("0"))){
                if (TextUtils.isEmpty(context.getProductBeen().get(i).getBatch_number())) {
                    if (TextUtils.isEmpty(stock.getBatch_number())) {
                        isSelect = true;
                    }
                } else {
                    if (context.getProductBeen().get(i).getBatch_number().equals(stock.getBatch_number())){
                        isSelect = true;
                    }
                }
            }
        }

        if(isSelect) {
            select.setImageResource(R.mipmap.ic_button_select_02);
        } else {
            select.setImageResource(R.mipmap.ic_button_select_01);
        }

        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<ProductBean> list = new ArrayList<>() ;
                ProductBean productBean = ProductBean.init(stock,2);
                list.add(productBean);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("STOCK_ARRAY",(Serializable) list);
                intent.putExtras(bundle);
                // Result code 1 is used, not Activity.RESULT_OK (-1), so the caller must check for
                // 1.
                context.setResult(1,intent);
                context.finish();
            }
        });

        return returnView;
    }
}
