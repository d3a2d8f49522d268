/*
 * Renders each stock row of a purchase selection screen and lets the user add or edit the matching
 * product entry held by the StockSelectBuyActivity. getView builds the row from one Stock2, fills
 * a nested list with the activity's product beans that share its product id, and wires two tap
 * targets. Both targets change or reuse the activity's product list and then call
 * notifyDataSetChanged and context.refresh, so this list and the activity redraw together. The
 * activity is the shared state: deal type, batch flag, editability and the product list are read
 * from it on each draw and tap.
 */
package com.solsarex.saas.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.solsarex.saas.R;
import com.solsarex.saas.bean.ProductBean;
import com.solsarex.saas.bean.StockBean;
import com.solsarex.saas.event.Stock2;
import com.solsarex.saas.module.stock.StockSelectBuyActivity;
import com.solsarex.saas.util.DisplayUtil;
import com.solsarex.saas.util.GoodUtil;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.ToastUtil;
import com.solsarex.saas.util.TransformUtil;
import com.solsarex.saas.util.UnitUtils;
import com.solsarex.saas.util.UnitUtils2;
import com.solsarex.saas.view.keyboard.KeyboardHelper_Buy;
import com.solsarex.saas.view.roundview.RoundTextView;

public class StockSellSelectBuyAdapter extends ArrayAdapter<Stock2> {
    /**
     * Cast from the constructor argument, so this adapter can only be built with a
     * StockSelectBuyActivity; any other Context fails with a ClassCastException.
     */
    private StockSelectBuyActivity context;
    private View returnView;
    /**
     * One keyboard dialog helper is shared by every row; each tap creates a new dialog through it.
     */
    private KeyboardHelper_Buy helper;

    public StockSellSelectBuyAdapter(Context context){
        super(context, R.layout.item_lv_stock_sell_select_type_e);
        this.context = (StockSelectBuyActivity) context;
        helper = new KeyboardHelper_Buy();
    }
    @Override
    public View  getView(int position, View convertView, ViewGroup parent) {
        final Stock2 stock =getItem(position);
        // A new row is inflated on every call and convertView is ignored, so the nested adapter
        // and the listeners are rebuilt each time the list draws; the field only holds this call's
        // return value.
        returnView = LayoutInflater.from(context).inflate(R.layout.item_lv_stock_sell_select_type_e,null);
        RoundTextView tv_goods_fixed = (RoundTextView) returnView.findViewById(R.id.tv_goods_fixed);
        ImageView iv_head=(ImageView)returnView.findViewById(R.id.iv_pic);
        TextView tv_goods_name =(TextView)returnView.findViewById(R.id.tv_name);
        TextView tv_sku =(TextView)returnView.findViewById(R.id.tv_sku);
        TextView tv_batch=(TextView)returnView.findViewById(R.id.tv_batch);
        TextView tv_number_stock=(TextView)returnView.findViewById(R.id.tv_number_stock);
        TextView tv_weight_stock=(TextView)returnView.findViewById(R.id.tv_weight_stock);

        ListView lv_product=(ListView)returnView.findViewById(R.id.lv_product);


        final StockSelectItemBuyAdapter adapter = new StockSelectItemBuyAdapter(context);
        lv_product.setAdapter(adapter);
        tv_weight_stock.setVisibility(View.VISIBLE);
        View view_select =returnView.findViewById(R.id.view_select);
        View view_select_default =returnView.findViewById(R.id.view_select_default);
        iv_head.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // img_url may hold several addresses separated by semicolons, and only the first is loaded
        // at 44dp square; a null url or any exception here is swallowed and the image stays empty.
        try {
            String[] arr = stock.getImg_url().split(";");
            Picasso.with(context).load(arr[0]).resize(DisplayUtil.dip2px(context, 44), DisplayUtil.dip2px(context, 44)).into(iv_head);
        }catch (Exception e){

        }
        GoodUtil.setGoodFix(context,stock.getIs_fixed(),tv_goods_fixed);
        tv_goods_name.setText(stock.getName());
        tv_sku.setText(String.format("速记码：%s",stock.getSku()));
        tv_batch.setText(String.format("自营批次：%s",stock.getBatch_number()));

        String number ;
        String weight ;
        // What is shown depends on the is_fixed kind: multi-unit fixed shows only the preformatted
        // package text, bulk shows only weight, and the other kinds show package count with its
        // unit plus weight (those last two branches are identical).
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

        // Deal type 1 takes every bean with this product id, deal type 2 keeps only those whose
        // agent_sell_id is "0", and any other deal type adds none. For example, with deal type 2
        // and three matching beans whose agent_sell_id is 0, 5 and 0, the first and third are
        // shown.
        for (int i=0;i<context.getProductBeen().size();i++) {
            if (context.getDeal_type() == 1) {
                if (context.getProductBeen().get(i).getProduct_id().equals(stock.getProduct_id())) {

                    adapter.add(context.getProductBeen().get(i));
                }
            }else if (context.getDeal_type() == 2){
                if (context.getProductBeen().get(i).getProduct_id().equals(stock.getProduct_id())
                        &&context.getProductBeen().get(i).getAgent_sell_id().equals("0")) {
                    //只选自营的商品
                    adapter.add(context.getProductBeen().get(i));
                }
            }
        }
        adapter.notifyDataSetChanged();
        view_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //代销销售时检查商品是否有库存，无库存的商品不能选择
                if(context.getDeal_type() == 2 && GoodUtil.checkProductNoStock(stock)){
                    ToastUtil.show("该商品无库存，不能选择");
                    return;
                }

                // With existing entries the dialog edits the last one in the nested list, which in
                // the example above is the third bean. On confirm the bean is not added again;
                // only the redraws run.
                if (adapter.getCount() > 0) {
                    final ProductBean selectedbean = adapter.getItem(adapter.getCount() - 1);//获得最后一项商品，数据同步到键盘上
                    helper.createDialog(context, selectedbean, context.getDeal_type(), context.getBatch_on(),context.isCanEditAmount()).setOnClickListener(new KeyboardHelper_Buy.OnClickListener() {
                        @Override
                        public void onConfirm(ProductBean bean) {

                            notifyDataSetChanged();
                            context.refresh();
                        }
                    });
                } else {

                    // With no entry yet, a fresh bean is built from the stock through StockBean
                    // and is added to the activity's list only when the dialog confirms.
                    ProductBean bean = ProductBean.init(StockBean.init(stock));
                    helper.createDialog(context, bean, context.getDeal_type(), context.getBatch_on(),context.isCanEditAmount()).setOnClickListener(new KeyboardHelper_Buy.OnClickListener() {
                        @Override
                        public void onConfirm(ProductBean bean) {
                            context.getProductBeen().add(bean);
                            notifyDataSetChanged();
                            context.refresh();
                        }
                    });
                }
            }
        });

        view_select_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //代销销售时检查商品是否有库存，无库存的商品不能选择
                if(context.getDeal_type() == 2 && GoodUtil.checkProductNoStock(stock)){
                    ToastUtil.show("该商品无库存，不能选择");
                    return;
                }
                // The bean is added without a dialog. Each tap appends another
                // entry.
                ProductBean bean = ProductBean.init(StockBean.init(stock));
                context.getProductBeen().add(bean);

                // notifyDataSetChanged rebuilds every row, which refills each nested list from the
                // updated product list.
                notifyDataSetChanged();
                context.refresh();
            }
        });

        return returnView;
    }

}
