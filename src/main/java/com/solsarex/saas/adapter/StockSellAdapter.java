/*
 * Shows one stock item per row with a type badge, name, thumbnail, cost price per unit, quick
 * code, package quantity and weight. getView reads each view through the holder, derives a price
 * unit suffix from the item's is_fixed kind, and returns convertView as given.
 */
package com.solsarex.saas.adapter;

import android.content.Context;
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

public class StockSellAdapter extends SimpleOneViewHolderBaseAdapter<Stock2> {

    private Context context;
    /**
     * This price suffix is shared across rows. It is reassigned only when is_fixed matches one of
     * the four kinds below; otherwise the previous row's value is reused.
     */
    private String unit;
    public StockSellAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getItemResource() {
        return R.layout.item_lv_stock_warn;
    }

    @Override
    public View getView(int position, View convertView, ViewHolder holder) {
        final Stock2 entity = getItem(position);
        ImageView iv_stock_sell_home_pic = (ImageView) holder.getView(R.id.iv_stock_sell_home_pic);
        RoundTextView textView = holder.getView(R.id.tv_goods_fixed);
        TextView tv_stock_sell_home_name = (TextView) holder.getView(R.id.tv_stock_sell_home_name);
        TextView tv_stock_sell_home_price = (TextView) holder.getView(R.id.tv_stock_sell_home_price);
        TextView tv_stock_sell_home_sku = (TextView) holder.getView(R.id.tv_stock_sell_home_sku);
        TextView tv_stock_sell_home_quantity = (TextView) holder.getView(R.id.tv_stock_sell_home_quantity);
        TextView tv_stock_sell_home_weight = (TextView) holder.getView(R.id.tv_stock_sell_home_weight);


        // The badge text and look are delegated to GoodUtil.setGoodFix using the same is_fixed
        // value.
        GoodUtil.setGoodFix(context, entity.getIs_fixed(), textView);

        tv_stock_sell_home_name.setText(entity.getName());

          /*
                   * 判断钱的单位
                   */
        if (TransformUtil.INSTANCE.isFixed(entity.getIs_fixed())){      //定装
            // The tests run in order and the first match wins. Fixed and fixed multi-unit items
            // are priced per package unit, while bulk and calibrated items are priced per
            // kilogram.
            unit = "/" + entity.getPackage_unit_name();
        }else if (TransformUtil.INSTANCE.isBulk(entity.getIs_fixed())){     //散装
            unit = "/公斤";

        }else if (TransformUtil.INSTANCE.isCalibration(entity.getIs_fixed())){      //标准
            unit = "/公斤";
        }else if (TransformUtil.INSTANCE.isFixedMultiUnit(entity.getIs_fixed())){      //多计量单位计件
            unit = "/" + entity.getPackage_unit_name();
        }


        //  ImgUrl 是分号隔开的url 取[0]为第一张图片；
        try {
            // Only the first of the semicolon-separated URLs is loaded, at a 43.5dp square. Any
            // exception here, including a null URL, is swallowed and clears the image view.
            String[] arrayOfURL = entity.getImg_url().split(";");
            Picasso.with(context).load(arrayOfURL[0])
                    .resize(DisplayUtil.dip2px(context, 43.5f), DisplayUtil.dip2px(context, 43.5f))
                    .into(iv_stock_sell_home_pic);
            iv_stock_sell_home_pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } catch (Exception e) {
            Picasso.with(context).cancelRequest(iv_stock_sell_home_pic);
            iv_stock_sell_home_pic.setImageDrawable(null);
        }


        //  列表价格显示成本价
        String strPrice;
        // The cost price is formatted by NumberUtil.numberDealPrice2_RMB before the suffix is
        // appended, for example "/公斤" for a bulk item.
        strPrice = NumberUtil.numberDealPrice2_RMB(entity.getCost_price()) + unit;
        tv_stock_sell_home_price.setText(strPrice);

        tv_stock_sell_home_sku.setText("速记码: " + entity.getSku());
        // Quantity and weight are printed as raw values, unlike the formatted price, and the
        // weight always carries the 公斤 label with no unit conversion.
        tv_stock_sell_home_quantity.setText("数量: " + entity.getPackage_() + " " + entity.getPackage_unit_name());

        tv_stock_sell_home_weight.setText("重量: " + entity.getWeight() + " 公斤");
        return convertView;

    }
}
