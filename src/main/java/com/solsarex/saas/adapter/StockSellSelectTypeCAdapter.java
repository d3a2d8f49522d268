/*
 * Renders each stock batch as a row showing its stock. When the hosting StockSelectTypeCActivity
 * already holds a matching product, the row also shows an editing layer with the chosen quantity,
 * weight, tare and price. Rows act on the activity's product list directly: the delete icon
 * removes this row's product, one tap target opens a numeric keyboard through a shared
 * KeyboardHelper_2, and the other adds a default entry. Each change is followed by
 * notifyDataSetChanged and the activity's refresh, so rows and activity redraw from the same list.
 * The deal type decides which products count as selected and whether out-of-stock rows are
 * blocked.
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
import com.solsarex.saas.module.stock.StockSelectTypeCActivity;
import com.solsarex.saas.util.DisplayUtil;
import com.solsarex.saas.util.GoodUtil;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.ToastUtil;
import com.solsarex.saas.util.TransformUtil;
import com.solsarex.saas.util.UnitUtils;
import com.solsarex.saas.util.UnitUtils2;
import com.solsarex.saas.view.keyboard.KeyboardHelper_2;
import com.solsarex.saas.view.roundview.RoundTextView;

public class StockSellSelectTypeCAdapter extends ArrayAdapter<Stock2> {

    private StockSelectTypeCActivity context;
    private View returnView;
    /**
     * One helper serves every row of this adapter; each keyboard, confirm and remove call is
     * handed the activity's current list.
     */
    private KeyboardHelper_2 helper;

    public StockSellSelectTypeCAdapter(Context context) {
        super(context, R.layout.item_lv_stock_sell_select_type_c);
        this.context = (StockSelectTypeCActivity) context;
        helper = new KeyboardHelper_2();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Stock2 data = getItem(position);
        returnView = LayoutInflater.from(context).inflate(R.layout.item_lv_stock_sell_select_type_c, null);
        ImageView iv_pic = returnView.findViewById(R.id.iv_pic);
        RoundTextView tv_goods_fixed = returnView.findViewById(R.id.tv_goods_fixed);
        TextView tv_name = returnView.findViewById(R.id.tv_name);
        TextView tv_sku = returnView.findViewById(R.id.tv_sku);
        TextView tv_batch_number = returnView.findViewById(R.id.tv_batch_number_stock);
        TextView tv_number_stock = returnView.findViewById(R.id.tv_number_stock);
        TextView tv_weight_stock = returnView.findViewById(R.id.tv_weight_stock);

        RelativeLayout rl_etdit_data = returnView.findViewById(R.id.rl_etdit_data);
        TextView tv_number = returnView.findViewById(R.id.tv_number);
        TextView tv_weight = returnView.findViewById(R.id.tv_weight);
        TextView tv_tare = returnView.findViewById(R.id.tv_tare);
        TextView tv_price = returnView.findViewById(R.id.tv_price);
        ImageView iv_delete = returnView.findViewById(R.id.iv_delete);
        // The delete icon is shown on every row, selected or not; it removes a ProductBean newly
        // built from this stock and the current deal type, then redraws the rows and the activity.
        iv_delete.setVisibility(View.VISIBLE);
        View rl_cover = returnView.findViewById(R.id.rl_cover);
        View view_select = returnView.findViewById(R.id.view_select);
        View view_select_default = returnView.findViewById(R.id.view_select_default);

        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                helper.removeBean(context.getProductBeen(), ProductBean.init(data, context.getDeal_type()));
                notifyDataSetChanged();
                context.refresh();
            }
        });

        iv_pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
        try {
            String[] img = data.getImg_url().split(";");
            // Only the first semicolon-separated URL is loaded, at 44 dp square; failures,
            // including a null URL, are swallowed.
            Picasso.with(context).load(img[0]).resize(DisplayUtil.dip2px(context, 88f / 2), DisplayUtil.dip2px(context, 88f / 2)).into(iv_pic);
        } catch (Exception e) {
        }
        GoodUtil.setGoodFix(context, data.getIs_fixed(), tv_goods_fixed);
        tv_name.setText(data.getName());
        tv_sku.setText(String.format("速记码：%s", data.getSku()));
        tv_batch_number.setText(String.format("自营批次：%s", data.getBatch_number()));

        String number = "0";
        String weight = "0";
        // Stock amounts follow the same product-kind split as the editing layer, except that fixed
        // products here show both count and weight, unlike the B adapter.
        if (TransformUtil.INSTANCE.isFixedMultiUnit(data.getIs_fixed())) {
            tv_number_stock.setVisibility(View.VISIBLE);
            tv_weight_stock.setVisibility(View.GONE);
            number = data.getStock_package_show();
            weight = "0";
        } else if (TransformUtil.INSTANCE.isBulk(data.getIs_fixed())) {
            tv_number_stock.setVisibility(View.GONE);
            tv_weight_stock.setVisibility(View.VISIBLE);
            weight = UnitUtils.getWeightWithUnit(data.getWeight()) + UnitUtils2.INSTANCE.getWeightUnit();
        } else if (TransformUtil.INSTANCE.isFixed(data.getIs_fixed())) {
            tv_number_stock.setVisibility(View.VISIBLE);
            tv_weight_stock.setVisibility(View.VISIBLE);
            number = NumberUtil.toStringDecimal(data.getPackage_()) + " " + data.getPackage_unit_name();
            weight = UnitUtils.getWeightWithUnit(data.getWeight()) + UnitUtils2.INSTANCE.getWeightUnit();
        } else {
            tv_number_stock.setVisibility(View.VISIBLE);
            tv_weight_stock.setVisibility(View.VISIBLE);
            number = NumberUtil.toStringDecimal(data.getPackage_()) + " " + data.getPackage_unit_name();
            weight = UnitUtils.getWeightWithUnit(data.getWeight()) + UnitUtils2.INSTANCE.getWeightUnit();
        }
        tv_number_stock.setText(String.format("数量：%s", number));
        tv_weight_stock.setText(String.format("重量：%s", weight));

        boolean isSelect = false;
        // Deal type 1 matches on product_id alone, types 2, 3, 7 and 8 also need agent_sell_id
        // "0", and any other type never shows the editing layer. The loop does not stop at a
        // match, so if two beans match, load runs twice and the later bean's values stay on
        // screen.
        for (int i = 0; i < context.getProductBeen().size(); i++) {
            if (context.getDeal_type() == 1) {  //存在内容编辑层
                if (context.getProductBeen().get(i).getProduct_id().equals(data.getProduct_id())) {
                    rl_etdit_data.setVisibility(View.VISIBLE);
                    isSelect = true;
                    //加载选中的批次数据
                    load(context.getProductBeen().get(i), tv_number, tv_weight, tv_tare, tv_price);
                }
            } else if (context.getDeal_type() == 2 || context.getDeal_type() == 3 || context.getDeal_type() == 7 || context.getDeal_type() == 8) {
                if (context.getProductBeen().get(i).getProduct_id().equals(data.getProduct_id()) && context.getProductBeen().get(i).getAgent_sell_id().equals("0")) {
                    rl_etdit_data.setVisibility(View.VISIBLE);
                    isSelect = true;
                    //加载选中的批次数据
                    load(context.getProductBeen().get(i), tv_number, tv_weight, tv_tare, tv_price);
                }
            }
        }
        // The loop only ever turns the layer on, so this hides it for unmatched rows, including
        // when the product list is empty.
        if (!isSelect) {
            rl_etdit_data.setVisibility(View.GONE);
        }

        // The out-of-stock cover is set only for deal types 2 and 3; for other types it keeps the
        // visibility given by the layout.
        if (context.getDeal_type() == 2 || context.getDeal_type() == 3) {
            if (GoodUtil.checkProductNoStock(data)) {
                rl_cover.setVisibility(View.VISIBLE);
            } else {
                rl_cover.setVisibility(View.GONE);
            }
        }

        view_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This tap and the default tap below both guard stock for deal types 2, 3, 6 and
                // 7. Editing one list does not change the other.
                if (context.getDeal_type() == 2 || context.getDeal_type() == 3 || context.getDeal_type() == 6 || context.getDeal_type() == 7) {
                    if (GoodUtil.checkProductNoStock(data)) {
                        ToastUtil.show("该商品无库存，不能选择");
                        return;
                    }
                }
                // Opens the keyboard for a new bean of this stock with null as the extra argument;
                // the row and the activity redraw only after the user confirms.
                helper.initProductKeyBoard(context, context.getProductBeen(), ProductBean.init(data, context.getDeal_type()), context.getDeal_type(), null, new KeyboardHelper_2.OnComfirm() {
                    @Override
                    public void OnComfirm(ProductBean bean) {
                        notifyDataSetChanged();
                        context.refresh();
                    }
                });
            }
        });

        view_select_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context.getDeal_type() == 2 || context.getDeal_type() == 3 || context.getDeal_type() == 6 || context.getDeal_type() == 7) {
                    if (GoodUtil.checkProductNoStock(data)) {
                        ToastUtil.show("该商品无库存，不能选择");
                        return;
                    }
                }
                // Unlike the drawing loop, this check always requires agent_sell_id "0" whatever
                // the deal type, and scans the whole list.
                boolean isExist = false;
                for (int i = 0; i < context.getProductBeen().size(); i++) {
                    if (context.getProductBeen().get(i).getProduct_id().equals(data.getProduct_id()) && context.getProductBeen().get(i).getAgent_sell_id().equals("0")) {
                        isExist = true;
                    }
                }

                // A default bean is passed to comfirm only when no such bean exists, so repeated
                // taps on an already selected row do nothing.
                if (!isExist) {
                    helper.comfirm(context.getProductBeen(), ProductBean.init(data, context.getDeal_type()), new KeyboardHelper_2.OnComfirm() {
                        @Override
                        public void OnComfirm(ProductBean bean) {
                            notifyDataSetChanged();
                            context.refresh();
                        }
                    });
                }
            }
        });

        // Runs after load, so for deal type 1 tare stays hidden even when the sell-tare setting
        // would have shown it.
        if (context.getDeal_type() == 1) {
            tv_tare.setVisibility(View.GONE);
        }
        return returnView;
    }

    /**
     * Fills the editing layer from a chosen bean. Each value starts at "0", so a field a product
     * kind does not set, such as tare for multi-unit or count for bulk, shows "0" if visible.
     * Fixed beans show the price followed by "/" and the package unit name, while bulk and other
     * kinds convert the price with getPriceSellWithUnit and label it per weight unit.
     */
    private void load(ProductBean bean, TextView tv_number, TextView tv_weight, TextView tv_tare, TextView tv_price) {
        String number = "0";
        String weight = "0";
        String price = "0";
        String tare = "0";

        if (TransformUtil.INSTANCE.isFixedMultiUnit(bean.getIs_fixed())) { //固定数量多规格
            tv_number.setVisibility(View.VISIBLE);
            tv_weight.setVisibility(View.GONE);
            // Multi-unit counts and prices always use the literal unit 件, not the bean's package
            // unit name.
            number = NumberUtil.numberDeal0(bean.getPackage_()) + " 件";
            price = NumberUtil.toStringDecimal(bean.getPrice()) + "/件";
        } else if (TransformUtil.INSTANCE.isBulk(bean.getIs_fixed())) {   //散称商品
            tv_number.setVisibility(View.GONE);
            tv_weight.setVisibility(View.VISIBLE);
            weight = UnitUtils.getWeightWithUnit(bean.getWeight()) + UnitUtils2.INSTANCE.getWeightUnit();
            tare = UnitUtils.getWeightWithUnit(bean.getTare()) + UnitUtils2.INSTANCE.getWeightUnit();
            price = NumberUtil.toStringDecimal(UnitUtils.getPriceSellWithUnit(false, bean.getPrice())) + "/" + UnitUtils2.INSTANCE.getWeightUnit();
        } else if (TransformUtil.INSTANCE.isFixed(bean.getIs_fixed())) {
            tv_number.setVisibility(View.VISIBLE);
            tv_weight.setVisibility(View.VISIBLE);
            number = NumberUtil.numberDeal0(bean.getPackage_()) + " " + bean.getPackage_unit_name();
            weight = UnitUtils.getWeightWithUnit(bean.getWeight()) + UnitUtils2.INSTANCE.getWeightUnit();
            tare = UnitUtils.getWeightWithUnit(bean.getTare()) + UnitUtils2.INSTANCE.getWeightUnit();
            price = NumberUtil.toStringDecimal(bean.getPrice()) + "/" + bean.getPackage_unit_name();
        } else {
            tv_number.setVisibility(View.VISIBLE);
            tv_weight.setVisibility(View.VISIBLE);
            number = NumberUtil.numberDeal0(bean.getPackage_()) + " " + bean.getPackage_unit_name();
            weight = UnitUtils.getWeightWithUnit(bean.getWeight()) + UnitUtils2.INSTANCE.getWeightUnit();
            tare = UnitUtils.getWeightWithUnit(bean.getTare()) + UnitUtils2.INSTANCE.getWeightUnit();
            price = NumberUtil.toStringDecimal(UnitUtils.getPriceSellWithUnit(false, bean.getPrice())) + "/" + UnitUtils2.INSTANCE.getWeightUnit();
        }

        //去皮
        if (SystemSetting.getSellTare().equals("1") && !TransformUtil.INSTANCE.isFixedMultiUnit(bean.getIs_fixed())) {
            tv_tare.setVisibility(View.VISIBLE);
        } else {
            tv_tare.setVisibility(View.GONE);
        }

        tv_number.setText(String.format("数量：%s", number));
        tv_weight.setText(String.format("重量：%s", weight));
        tv_tare.setText(String.format("去皮：%s", tare));
        tv_price.setText(String.format("价格：¥%s", price));
    }

}
