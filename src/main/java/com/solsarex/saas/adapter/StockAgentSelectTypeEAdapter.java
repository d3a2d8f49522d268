/*
 * Renders each stock batch as a row and lets the user add it to, or edit it in, the selection list
 * held by the owning StockSelectTypeEActivity. Each row shows name, codes and stock amounts, plus
 * a nested list of already-selected products that GoodUtil.isSameGood matches to the batch. One
 * tap target edits the last matching selection or adds a new one; the other adds a fresh product
 * built from the stock. For deal type 2 both may first show a level popup, then
 * showProductEditDialog; other deal types use KeyboardHelper_2 or add directly, refreshing this
 * adapter and the activity on each change.
 */
package com.solsarex.saas.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dralelin.cancertool.Util.SpUtils;
import com.squareup.picasso.Picasso;
import com.solsarex.saas.R;
import com.solsarex.saas.bean.ProductBean;
import com.solsarex.saas.bean.StockBean;
import com.solsarex.saas.entity.GoodLevelEditEntity;
import com.solsarex.saas.entity.ShopSetEntity;
import com.solsarex.saas.event.Stock2;
import com.solsarex.saas.module.stock.StockSelectTypeEActivity;
import com.solsarex.saas.util.DisplayUtil;
import com.solsarex.saas.util.GoodUtil;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.SalesSettingsUtils;
import com.solsarex.saas.util.ToastUtil;
import com.solsarex.saas.util.TransformUtil;
import com.solsarex.saas.util.UnitUtils;
import com.solsarex.saas.util.UnitUtils2;
import com.solsarex.saas.view.keyboard.KeyboardHelper_2;
import com.solsarex.saas.view.keyboard.KeyboardHelper_3;
import com.solsarex.saas.view.keyboard.sale.KeyboardHelper_Sell;
import com.solsarex.saas.view.pop.ProductLevelSelectAdapter;
import com.solsarex.saas.view.pop.ProductLevelSelectPop;
import com.solsarex.saas.view.roundview.RoundTextView;

public class StockAgentSelectTypeEAdapter extends ArrayAdapter<Stock2> {

    /**
     * The owning activity, read for the selection list, deal type, warehouse and rounding
     * settings, and used as host for the dialogs and the popup anchor.
     */
    private StockSelectTypeEActivity context;
    private View returnView ;
    /**
     * Numeric keyboard used to add or edit a selection when the deal type is not 2.
     */
    private KeyboardHelper_2 helper ;
    private KeyboardHelper_3 helperSell;

    public StockAgentSelectTypeEAdapter(Context context) {
        super(context, R.layout.item_lv_stock_agent_select_type_e);
        // The cast throws ClassCastException for any Context that is not a
        // StockSelectTypeEActivity.
        this.context = (StockSelectTypeEActivity) context;
        this.helper = new KeyboardHelper_2();
        this.helperSell = new KeyboardHelper_3();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Stock2 stock = getItem(position);
        // Each call inflates a new row and ignores convertView, so nothing carries over between
        // rows; the field only keeps the last inflated view.
        returnView = LayoutInflater.from(context).inflate(R.layout.item_lv_stock_agent_select_type_e, null);

        RoundTextView goodsFixedView = (RoundTextView) returnView.findViewById(R.id.tv_goods_fixed);
        ImageView pic = (ImageView) returnView.findViewById(R.id.iv_pic);
        TextView name = (TextView) returnView.findViewById(R.id.tv_name);
        TextView sku = (TextView) returnView.findViewById(R.id.tv_sku);
        TextView batchNumber = (TextView) returnView.findViewById(R.id.tv_batch_number_stock);
        TextView numberStock = (TextView) returnView.findViewById(R.id.tv_number_stock);
        TextView weightStock = (TextView) returnView.findViewById(R.id.tv_weight_stock);
        ListView listView = (ListView) returnView.findViewById(R.id.lv_product);
        // A new inner adapter per row, filled below with this batch's matching selections;
        // setArrayAdapter hands it this outer adapter.
        StockSelectItemAdapter adapter = new StockSelectItemAdapter(context);
        adapter.setArrayAdapter(this);
        listView.setAdapter(adapter);
        View viewSelect = (View) returnView.findViewById(R.id.view_select);
        View viewSelectDefault = (View) returnView.findViewById(R.id.view_select_default);

        pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
        try {
            // Only the first of the ';'-separated image URLs is loaded, scaled to a 44dp square;
            // any exception, including one from a null URL, is swallowed and leaves the image
            // unset.
            String[] split = stock.getImg_url().split(";");
            Picasso.with(context).load(split[0]).resize(DisplayUtil.dip2px(context, 44f), DisplayUtil.dip2px(context, 44f)).into(pic);
        } catch (Exception e){

        }
        GoodUtil.setGoodFix(context,stock.getIs_fixed(),goodsFixedView);
        name.setText(stock.getName());
        sku.setText(String.format("速记码：%s",stock.getSku()));
        batchNumber.setText(String.format("批次号：%s",stock.getContainer_no()));

        // The defaults stay "0" for whichever line the branch below hides.
        String productNumber = "0";
        String productWeight = "0";
        // Multi-unit fixed goods show only the preformatted package string, bulk goods only the
        // weight, and fixed goods and every other type show both the count with its unit name and
        // the weight converted by UnitUtils plus the current weight unit.
        if (TransformUtil.INSTANCE.isFixedMultiUnit(stock.getIs_fixed())) {
            numberStock.setVisibility(View.VISIBLE);
            weightStock.setVisibility(View.GONE);
            productNumber = stock.getStock_package_show();

        }else if (TransformUtil.INSTANCE.isBulk(stock.getIs_fixed())){
            numberStock.setVisibility(View.GONE);
            weightStock.setVisibility(View.VISIBLE);
            productWeight = UnitUtils.getWeightWithUnit(stock.getWeight()) + UnitUtils2.INSTANCE.getWeightUnit();
        } else if(TransformUtil.INSTANCE.isFixed(stock.getIs_fixed())){
            numberStock.setVisibility(View.VISIBLE);
            weightStock.setVisibility(View.VISIBLE);
            productNumber = NumberUtil.toStringDecimal(stock.getPackage_()) + ' ' + stock.getPackage_unit_name();
            productWeight = UnitUtils.getWeightWithUnit(stock.getWeight()) + UnitUtils2.INSTANCE.getWeightUnit();
        }else {
            numberStock.setVisibility(View.VISIBLE);
            weightStock.setVisibility(View.VISIBLE);
            productNumber = NumberUtil.toStringDecimal(stock.getPackage_()) + ' ' + stock.getPackage_unit_name();
            productWeight = UnitUtils.getWeightWithUnit(stock.getWeight()) + UnitUtils2.INSTANCE.getWeightUnit();
        }

        numberStock.setText(String.format("数量：%s",productNumber));
        weightStock.setText(String.format("重量：%s",productWeight));

        // Adds matching selections in the activity's list order, so the inner adapter's last item
        // is the last matching entry in that list, which the select tap then edits.
        for(int i = 0 ; i < context.getProductBeen().size() ; i ++){
            if (GoodUtil.isSameGood(context.getProductBeen().get(i),stock)) {
                adapter.add(context.getProductBeen().get(i)) ;
            }
        }
        adapter.notifyDataSetChanged() ;

        viewSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // For deal type 2, a batch that GoodUtil reports as having no stock is refused
                // with a toast unless the shop setting no_batch_cancel_stock read through SpUtils
                // is "1".
                if (context.getDeal_type() == 2 &&
                        GoodUtil.checkProductNoStock(stock) &&
                        !"1".equals(SpUtils.get("sp_shop_settings", ShopSetEntity.class).getNo_batch_cancel_stock())) {
                    ToastUtil.show("该商品无库存，不能选择");
                    return;
                }


                if(context.getDeal_type() == 2){
                    ProductBean copy  ;
                    // With no matching selection a new bean is built from the stock; otherwise the
                    // last match is edited in place, so this tap never adds a second selection for
                    // a batch that already has one.
                    if (adapter.getCount() <= 0) {
                        copy = ProductBean.init(StockBean.init(stock));
                    } else {
                        copy = adapter.getItem(adapter.getCount() - 1);
                    }

                    // 商品有档次、档次状态为"0"且尚未选择档次时，先弹出档次选择Pop
                    if (!copy.getProduct_level().isEmpty() && copy.getProduct_level().size() > 0 &&
                            !TextUtils.isEmpty(copy.getProduct_level_state())&&
                            copy.getProduct_level_state().equals("0")&&
                            TextUtils.isEmpty(copy.getProduct_level_id())){

                        // Type 0 makes the edit dialog append the bean on confirm; type 1 means
                        // the bean is already in the activity's list, so confirm only refreshes.
                        showProductLevelPopup(adapter.getCount() <= 0 ? 0 : 1, copy);
                    }else{
                        showProductEditDialog(adapter.getCount() <= 0 ? 0 : 1, copy);
                    }
                }else if (adapter.getCount() <= 0) {
                    // With no match, the keyboard edits a fresh bean that only the confirm
                    // callback appends to the activity's list.
                    helper.initProductKeyBoard(context, ProductBean.init(StockBean.init(stock)), context.getDeal_type(), null, new KeyboardHelper_2.OnComfirm() {
                        @Override
                        public void OnComfirm(ProductBean result) {
                            context.getProductBeen().add(result);
                            StockAgentSelectTypeEAdapter.this.notifyDataSetChanged();
                            context.refresh();
                        }
                    });
                } else {
                    // The last matching selection is edited in place by the keyboard, so its
                    // callback only refreshes the views.
                    helper.initProductKeyBoard(context, adapter.getItem(adapter.getCount() - 1), context.getDeal_type(), null,
                            new KeyboardHelper_2.OnComfirm() {
                        @Override
                        public void OnComfirm(ProductBean result) {
                            StockAgentSelectTypeEAdapter.this.notifyDataSetChanged();
                            context.refresh();
                        }
                    });
                }
            }
        });

        viewSelectDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts from a new bean every time, so this tap adds another selection even when
                // the batch is already selected.
                ProductBean productBean = ProductBean.init(StockBean.init(stock));
                if (context.getDeal_type() == 2){
                    // 商品有档次且档次状态为"0"时，先弹出档次选择Pop
                    if (!productBean.getProduct_level().isEmpty() && productBean.getProduct_level().size() > 0 &&
                                    !TextUtils.isEmpty(productBean.getProduct_level_state())&&
                                    productBean.getProduct_level_state().equals("0")){

                        // Type 2 appends the bean to the list once a level is picked, without
                        // opening the edit dialog.
                        showProductLevelPopup(2, productBean);
                    }else{
                        showProductEditDialog(2, productBean);
                    }
                }else{
                    // Other deal types append the bean directly, with no keyboard and no level
                    // check.
                    context.getProductBeen().add(productBean);
                    StockAgentSelectTypeEAdapter.this.notifyDataSetChanged();
                    context.refresh();
                }
            }
        });

        return returnView;
    }

    /**
     * Lists the product's levels with its current level preselected; choosing one writes that
     * level's id and name into the same bean, refreshes the rows, closes the popup and passes the
     * bean on to showProductEditDialog with the unchanged type. The popup is anchored to the
     * activity's save button.
     */
    private void showProductLevelPopup(int type,ProductBean productBean){
        ProductLevelSelectPop pop = new ProductLevelSelectPop(context);

        ProductLevelSelectAdapter productLevelSelectAdapter = new ProductLevelSelectAdapter(productBean.getProduct_level());
        productLevelSelectAdapter.setSelectLevelId(productBean.getProduct_level_id());
        productLevelSelectAdapter.setOnItemClickListener((adapter, view, position) -> {
            GoodLevelEditEntity item = (GoodLevelEditEntity) adapter.getItem(position);
            productBean.setProduct_level_id(item.getLevel_id());
            productBean.setProduct_level_name(item.getName());
            notifyDataSetChanged();
            pop.dismiss();
            showProductEditDialog(type,productBean);
        });
        pop.setAdapter(productLevelSelectAdapter);
        pop.setTitle(productBean.getName());
        pop.show(context.getBt_save());
    }

    /**
     * Dispatches on type: 0 opens KeyboardHelper_Sell for a new bean and appends it on confirm, 1
     * opens it for a bean already in the list and only refreshes on confirm, and any other value
     * appends the bean at once. The dialog receives the activity's warehouse id, limit type,
     * rounding type, method and precision, plus whether subtotals may be modified.
     */
    private void showProductEditDialog(int type, ProductBean productBean) {
        if (type == 0) {
            KeyboardHelper_Sell instance = KeyboardHelper_Sell.newInstance(context.getWarehouse_id(), productBean,
                    SalesSettingsUtils.Companion.isSubtotalsModified(), context.getLimitType(),
                    context.getRoundingType(), context.getRoundingMethod(), context.getPrecision());
            instance.setConfirmListener(bean -> {
                context.getProductBeen().add(bean);
                notifyDataSetChanged();
                context.refresh();
            });
            instance.show(context.getSupportFragmentManager(),"dialog");
        } else if (type == 1) {
            KeyboardHelper_Sell instance = KeyboardHelper_Sell.newInstance(context.getWarehouse_id(), productBean,
                    SalesSettingsUtils.Companion.isSubtotalsModified(), context.getLimitType(),
                    context.getRoundingType(), context.getRoundingMethod(), context.getPrecision());
            instance.setConfirmListener(bean -> {
                notifyDataSetChanged();
                context.refresh();
            });
            instance.show(context.getSupportFragmentManager(),"dialog");
        } else {
            context.getProductBeen().add(productBean);
            notifyDataSetChanged();
            context.refresh();
        }
    }
}
