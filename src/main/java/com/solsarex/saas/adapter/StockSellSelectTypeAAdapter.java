/*
 * Renders each stock row of a selection screen backed by StockSelectTypeAActivity and keeps the
 * activity's product list in step with taps on the row. getView shows the stock's details, looks
 * for an existing product entry for the same good with GoodUtil.isSameGood and, if one is found,
 * shows its quantities and price through load. Three tap targets change the list: remove deletes
 * the entry, view_select opens a keyboard that replaces it, and view_select_default adds a new
 * entry only when none exists. Each change is followed by notifyDataSetChanged and
 * context.refresh, so this list and the activity redraw from the same product list.
 */
package com.solsarex.saas.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.solsarex.saas.R;
import com.solsarex.saas.bean.ProductBean;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.event.Stock2;
import com.solsarex.saas.module.stock.StockSelectTypeAActivity;
import com.solsarex.saas.util.DisplayUtil;
import com.solsarex.saas.util.GoodUtil;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.ToastUtil;
import com.solsarex.saas.util.TransformUtil;
import com.solsarex.saas.util.UnitUtils;
import com.solsarex.saas.util.UnitUtils2;
import com.solsarex.saas.view.keyboard.KeyboardHelper;
import com.solsarex.saas.view.roundview.RoundTextView;

public class StockSellSelectTypeAAdapter extends ArrayAdapter<Stock2> {
    /**
     * Cast from the constructor argument, so only a StockSelectTypeAActivity can host this
     * adapter.
     */
    private StockSelectTypeAActivity context;
    private View returnView;
    /**
     * A single KeyboardHelper used by every row for removing, confirming and editing entries in
     * the activity's list.
     */
    private KeyboardHelper helperGive;

    public StockSellSelectTypeAAdapter(Context context){
        super(context, R.layout.item_lv_stock_sell_select_type_c);
        this.context = (StockSelectTypeAActivity) context;
        helperGive = new KeyboardHelper();
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Stock2 stock =getItem(position);
        // Each call inflates a new row and ignores convertView, so every listener below is bound
        // afresh to this position's stock.
        returnView = LayoutInflater.from(context).inflate(R.layout.item_lv_stock_sell_select_type_c,null);
        ImageView iv_head=(ImageView)returnView.findViewById(R.id.iv_pic);
        RoundTextView tv_goods_fixed = (RoundTextView) returnView.findViewById(R.id.tv_goods_fixed);
        TextView tv_goods_name =(TextView)returnView.findViewById(R.id.tv_name);
        TextView tv_sku =(TextView)returnView.findViewById(R.id.tv_sku);
        TextView tv_batch=(TextView)returnView.findViewById(R.id.tv_batch);
        TextView tv_number_stock=(TextView)returnView.findViewById(R.id.tv_number_stock);
        TextView tv_weight_stock=(TextView)returnView.findViewById(R.id.tv_weight_stock);

        RelativeLayout rl_etdit_data=(RelativeLayout) returnView.findViewById(R.id.rl_etdit_data);
        TextView tv_number =(TextView) returnView.findViewById(R.id.tv_number);
        TextView tv_weight =(TextView)returnView.findViewById(R.id.tv_weight);
        TextView tv_tare =(TextView)returnView.findViewById(R.id.tv_tare);
        TextView tv_price =(TextView)returnView.findViewById(R.id.tv_price);
        ImageView iv_remove=(ImageView)returnView.findViewById(R.id.iv_remove);
        // The remove icon is shown on every row, even when the good has no entry in the list.
        iv_remove.setVisibility(View.VISIBLE);
        View rl_cover= returnView.findViewById(R.id.rl_cover);
        View view_select=returnView.findViewById(R.id.view_select);
        View view_select_default=returnView.findViewById(R.id.view_select_default) ;

        iv_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new bean built from the stock and the current deal type is handed to
                // removeBean as the key; which entry it matches is decided by the helper.
                helperGive.removeBean(context.getProductBeen(),ProductBean.init(stock,context.getDeal_type()));
                notifyDataSetChanged();
                context.refresh();
            }
        });

        iv_head.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The whole img_url is loaded as one address at 43.5dp square; any exception thrown here
        // is ignored and the image stays empty.
        try {
            Picasso.with(context).load(stock.getImg_url()).resize(DisplayUtil.dip2px(context, 43.5f), DisplayUtil.dip2px(context, 43.5f)).into(iv_head);
        }catch (Exception e){

        }
        tv_goods_name.setText(stock.getName());
        GoodUtil.setGoodFix(context,stock.getIs_fixed(),tv_goods_fixed);
        tv_sku.setText(String.format("速记码：%s",stock.getSku()));
        tv_batch.setText(String.format("自营批次：%s",stock.getBatch_number()));
        String number ;
        String weight ;
        // Multi-unit fixed goods show only the package text and bulk goods only weight, while the
        // other kinds show count with unit plus weight; the last two branches are identical.
        if(TransformUtil.INSTANCE.isFixedMultiUnit(stock.getIs_fixed())){
            tv_number_stock.setVisibility(View.VISIBLE);
            tv_weight_stock.setVisibility(View.GONE);
            number = stock.getStock_package_show();
            weight = "0";
        }else if(TransformUtil.INSTANCE.isBulk(stock.getIs_fixed())){
            tv_number_stock.setVisibility(View.GONE);
            tv_weight_stock.setVisibility(View.VISIBLE);
            number = "0";
            weight = UnitUtils.getWeightWithUnit(stock.getWeight())+ UnitUtils2.INSTANCE.getWeightUnit();
        }else if(TransformUtil.INSTANCE.isFixed(stock.getIs_fixed())){
            tv_number_stock.setVisibility(View.VISIBLE);
            tv_weight_stock.setVisibility(View.VISIBLE);
            number =  NumberUtil.toStringDecimal(stock.getPackage_())+" "+stock.getPackage_unit_name();
            weight =  UnitUtils.getWeightWithUnit(stock.getWeight())+ UnitUtils2.INSTANCE.getWeightUnit();

        }else {
            tv_number_stock.setVisibility(View.VISIBLE);
            tv_weight_stock.setVisibility(View.VISIBLE);
            number =  NumberUtil.toStringDecimal(stock.getPackage_())+" "+stock.getPackage_unit_name();
            weight =  UnitUtils.getWeightWithUnit(stock.getWeight())+ UnitUtils2.INSTANCE.getWeightUnit();
        }
        tv_number_stock.setText(String.format("数量：%s",number));
        tv_weight_stock.setText(String.format("重量：%s",weight));

        // Every matching entry is loaded into the same four views, so when several entries match,
        // the last one in the list is what the row shows; with no match the edit panel is hidden.
        boolean is_give = false;
        for (int i = 0; i< context.getProductBeen().size(); i++){
            if(GoodUtil.isSameGood(context.getProductBeen().get(i),stock)){
                rl_etdit_data.setVisibility(View.VISIBLE);
                load(context.getProductBeen().get(i),tv_number,tv_weight,tv_tare,tv_price);
                is_give = true;
            }
        }
        if(!is_give){
            rl_etdit_data.setVisibility(View.GONE);
        }
        // The cover is managed only for deal types 2 and 3; for other deal types it keeps the
        // layout's visibility, and a tap on a good without stock is still refused by the listeners
        // below.
        if (context.getDeal_type() == 2 || context.getDeal_type() == 3) {
            //代销销售时检查商品是否有代销库存,代销退货检查商品是否已售完，不能选择
            if (GoodUtil.checkProductNoStock(stock)) {
                rl_cover.setVisibility(View.VISIBLE);
            }else {
                rl_cover.setVisibility(View.GONE);
            }
        }
        view_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //检查商品是否有库存
                if (GoodUtil.checkProductNoStock(stock)) {
                    ToastUtil.show("该商品无库存，不能选择");
                    return;
                }
                // Starts from a fresh bean and swaps in the first existing entry for the same
                // good, so the keyboard opens on the current values when there are any.
                ProductBean bean = ProductBean.init(stock,context.getDeal_type());
                for(int i = 0; i< context.getProductBeen().size(); i++){
                    if(GoodUtil.isSameGood(bean,context.getProductBeen().get(i))){
                        bean = context.getProductBeen().get(i);
                        break;
                    }
                }
                final ProductBean bean1 = bean;
                // On confirm the old entry is removed and the keyboard's result appended, so an
                // edited entry moves to the end of the activity's list.
                helperGive.initProductKeyBoard(context,bean1,3, "", newBean -> {
                    helperGive.removeBean(context.getProductBeen(),bean1);
                    context.getProductBeen().add(newBean);
                    notifyDataSetChanged();
                    context.refresh();
                });
            }
        });
        view_select_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if( GoodUtil.checkProductNoStock(stock)){
                    ToastUtil.show("该商品无库存，不能选择");
                    return;
                }
                // A default entry is added only when the good is absent; tapping a good already in
                // the list does nothing.
                boolean is_give = false;
                for(int i = 0; i< context.getProductBeen().size(); i++){
                    if(GoodUtil.isSameGood(context.getProductBeen().get(i),stock)){
                        is_give = true;
                    }
                }
                if(!is_give){
                    // This callback only redraws; adding the new bean to the list is left to
                    // comfirm, which receives both the list and the bean.
                    helperGive.comfirm(context.getProductBeen(), ProductBean.init(stock,context.getDeal_type()), new KeyboardHelper.OnComfirm() {
                        @Override
                        public void OnComfirm(ProductBean bean) {
                            notifyDataSetChanged();
                            context.refresh();
                        }
                    });
                }
            }
        });
        return returnView;
    }

    /**
     * Formats one product entry into the edit panel. Deal type 3 shows cost_price and every other
     * deal type shows price. Multi-unit fixed goods show a numberDeal0 package count with a fixed
     * piece suffix and a per-piece price; fixed goods are priced per package unit with no
     * conversion; bulk and the remaining kinds convert the price through getPriceSellWithUnit and
     * append the configured weight unit.
     */
    private void load(ProductBean bean, TextView tv_number, TextView tv_weight, TextView tv_tare, TextView tv_price){
        String number ;
        String weight ;
        String tare ;
        String price ;
        if(TransformUtil.INSTANCE.isFixedMultiUnit(bean.getIs_fixed())){
            tv_number.setVisibility(View.VISIBLE);
            tv_weight.setVisibility(View.GONE);
            number = NumberUtil.numberDeal0(bean.getPackage_()) + " 件";
            weight = "0";
            tare = "0";
            price = context.getDeal_type().intValue() == 3? NumberUtil.toStringDecimal(bean.getCost_price())+"/件" :NumberUtil.toStringDecimal(bean.getPrice())+"/件";
        }else if(TransformUtil.INSTANCE.isBulk(bean.getIs_fixed())){
            tv_number.setVisibility(View.GONE);
            tv_weight.setVisibility(View.VISIBLE);
            number = "0";
            weight = UnitUtils.getWeightWithUnit(bean.getWeight())+UnitUtils2.INSTANCE.getWeightUnit();
            tare = UnitUtils.getWeightWithUnit(bean.getTare())+UnitUtils2.INSTANCE.getWeightUnit();
            price = context.getDeal_type().intValue() == 3?
                    NumberUtil.toStringDecimal(UnitUtils.getPriceSellWithUnit(false, bean.getCost_price()))+"/"+UnitUtils2.INSTANCE.getWeightUnit():
                    NumberUtil.toStringDecimal(UnitUtils.getPriceSellWithUnit(false, bean.getPrice()))+"/"+UnitUtils2.INSTANCE.getWeightUnit();
        }else if(TransformUtil.INSTANCE.isFixed(bean.getIs_fixed())){
            tv_number.setVisibility(View.VISIBLE);
            tv_weight.setVisibility(View.VISIBLE);
            number =  NumberUtil.numberDeal0(bean.getPackage_())+" "+bean.getPackage_unit_name();
            weight =  UnitUtils.getWeightWithUnit(bean.getWeight())+UnitUtils2.INSTANCE.getWeightUnit();
            tare = UnitUtils.getWeightWithUnit(bean.getTare())+UnitUtils2.INSTANCE.getWeightUnit();
            price = context.getDeal_type().intValue() == 3? NumberUtil.toStringDecimal(bean.getCost_price())+"/"+bean.getPackage_unit_name() :NumberUtil.toStringDecimal(bean.getPrice())+"/"+bean.getPackage_unit_name();

        }else {
            tv_number.setVisibility(View.VISIBLE);
            tv_weight.setVisibility(View.VISIBLE);
            number =  NumberUtil.numberDeal0(bean.getPackage_())+" "+bean.getPackage_unit_name();
            weight =  UnitUtils.getWeightWithUnit(bean.getWeight())+UnitUtils2.INSTANCE.getWeightUnit();
            tare = UnitUtils.getWeightWithUnit(bean.getTare())+UnitUtils2.INSTANCE.getWeightUnit();
            price = context.getDeal_type().intValue() == 3?
                    NumberUtil.toStringDecimal(UnitUtils.getPriceSellWithUnit(false, bean.getCost_price()))+"/"+UnitUtils2.INSTANCE.getWeightUnit():
                    NumberUtil.toStringDecimal(UnitUtils.getPriceSellWithUnit(false, bean.getPrice()))+"/"+UnitUtils2.INSTANCE.getWeightUnit();
        }
        //设置中未开启皮重或商品为多单位定装时，隐藏去皮
        if(!SystemSetting.getSellTare().equals("1") || TransformUtil.INSTANCE.isFixedMultiUnit( bean.getIs_fixed())){
            // For example, with the sell tare setting at "1" a bulk good shows its tare line,
            // while a multi-unit fixed good hides it under either setting.
            tv_tare.setVisibility(View.GONE);
        }else{
            tv_tare.setVisibility(View.VISIBLE);
        }
        // Texts are set even on hidden views, so a hidden field still holds its placeholder "0"
        // value.
        tv_number.setText(String.format("数量：%s",number));
        tv_weight.setText(String.format("重量：%s",weight));
        tv_tare.setText(String.format("去皮：%s",tare));
        tv_price.setText(String.format("价格：¥%s",price));
    }
}
