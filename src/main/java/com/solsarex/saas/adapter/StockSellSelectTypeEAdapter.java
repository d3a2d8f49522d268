/*
 * Binds stock rows for StockSelectTypeEActivity, to which the constructor casts its context, and
 * lets the user pick or edit sale lines for each stock. The activity's product list holds the
 * picked ProductBeans. Each row shows the stock and a nested list of the picked beans that match
 * it, then offers two actions. The select area opens an editing keyboard for a new bean or for the
 * last matching one. The default area adds an unedited bean. For deal type 2, a level popup may
 * come first and is followed by a sale dialog. Each confirmation refreshes this adapter and calls
 * the activity's refresh.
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

public class StockSellSelectTypeEAdapter extends ArrayAdapter<Stock2> {

    StockSelectTypeEActivity context;
    private View returnView;

    /**
     * Keyboard used for deal types other than 2. The helperSell field is created but not used by
     * the code here.
     */
    private KeyboardHelper_2 helper;
    private KeyboardHelper_3 helperSell;

    public StockSellSelectTypeEAdapter(Context context) {
        super(context, R.layout.item_lv_stock_sell_select_type_e);
        this.context = (StockSelectTypeEActivity) context;
        this.helper = new KeyboardHelper_2();
        this.helperSell = new KeyboardHelper_3();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Stock2 item = getItem(position);
        returnView =  LayoutInflater.from(context).inflate(R.layout.item_lv_stock_sell_select_type_e, null);

        RoundTextView tvGoodsFixed = returnView.findViewById(R.id.tv_goods_fixed);
        ImageView ivPic = returnView.findViewById(R.id.iv_pic);
        TextView tvName = returnView.findViewById(R.id.tv_name);
        TextView tvSku = returnView.findViewById(R.id.tv_sku);
        TextView tvBatch = returnView.findViewById(R.id.tv_batch);
        TextView tvNumber = returnView.findViewById(R.id.tv_number_stock);
        TextView tvWeight = returnView.findViewById(R.id.tv_weight_stock);
        ListView lvProduct = returnView.findViewById(R.id.lv_product);
        // A new nested adapter is built for every row bind and given this adapter, so the nested
        // list always reflects the activity's current product list.
        StockSelectItemAdapter adapter = new StockSelectItemAdapter(context);
        adapter.setArrayAdapter(this);
        lvProduct.setAdapter(adapter);
        View viewSelect = returnView.findViewById(R.id.view_select);
        View viewSelectDefaultValue = returnView.findViewById(R.id.view_select_default);

        ivPic.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Only the first ';'-separated img_url entry is loaded, at 44dp square. A null url or a
        // load failure is caught and leaves the picture empty.
        try {
            String[] split = item.getImg_url().split(";");
            Picasso.with(context).load(split[0]).resize(DisplayUtil.dip2px(context, 44), DisplayUtil.dip2px(context, 44)).into(ivPic);
        }catch (Exception e){

        }

        GoodUtil.setGoodFix(context, item.getIs_fixed(), tvGoodsFixed);

        tvName.setText(item.getName());
        tvSku.setText(String.format("速记码：%s", item.getSku()));
        tvBatch.setText(String.format("自营批次：%s", item.getBatch_number()));

        String number = "0";
        String weight = "0";
        // Multi-unit fixed goods show only the package stock text, and bulk goods show only the
        // weight. Fixed and all other kinds show both the package count with its unit and the
        // weight with the current unit.
        if (TransformUtil.INSTANCE.isFixedMultiUnit(item.getIs_fixed())){
            tvNumber.setVisibility(View.VISIBLE);
            tvWeight.setVisibility(View.GONE);

            number = item.getStock_package_show();
        }else if (TransformUtil.INSTANCE.isBulk(item.getIs_fixed())){
            tvNumber.setVisibility(View.GONE);
            tvWeight.setVisibility(View.VISIBLE);

            weight = UnitUtils.getWeightWithUnit(item.getWeight()) + UnitUtils2.INSTANCE.getWeightUnit();
        }else if (TransformUtil.INSTANCE.isFixed(item.getIs_fixed())){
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




        // Collects the picked beans that belong to this stock. Deal type 1 matches on product_id
        // alone. Types 2 and 5 use GoodUtil.isSameGood. Any other deal type leaves the nested list
        // empty.
        for (int i = 0; i < context.getProductBeen().size(); i++) {
            if (context.getDeal_type() == 1){
                if (context.getProductBeen().get(i).getProduct_id().equals(item.getProduct_id())){
                    adapter.add(context.getProductBeen().get(i));
                }
            }else if (context.getDeal_type() == 2 || context.getDeal_type() == 5){
                if (GoodUtil.isSameGood(context.getProductBeen().get(i), item)){
                    adapter.add(context.getProductBeen().get(i));
                }
            }

        }
        adapter.notifyDataSetChanged();

        viewSelect.setOnClickListener(v -> {
            // 商品无库存且店铺设置不允许时，不能选中这个商品
            if (context.getDeal_type() == 2) {
                // Under deal type 2, a stock that GoodUtil reports as empty can only be picked
                // when the shop setting no_batch_cancel_stock is "1". Otherwise a toast is shown
                // and nothing changes.
                if (GoodUtil.checkProductNoStock(item)
                        && !"1".equals(SpUtils.get("sp_shop_settings", ShopSetEntity.class).getNo_batch_cancel_stock())) {
                    ToastUtil.show("该商品无库存，不能选择");
                    return;
                } else {
                    // With nothing picked yet, a fresh bean is built from the stock. Otherwise the
                    // last matching bean is edited, so repeated taps change one line instead of
                    // adding more.
                    ProductBean bean;
                    if (adapter.getCount() <= 0) {
                        bean = ProductBean.init(StockBean.init(item));
                    } else {
                        bean = adapter.getItem(adapter.getCount() - 1);
                    }
                    // A level must be chosen first only when the bean has levels, its level state
                    // is "0" and no level id is set yet. The status passed on is 0 for a new bean
                    // and 1 for an existing one.
                    if (!bean.getProduct_level().isEmpty() && bean.getProduct_level().size() > 0
                            && !TextUtils.isEmpty(bean.getProduct_level_state())
                            && bean.getProduct_level_state().equals("0") && TextUtils.isEmpty(bean.getProduct_level_id())) {
                        showProductLevelPopup((adapter.getCount() <= 0 ? 0 : 1), bean);
                    } else {
                        showProductEditDialog((adapter.getCount() <= 0 ? 0 : 1), bean);
                    }
                }
            } else {
                // For other deal types the KeyboardHelper_2 keyboard edits the bean. The new-bean
                // callback adds the product to the activity list, while the existing-bean callback
                // only refreshes, because that bean is already in the list.
                if (adapter.getCount() <= 0){
                    helper.initProductKeyBoard(context, ProductBean.init(StockBean.init(item)), context.getDeal_type(), null, new KeyboardHelper_2.OnComfirm() {
                        @Override
                        public void OnComfirm(ProductBean product) {
                            context.getProductBeen().add(product);
                            StockSellSelectTypeEAdapter.this.notifyDataSetChanged();
                            context.refresh();
                        }
                    });
                }else {
                    helper.initProductKeyBoard(context, adapter.getItem(adapter.getCount() - 1), context.getDeal_type(), null, new KeyboardHelper_2.OnComfirm() {
                        @Override
                        public void OnComfirm(ProductBean product) {
                            StockSellSelectTypeEAdapter.this.notifyDataSetChanged();
                            context.refresh();
                        }
                    });
                }
            }
        });

        // Always builds a fresh bean from the stock. Deal type 2 passes status 2, so after any
        // level choice the bean is added without a dialog. Other deal types add it at once.
        viewSelectDefaultValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductBean bean = ProductBean.init(StockBean.init(item));
                if (context.getDeal_type() == 2) {
                    if (!bean.getProduct_level().isEmpty() && bean.getProduct_level().size() > 0
                            && !TextUtils.isEmpty(bean.getProduct_level_state())
                            && bean.getProduct_level_state().equals("0")){
                        showProductLevelPopup(2, bean);
                    }else{
                        showProductEditDialog(2, bean);
                    }
                }else {
                    context.getProductBeen().add(bean);
                    StockSellSelectTypeEAdapter.this.notifyDataSetChanged();
                    context.refresh();
                }
            }
        });
        return returnView;
    }


    /**
     * Shows the product's levels anchored to the activity's save button, with the current level id
     * preselected. Choosing a level stores its id and name on the bean, closes the popup and
     * continues to showProductEditDialog with the same status.
     */
    private void showProductLevelPopup(int status, ProductBean bean) {
        ProductLevelSelectPop pop = new ProductLevelSelectPop(context);
        ProductLevelSelectAdapter adapter = new ProductLevelSelectAdapter(bean.getProduct_level());
        adapter.setSelectLevelId(bean.getProduct_level_id());
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            GoodLevelEditEntity entity = (GoodLevelEditEntity) adapter1.getItem(position);

            // The level price replaces the bean price only on the first level choice. It also
            // requires a non-agent bean with no batch number, is_batch_sell "0" and a level price
            // above zero. Example: with a level price of 12.5 and those conditions met, the bean
            // price becomes 12.5; with a level price of 0 it is kept.
            if (TextUtils.isEmpty(bean.getProduct_level_id())) {
                if (!bean.isAgent() && TextUtils.isEmpty(bean.getBatch_number()) && bean.getIs_batch_sell().equals("0")  && NumberUtil.toDouble(entity.getPrice()) > 0) {
                    bean.setPrice(entity.getPrice());
                }
            }

            bean.setProduct_level_id(entity.getLevel_id());
            bean.setProduct_level_name(entity.getName());
            notifyDataSetChanged();
            pop.dismiss();
            showProductEditDialog(status, bean);
        });
        pop.setAdapter(adapter);
        pop.setTitle(bean.getName());
        pop.show(context.getBt_save());
    }



    /**
     * The status picks the path. 0 opens the sale dialog and adds the confirmed product to the
     * activity list. 1 opens the same dialog for a bean already in the list and only refreshes on
     * confirm. Any other value, 2 from the default action, adds the bean directly with no dialog.
     */
    private void showProductEditDialog(int status, ProductBean confirmBean) {
        ProductBean bean = confirmBean;
        if (status == 0) {
            // 新增，dialog编辑

            KeyboardHelper_Sell keyboardHelper_sell = KeyboardHelper_Sell.newInstance(
                            context.getWarehouse_id(),
                            bean,
                            SalesSettingsUtils.Companion.isSubtotalsModified(),
                            context.getLimitType(),
                            context.getRoundingType(),
                            context.getRoundingMethod(),
                            context.getPrecision());


            keyboardHelper_sell.setConfirmListener(product -> {
                context.getProductBeen().add(product);
                StockSellSelectTypeEAdapter.this.notifyDataSetChanged();
                context.refresh();
            });
            keyboardHelper_sell.show(context.getSupportFragmentManager(), "dialog");

        } else if (status == 1) {
            // 已存在，dialog编辑
            KeyboardHelper_Sell keyboardHelper_sell = KeyboardHelper_Sell.newInstance(
                    context.getWarehouse_id(),
                    bean,
                    SalesSettingsUtils.Companion.isSubtotalsModified(),
                    context.getLimitType(),
                    context.getRoundingType(),
                    context.getRoundingMethod(),
                    context.getPrecision());

            keyboardHelper_sell.setConfirmListener(product -> {
                StockSellSelectTypeEAdapter.this.notifyDataSetChanged();
                context.refresh();
            });
            keyboardHelper_sell.show(context.getSupportFragmentManager(), "dialog");
        } else {
            // 默认填充
            context.getProductBeen().add(bean);
            StockSellSelectTypeEAdapter.this.notifyDataSetChanged();
            context.refresh();
        }
    }
}
