/*
 * Lists stock items and lets the user pick amounts through a keypad, keeping the picked goods in
 * the hosting StockSelectTypeAActivity's product list. Each row shows stock figures laid out for
 * the item's kind: multi-unit, bulk, fixed or other. If a matching ProductBean is already picked,
 * load fills an extra panel with its quantity, weight, tare and price. The select area opens the
 * keypad to edit or add, the default area adds the item only if it is not yet picked, and the
 * delete icon removes it; every change redraws the list, and keypad confirmations also call the
 * activity's refresh.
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

/**
 * The selection lives in the activity rather than in this adapter, so every getView re-reads it.
 */
public class StockAgentSelectTypeAAdapter extends ArrayAdapter<Stock2> {
    /**
     * Cast in the constructor; it owns the picked-product list and the deal type read throughout.
     */
    private StockSelectTypeAActivity context;
    private View returnView;
    /**
     * One keypad helper shared by all rows, used for removing, keypad editing and confirming
     * entries in the activity's list.
     */
    private KeyboardHelper helperGive;

    public StockAgentSelectTypeAAdapter(Context context) {
        super(context, R.layout.item_lv_stock_agent_select_new);
        // Throws ClassCastException unless the adapter is created from a StockSelectTypeAActivity.
        this.context = ((StockSelectTypeAActivity) context);
        helperGive = new KeyboardHelper();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Stock2 productBean = getItem(position);

        // A new row is inflated on every call and convertView is not used, so each row's views and
        // click listeners belong only to this position's item.
        returnView = LayoutInflater.from(context).inflate(R.layout.item_lv_stock_agent_select_new, null);

        ImageView miv_pic = returnView.findViewById(R.id.iv_pic);
        RoundTextView mtv_goods_fixed = returnView.findViewById(R.id.tv_goods_fixed);
        TextView mtv_goods_name = returnView.findViewById(R.id.tv_goods_name);
        TextView mtv_goods_sku = returnView.findViewById(R.id.tv_sku);

        TextView mtv_goods_quantity = returnView.findViewById(R.id.tv_number_stock);
        TextView mtv_goods_weight = returnView.findViewById(R.id.tv_weight_stock);

        RelativeLayout relativeLayout = returnView.findViewById(R.id.rl_etdit_data);
        TextView mtv_goods_quantity_show = returnView.findViewById(R.id.tv_goods_quantity);
        TextView mtv_goods_weight_show = returnView.findViewById(R.id.tv_goods_weight);
        TextView mtv_goods_tare_show = returnView.findViewById(R.id.tv_tare);
        TextView mtv_goods_price_show = returnView.findViewById(R.id.tv_goods_price_show);

        ImageView miv_delete_data = returnView.findViewById(R.id.iv_delete_data);

        View mrl_cover = returnView.findViewById(R.id.rl_cover);
        View mll_select = returnView.findViewById(R.id.view_select);
        View mll_default = returnView.findViewById(R.id.view_select_default);

        miv_delete_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a ProductBean from this stock item for the current deal type and asks the
                // helper to remove the matching entry from the activity's list, then redraws so
                // this row's picked panel updates.
                helperGive.removeBean(context.getProductBeen(), ProductBean.init(productBean, context.getDeal_type()));
                notifyDataSetChanged();
            }
        });

        miv_pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A failure while starting the image load is ignored so the rest of the row still binds;
        // the image is resized to 43.5dp square.
        try {
            Picasso.with(context).load(productBean.getImg_url())
                    .resize(DisplayUtil.dip2px(context, 43.5f), DisplayUtil.dip2px(context, 43.5f)).into(miv_pic);
        } catch (Exception e) {

        }
        GoodUtil.setGoodFix(context, productBean.getIs_fixed(), mtv_goods_fixed);
        mtv_goods_name.setText(productBean.getName());
        mtv_goods_sku.setText(String.format("批次号：%s", productBean.getContainer_no()));
        // Both texts default to "0", and a branch leaves one unset when its view is hidden; for
        // example, bulk items keep showNum at "0" behind the hidden quantity view.
        String showNum = "0", showWeight = "0";
        if (TransformUtil.INSTANCE.isFixedMultiUnit(productBean.getIs_fixed())) {
            mtv_goods_quantity.setVisibility(View.VISIBLE);
            mtv_goods_weight.setVisibility(View.GONE);
            // Multi-unit items use the prebuilt stock_package_show text as is, with no unit
            // appended, and show no weight.
            showNum = productBean.getStock_package_show();
        } else if (TransformUtil.INSTANCE.isBulk(productBean.getIs_fixed())) {
            mtv_goods_quantity.setVisibility(View.GONE);
            mtv_goods_weight.setVisibility(View.VISIBLE);
            showWeight = UnitUtils.getWeightWithUnit(productBean.getWeight()) + UnitUtils2.INSTANCE.getWeightUnit();
        } else if (TransformUtil.INSTANCE.isFixed(productBean.getIs_fixed())) {
            mtv_goods_quantity.setVisibility(View.VISIBLE);
            mtv_goods_weight.setVisibility(View.VISIBLE);
            showNum = NumberUtil.toStringDecimal(productBean.getPackage_()) + " " + productBean.getPackage_unit_name();
            showWeight = UnitUtils.getWeightWithUnit(productBean.getWeight()) + UnitUtils2.INSTANCE.getWeightUnit();
        } else {
            // Any other kind is shown like a fixed item, with both quantity and weight.
            mtv_goods_quantity.setVisibility(View.VISIBLE);
            mtv_goods_weight.setVisibility(View.VISIBLE);
            showNum = NumberUtil.toStringDecimal(productBean.getPackage_()) + " " + productBean.getPackage_unit_name();
            showWeight = UnitUtils.getWeightWithUnit(productBean.getWeight()) + UnitUtils2.INSTANCE.getWeightUnit();
        }
        mtv_goods_quantity.setText(String.format("数量：%s", showNum));
        mtv_goods_weight.setText(String.format("重量：%s", showWeight));

        // Looks for this item in the activity's picked list with GoodUtil.isSameGood; when it is
        // found, the panel is shown and filled from the picked entry, not from the stock record.
        boolean isIn = false;
        for (int i = 0; i < context.getProductBeen().size(); i++) {
            if (GoodUtil.isSameGood(context.getProductBeen().get(i), productBean)) {
                isIn = true;
                relativeLayout.setVisibility(View.VISIBLE);
                // The loop does not stop at a match, so with several matches the last one decides
                // the panel text.
                load(context.getProductBeen().get(i), mtv_goods_quantity_show, mtv_goods_weight_show, mtv_goods_tare_show, mtv_goods_price_show);
            }
        }
        if (!isIn){
            relativeLayout.setVisibility(View.GONE);
        }

        // Out-of-stock items are covered only for deal types 2 and 3; for any other type, such as
        // 1, the cover keeps whatever visibility the layout gives it.
        if (context.getDeal_type() == 2 || context.getDeal_type() == 3) {
            if (GoodUtil.checkProductNoStock(productBean)) {
                mrl_cover.setVisibility(View.VISIBLE);
            } else {
                mrl_cover.setVisibility(View.GONE);
            }
        }
        mll_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GoodUtil.checkProductNoStock(productBean)) {
                    ToastUtil.show("该商品无库存，不能选择");
                    return;
                }
                // Starts from a fresh ProductBean but switches to the already picked entry when
                // one matches, so the keypad edits the existing amounts instead of a new entry's
                // values.
                ProductBean productBean2 = ProductBean.init(productBean, context.getDeal_type());
                for (int i = 0; i < context.getProductBeen().size(); i++) {
                    if (GoodUtil.isSameGood(productBean2, context.getProductBeen().get(i))) {
                        productBean2 = context.getProductBeen().get(i);
                        break;
                    }
                }
                final ProductBean productBean3 = productBean2;
                helperGive.initProductKeyBoard(context, productBean3, 3, "", new KeyboardHelper.OnComfirm() {
                    @Override
                    public void OnComfirm(ProductBean productBean) {
                        // On confirm, the entry handed to the keypad is removed and the returned
                        // bean appended, replacing the old entry rather than adding a second one;
                        // then the adapter redraws and the activity refreshes.
                        helperGive.removeBean(context.getProductBeen(), productBean3);
                        context.getProductBeen().add(productBean);
                        notifyDataSetChanged();
                        context.refresh();
                    }
                });
            }
        });
        mll_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GoodUtil.checkProductNoStock(productBean)) {
                    ToastUtil.show("该商品无库存，不能选择");
                    return;
                }
                // Rechecks at click time, since the picked list may have changed after this row
                // was drawn; an item already picked is left untouched.
                boolean isIn = false;
                for (int i = 0; i < context.getProductBeen().size(); i++) {
                    if (GoodUtil.isSameGood(context.getProductBeen().get(i), productBean)) {
                        isIn = true;
                    }
                }
                if (!isIn) {
                    // For a new pick, a fresh ProductBean goes with the activity's list to
                    // comfirm, whose callback redraws and refreshes.
                    helperGive.comfirm(context.getProductBeen(), ProductBean.init(productBean, context.getDeal_type()), new KeyboardHelper.OnComfirm() {
                        @Override
                        public void OnComfirm(ProductBean productBean) {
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
     * Fills the picked panel from a ProductBean rather than the stock record. Which fields show
     * depends on the good's kind; the price depends on the deal type, with deal type 3 showing
     * cost price and any other type showing the selling price. Example: a bulk good in deal type 3
     * shows weight and tare in the configured unit and a cost price per that unit, while in deal
     * type 2 it shows the selling price instead.
     */
    private void load(ProductBean productBean, TextView mtv_goods_quantity_show, TextView mtv_goods_weight_show, TextView mtv_goods_tare_show, TextView mtv_goods_price_show) {
        String num = "0", weight = "0", tare = "0";
        // Passed as false to every UnitUtils.getPriceSellWithUnit call below and never changed
        // here.
        Boolean sellFlag = false;
        String price = "0";
        if (TransformUtil.INSTANCE.isFixedMultiUnit(productBean.getIs_fixed())) {
            mtv_goods_quantity_show.setVisibility(View.VISIBLE);
            mtv_goods_weight_show.setVisibility(View.GONE);
            // Multi-unit picks always show the count and price with 件 as the unit, whatever the
            // package unit name is.
            num = NumberUtil.toStringDecimal(productBean.getPackage_()) + " 件";
            if (context.getDeal_type() == 3) {
                price = NumberUtil.toStringDecimal(productBean.getCost_price()) + "/件";
            } else {
                price = NumberUtil.toStringDecimal(productBean.getPrice()) + "/件";
            }
        } else if (TransformUtil.INSTANCE.isBulk(productBean.getIs_fixed())) {
            mtv_goods_quantity_show.setVisibility(View.GONE);
            mtv_goods_weight_show.setVisibility(View.VISIBLE);
            weight = UnitUtils.getWeightWithUnit(productBean.getWeight()) + UnitUtils2.INSTANCE.getWeightUnit();
            tare = UnitUtils.getWeightWithUnit(productBean.getTare()) + UnitUtils2.INSTANCE.getWeightUnit();
            if (context.getDeal_type() == 3) {
                price = NumberUtil.toStringDecimal(UnitUtils.getPriceSellWithUnit(sellFlag, productBean.getCost_price())) + "/" + UnitUtils2.INSTANCE.getWeightUnit();
            } else {
                price = NumberUtil.toStringDecimal(UnitUtils.getPriceSellWithUnit(sellFlag, productBean.getPrice())) + "/" + UnitUtils2.INSTANCE.getWeightUnit();
            }
        } else if (TransformUtil.INSTANCE.isFixed(productBean.getIs_fixed())) {
            // Fixed goods are priced per package unit name, while the final branch prices per
            // weight unit as bulk goods are.
            mtv_goods_quantity_show.setVisibility(View.VISIBLE);
            mtv_goods_weight_show.setVisibility(View.VISIBLE);
            num = NumberUtil.toStringDecimal(productBean.getPackage_()) + " " + productBean.getPackage_unit_name();
            weight = UnitUtils.getWeightWithUnit(productBean.getWeight()) + UnitUtils2.INSTANCE.getWeightUnit();
            tare = UnitUtils.getWeightWithUnit(productBean.getTare()) + UnitUtils2.INSTANCE.getWeightUnit();
            if (context.getDeal_type() == 3) {
                price = NumberUtil.toStringDecimal(productBean.getCost_price()) + "/" + productBean.getPackage_unit_name();
            } else {
                price = NumberUtil.toStringDecimal(productBean.getPrice()) + "/" + productBean.getPackage_unit_name();
            }
        } else {
            mtv_goods_quantity_show.setVisibility(View.VISIBLE);
            mtv_goods_weight_show.setVisibility(View.VISIBLE);
            num = NumberUtil.toStringDecimal(productBean.getPackage_()) + " " + productBean.getPackage_unit_name();
            weight = UnitUtils.getWeightWithUnit(productBean.getWeight()) + UnitUtils2.INSTANCE.getWeightUnit();
            tare = UnitUtils.getWeightWithUnit(productBean.getTare()) + UnitUtils2.INSTANCE.getWeightUnit();
            if (context.getDeal_type() == 3) {
                price = NumberUtil.toStringDecimal(UnitUtils.getPriceSellWithUnit(sellFlag, productBean.getCost_price())) + "/" + UnitUtils2.INSTANCE.getWeightUnit();
            } else {
                price = NumberUtil.toStringDecimal(UnitUtils.getPriceSellWithUnit(sellFlag, productBean.getPrice())) + "/" + UnitUtils2.INSTANCE.getWeightUnit();
            }
        }
        // Tare shows only when the sell-tare setting equals "1" and the good is not multi-unit;
        // its text is still written when hidden.
        if (SystemSetting.getSellTare().equals("1") && !TransformUtil.INSTANCE.isFixedMultiUnit(productBean.getIs_fixed())) {
            mtv_goods_tare_show.setVisibility(View.VISIBLE);
        } else {
            mtv_goods_tare_show.setVisibility(View.GONE);
        }
        mtv_goods_quantity_show.setText(String.format("数量：%s", num));
        // Hidden views still get text, so a hidden one keeps its "0" default, as with the weight
        // of a multi-unit pick.
        mtv_goods_weight_show.setText(String.format("重量：%s", weight));
        mtv_goods_tare_show.setText(String.format("去皮：%s", tare));
        mtv_goods_price_show.setText(String.format("价格：¥%s", price));
    }
}
