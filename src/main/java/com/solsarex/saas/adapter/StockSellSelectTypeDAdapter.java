/*
 * Binds stock rows in a product picker hosted by StockSelectTypeDActivity. The constructor casts
 * its context to that activity, so no other host works. Each getView call inflates a new row and
 * fills it with the picture, fixed tag, name, code and a quantity or weight text chosen by the
 * goods kind, then attaches a click handler. In multiple mode a tap toggles the product in two
 * index-aligned lists of ids and names and redraws the list. In single mode a tap hands the stock
 * back to the activity and closes it.
 */
package com.solsarex.saas.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.solsarex.saas.R;
import com.solsarex.saas.event.Stock2;
import com.solsarex.saas.module.stock.StockSelectTypeDActivity;
import com.solsarex.saas.util.DisplayUtil;
import com.solsarex.saas.util.GoodUtil;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.TransformUtil;
import com.solsarex.saas.util.UnitUtils;
import com.solsarex.saas.util.UnitUtils2;
import com.solsarex.saas.view.roundview.RoundTextView;

import java.util.ArrayList;
import java.util.List;

public class StockSellSelectTypeDAdapter extends ArrayAdapter<Stock2> {


    private StockSelectTypeDActivity context;
    private View returnView;
    private boolean isMultiple;

    /**
     * These are parallel lists: the name at index i belongs to the id at index i, so every add and
     * remove touches both at the same position. Selection is keyed by product_id, not by row
     * position.
     */
    private List<String> productIdSelectList = new ArrayList<>();
    private List<String> productNameSelectList = new ArrayList<>();

    public StockSellSelectTypeDAdapter(Context context, boolean isMultiple) {
        super(context, R.layout.item_lv_stock_sell_select_type_d);
        this.context = (StockSelectTypeDActivity) context;
        this.isMultiple = isMultiple;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Stock2 item = getItem(position);
        returnView =  LayoutInflater.from(context).inflate(R.layout.item_lv_stock_sell_select_type_d, null);

        ImageView ivPic = returnView.findViewById(R.id.iv_pic);
        RoundTextView tvGoodsFixed = returnView.findViewById(R.id.tv_goods_fixed);
        TextView tvName = returnView.findViewById(R.id.tv_name);
        TextView tvSku = returnView.findViewById(R.id.tv_sku);
        TextView tvBatch = returnView.findViewById(R.id.tv_batch);
        TextView tvNumber = returnView.findViewById(R.id.tv_number_stock);
        TextView tvWeight = returnView.findViewById(R.id.tv_weight_stock);
        ImageView ivCheck = returnView.findViewById(R.id.iv_check);

        ivPic.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Only the first ';'-separated entry of img_url is loaded, scaled to a 43.5dp square. A
        // null url or any exception while loading is caught here and leaves the picture unset.
        try {
            String[] split = item.getImg_url().split(";");
            Picasso.with(context).load(split[0]).resize(DisplayUtil.dip2px(context, 43.5f), DisplayUtil.dip2px(context, 43.5f)).into(ivPic);
        }catch (Exception e){

        }


        GoodUtil.setGoodFix(context, item.getIs_fixed(), tvGoodsFixed);




        tvName.setText(item.getName());
        tvSku.setText(String.format("速记码：%s", item.getSku()));

        String number = "0";
        String weight = "0";
        // The goods kind read from is_fixed picks the text. Multi-unit fixed goods show only the
        // preformatted package stock and set the batch line. Bulk goods show only the weight.
        // Fixed goods and any other kind show both the package count with its unit name and the
        // weight with the current weight unit. Branches other than the first leave tvBatch as
        // inflated.
        if (TransformUtil.INSTANCE.isFixedMultiUnit(item.getIs_fixed())){
            tvNumber.setVisibility(View.VISIBLE);
            tvWeight.setVisibility(View.GONE);

            number = item.getStock_package_show();

            tvBatch.setText(String.format("自营批次：%s", item.getBatch_number()));
        } else if (TransformUtil.INSTANCE.isBulk(item.getIs_fixed())){
            tvNumber.setVisibility(View.GONE);
            tvWeight.setVisibility(View.VISIBLE);

            weight = UnitUtils.getWeightWithUnit(item.getWeight()) + UnitUtils2.INSTANCE.getWeightUnit();
        } else if (TransformUtil.INSTANCE.isFixed(item.getIs_fixed())){
            tvNumber.setVisibility(View.VISIBLE);
            tvWeight.setVisibility(View.VISIBLE);

            number = NumberUtil.toStringDecimal(item.getPackage_()) + " " + item.getPackage_unit_name();
            weight = UnitUtils.getWeightWithUnit(item.getWeight()) + UnitUtils2.INSTANCE.getWeightUnit();
        }else {
            tvNumber.setVisibility(View.VISIBLE);
            tvWeight.setVisibility(View.VISIBLE);

            number = NumberUtil.toStringDecimal(item.getPackage_()) + " " + item.getPackage_unit_name();
            weight = UnitUtils.getWeightWithUnit(item.getWeight()) + UnitUtils2.INSTANCE.getWeightUnit();
        }


        tvNumber.setText(String.format("数量：%s", number));
        tvWeight.setText(String.format("重量：%s", weight));


        // In multiple mode the check mark is visible only when this row's product_id is already in
        // the selected id list. Single mode never shows it.
        if (isMultiple) {
            ivCheck.setVisibility(View.VISIBLE);
            boolean isExist = false;
            for (String s : productIdSelectList) {
                if (s.equals(item.getProduct_id())) {
                    isExist = true;
                    break;
                }
            }
            if (isExist) {
                ivCheck.setVisibility(View.VISIBLE);
            } else {
                ivCheck.setVisibility(View.GONE);
            }
        }else {
            ivCheck.setVisibility(View.GONE);
        }

        // Multiple-mode example: with ids ["a","b"] and names ["A","B"], tapping the row for "a"
        // finds index 0 and removes from both lists, leaving ["b"] and ["B"]. Tapping a row for
        // "c" appends "c" and its name. notifyDataSetChanged then redraws the rows so their check
        // marks follow.
        returnView.setOnClickListener(v -> {
            if (isMultiple) {
                boolean isExist = false;
                int index = 0;
                for (int i = 0; i < productIdSelectList.size(); i++) {
                    if ( productIdSelectList.get(i).equals( item.getProduct_id())){
                        isExist = true;
                        index = i;
                        break;
                    }
                }

                if (isExist) {
                    productIdSelectList.remove(index);
                    productNameSelectList.remove(index);
                }else {
                    productIdSelectList.add(item.getProduct_id());
                    productNameSelectList.add(item.getName());
                }

                notifyDataSetChanged();
            }else {
                // The chosen Stock2 is sent under the key PRODUCT with result code 1, so whoever
                // reads the result must use the same key and code.
                Intent data = new Intent();
                data.putExtra("PRODUCT", item);
                context.setResult(1, data);
                context.finish();
            }
        });

        return returnView;
    }

    /**
     * Keeps the given list itself, not a copy, so later taps add to and remove from the caller's
     * list. Set ids and names with lists of equal length and matching order, or the removal by
     * shared index pairs the wrong entries.
     */
    public void setProductIdSelectList(List<String> productIds){
        productIdSelectList = productIds;
    }


    public void setProductNameSelectList(List<String> productNames){
        productNameSelectList = productNames;
    }
}
