/*
 * Renders the product lines of a sale on SellDetailActivity, inflating one row per ProductBean.
 * Each row shows the name and level, traceability and batch info, package, weight, tare, price,
 * commission and subtotal. How package, weight and price appear depends on the product's is_fixed
 * kind and on the sell template. In edit mode a row can be deleted, and a tap opens either a level
 * picker popup or the KeyboardHelper_Sell dialog; both redraw the list afterwards.
 */
package com.solsarex.saas.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsarex.saas.R;
import com.solsarex.saas.bean.ProductBean;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.entity.GoodLevelEditEntity;
import com.solsarex.saas.module.sell.SellDetailActivity;
import com.solsarex.saas.util.GoodUtil;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.SalesSettingsUtils;
import com.solsarex.saas.util.SpanUtil;
import com.solsarex.saas.util.TransformUtil;
import com.solsarex.saas.util.UnitUtils;
import com.solsarex.saas.view.keyboard.sale.KeyboardHelper_Sell;
import com.solsarex.saas.view.pop.ProductLevelSelectAdapter;
import com.solsarex.saas.view.pop.ProductLevelSelectPop;

public class SellProductAdapter extends ArrayAdapter<ProductBean> {

    /**
     * Defaults to true, which keeps unit-sell display off in getView until setNewOrder(false) is
     * called.
     */
    private boolean isNewOrder = true;
    private String rounding_type;
    private String rounding_method;
    private String precision;
    /**
     * Read once in the constructor. Any non-empty value shows the tare column on every row, so a
     * changed setting only shows with a new adapter.
     */
    private String tareShow;

    private SellDetailActivity mContext;

    public SellProductAdapter(Context context) {
        super(context, R.layout.item_lv_my_sell_edit);
        mContext = (SellDetailActivity) context;
        tareShow = SystemSetting.getSellTare();
    }

    public void setNewOrder(boolean newOrder) {
        this.isNewOrder = newOrder;
    }

    public void setCountParam(String rounding_type, String rounding_method, String precision) {
        this.rounding_type = rounding_type;
        this.rounding_method = rounding_method;
        this.precision = precision;
        notifyDataSetChanged();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        final ProductBean product = getItem(position);
        // A fresh row is inflated for every position and convertView is ignored, so each bind
        // starts from the layout's default visibilities.
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.item_lv_my_sell_edit, null);

        LinearLayout llName = (LinearLayout) dialogView.findViewById(R.id.ll_name);
        TextView tvName = (TextView) dialogView.findViewById(R.id.tv_name);
        ImageView ivDing = (ImageView) dialogView.findViewById(R.id.iv_ding);
        ImageView ivDai = (ImageView) dialogView.findViewById(R.id.iv_dai);
        ImageView ivDelete = (ImageView) dialogView.findViewById(R.id.iv_delete);
        TextView tvSourceCode = (TextView) dialogView.findViewById(R.id.tv_source_code);
        TextView tvPackage = (TextView) dialogView.findViewById(R.id.tv_pack);
        TextView tvWeight = (TextView) dialogView.findViewById(R.id.tv_weight);
        TextView tv_tare = (TextView) dialogView.findViewById(R.id.tv_tare);
        TextView tvPrice = (TextView) dialogView.findViewById(R.id.tv_price);
        TextView tvSalesVolume = (TextView) dialogView.findViewById(R.id.tv_sales_volume);
        TextView tvCommission = (TextView) dialogView.findViewById(R.id.tv_commision);
        TextView tvSubtotal = (TextView) dialogView.findViewById(R.id.tv_subtotal);
        LinearLayout llBatch = (LinearLayout) dialogView.findViewById(R.id.ll_batch);
        TextView tvOwnerName = (TextView) dialogView.findViewById(R.id.tv_owner_name);
        TextView tvBatchNumber = (TextView) dialogView.findViewById(R.id.tv_batch_number);
        TextView tv_board_number = (TextView) dialogView.findViewById(R.id.tv_board_number); //板号

        // The batch strip is hidden only when batch number, source code, owner and container are
        // all empty. The board number also counts, but only when boards are switched on.
        if (TextUtils.isEmpty(product.getBatch_number()) && TextUtils.isEmpty(product.getSource_code()) && TextUtils.isEmpty(product.getOwner_name())
                && TextUtils.isEmpty(product.getContainer_no()) && (!SystemSetting.isOpenBoard()||TextUtils.isEmpty(product.getBoard_number()))) {
            llBatch.setVisibility(View.GONE);
        } else {
            llBatch.setVisibility(View.VISIBLE);
        }

        // Agent products show the owner name and put the container number in the batch field.
        // Other products show the batch number and leave the field at its layout default when that
        // is empty.
        if (!product.isAgent()) {
            ivDai.setVisibility(View.GONE);
            tvOwnerName.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(product.getBatch_number())) {
                tvBatchNumber.setText(product.getBatch_number());
            }
        } else {
            ivDai.setVisibility(View.VISIBLE);
            tvOwnerName.setVisibility(View.VISIBLE);
            tvOwnerName.setText(product.getOwner_name());
            tvBatchNumber.setText(product.getContainer_no());
        }

        if (SystemSetting.isOpenBoard()&&!TextUtils.isEmpty(product.getBoard_number())){//判断显示板号
            tv_board_number.setVisibility(View.VISIBLE);
            tv_board_number.setText("板号："+product.getBoard_number());
        }else {
            tv_board_number.setVisibility(View.GONE);
        }


        GoodUtil.setGoodIcon(product.getIs_fixed(), ivDing);
        // For example, the name "Apple" with the level name "A" shows as "Apple-A"; with no level
        // name, only "Apple" is shown.
        tvName.setText(TextUtils.isEmpty(product.getProduct_level_name()) ? product.getName() :
                String.format("%s-%s", product.getName(), product.getProduct_level_name()));
        SpanUtil.setTextColorSpanAfter(tvName, product.getName(),
                mContext.getResources().getColor(R.color.color_26), "-");
        tvSourceCode.setVisibility(!TextUtils.isEmpty(product.getSource_code()) ? View.VISIBLE : View.GONE);
        // The text is set even when the source code is empty, but the line above hides the view
        // then.
        tvSourceCode.setText(String.format("溯源码：%s", product.getSource_code()));


        String packageText;
        String weightText;
        String price;
        String tare;
        boolean isVisible = true;

        // isUnitSell needs all four conditions: template id "2", a calibration product, a compute
        // price unit other than "0", and an order that is not new. When true it swaps the price
        // for the sales price and shows the sales volume line.
        boolean isUnitSell = "2".equals(SystemSetting.getSellTemplateId()) && TransformUtil.INSTANCE.isCalibration(product.getIs_fixed())
                && !"0".equals(product.getCompute_price_unit_id()) && !isNewOrder;

        // Multi-unit rows show the package count with the unit name and no weight or tare. Their
        // commission is shown only when the product has units and its unit level is "1".
        if (TransformUtil.INSTANCE.isFixedMultiUnit(product.getIs_fixed())) {//多单位
            packageText = NumberUtil.toStringDecimal(product.getPackage_()) + product.getUnit_name();
            weightText = "-";
            tare = "-";
            price = product.getPrice();
            isVisible = product.getUnit_list().size() > 0 && !TextUtils.isEmpty(product.getUnit_level()) && product.getUnit_level().equals("1");
        } else if (TransformUtil.INSTANCE.isBulk(product.getIs_fixed())) {//散装
            packageText = "-";
            weightText = UnitUtils.getWeightWithUnit(product.getWeight());
            tare = UnitUtils.getWeightWithUnit(product.getTare());
            price = UnitUtils.getPriceSellWithUnit(false, product.getPrice());
        } else if (TransformUtil.INSTANCE.isFixed(product.getIs_fixed())) {
            packageText = NumberUtil.toStringDecimal(product.getPackage_()) + "件";
            weightText = UnitUtils.getWeightWithUnit(product.getWeight());
            tare = UnitUtils.getWeightWithUnit(product.getTare());
            price = product.getPrice();
        } else {
            packageText = NumberUtil.toString(product.getPackage_(), 0) + "件";
            weightText = UnitUtils.getWeightWithUnit(product.getWeight());
            tare = UnitUtils.getWeightWithUnit(product.getTare());
            price = !isUnitSell ? UnitUtils.getPriceSellWithUnit(false, product.getPrice()) : product.getSales_price();
        }

        if (!TextUtils.isEmpty(tareShow)) {
            tv_tare.setVisibility(View.VISIBLE);
            tv_tare.setText(tare);
        } else {
            tv_tare.setVisibility(View.GONE);
        }

        tvPackage.setText(packageText);
        tvWeight.setText(weightText);
        tvPrice.setText(NumberUtil.toStringDecimal(price));

        if (isUnitSell) {
            tvSalesVolume.setVisibility(View.VISIBLE);
            tvSalesVolume.setText(String.format("销量：%s%s", NumberUtil.toStringDecimal(product.getSales_number()),
                    product.getCompute_price_unit_name()));
        } else {
            tvSalesVolume.setVisibility(View.GONE);
        }

        // Commission shows only when positive. A multi-unit product that fails the unit check
        // above gets 0 here, which hides the line.
        double commissionTotal = isVisible ? product.getTotalCommission() : 0.00;
        if (commissionTotal > 0) {
            tvCommission.setVisibility(View.VISIBLE);
            tvCommission.setText(String.format("销售佣金: ¥%s", NumberUtil.toStringDecimal(commissionTotal)));
        } else {
            tvCommission.setVisibility(View.GONE);
        }
        // The subtotal is the product's stored amount string, with no reformatting.
        tvSubtotal.setText(String.format("¥%s", product.getAmount()));

        if (mContext.isEditenable()) {
            ivDelete.setVisibility(View.VISIBLE);
            // Same delete flow as the box list: remove the product, then let the activity recount.
            ivDelete.setOnClickListener(v -> {
                remove(product);
                mContext.count();
            });
            llName.setOnClickListener(view -> {
                // A tap on the name opens the level picker when the product has levels, a level
                // state of "0" and no chosen level. Any other tap on the name, and a tap anywhere
                // else on the row, opens the edit dialog.
                if (!product.getProduct_level().isEmpty() && product.getProduct_level().size() > 0
                        && "0".equals(product.getProduct_level_state()) && TextUtils.isEmpty(product.getProduct_level_id())) {
                    showProductLevelPopup(product);
                } else {
                    // A null detail passes a null state, which puts the dialog in mode 0.
                    showProductEditDialog(mContext.getDetail() == null ? null : mContext.getDetail().getState(),
                            product);
                }
            });

            dialogView.setOnClickListener(v -> {
                showProductEditDialog(mContext.getDetail() == null ? null : mContext.getDetail().getState(),
                        product);
            });
        } else {
            ivDelete.setVisibility(View.GONE);
        }


        return dialogView;
    }

    /**
     * Opens the level list for this product with its current level preselected. Choosing a level
     * writes the level's id and name into the product, redraws the list so the name suffix
     * updates, and closes the popup. count() is not called, so totals are not recomputed after a
     * level change.
     */
    private void showProductLevelPopup(ProductBean product) {
        ProductLevelSelectPop pop = new ProductLevelSelectPop(mContext);
        ProductLevelSelectAdapter adapter = new ProductLevelSelectAdapter(product.getProduct_level());
        adapter.setSelectLevelId(product.getProduct_level_id());
        adapter.setOnItemClickListener((a, v, pos) -> {
            GoodLevelEditEntity item = (GoodLevelEditEntity) a.getItem(pos);
            product.setProduct_level_id(item.getLevel_id());
            product.setProduct_level_name(item.getName());
            notifyDataSetChanged();
            pop.dismiss();

        });
        pop.setAdapter(adapter);
        pop.setTitle(product.getName());
        pop.show(mContext.getLl_detail_product());
    }

    /**
     * 商品编辑框
     */
    private void showProductEditDialog(String state, ProductBean product) {
        // Mode 2 is passed only when the order state is "10" and the product has an id. For
        // example, state "10" with an empty id gives false and therefore mode 0.
        boolean canAddSave = false;
        if (!TextUtils.isEmpty(state)) {
            canAddSave = state.equals("10");
        }

        if (TextUtils.isEmpty(product.getId())) {
            canAddSave = false;
        }

        // The dialog gets this same ProductBean plus the activity's rounding settings. On confirm
        // the list is redrawn and the activity recounts; the listener's argument is not read.
        KeyboardHelper_Sell keyboardHelper = KeyboardHelper_Sell.newInstance(
                mContext.getWarehouseId(), product,
                SalesSettingsUtils.isSubtotalsModified(),
                canAddSave ? 2 : 0, mContext.getRounding_type(),
                mContext.getRounding_method(), mContext.getPrecision());
        keyboardHelper.setConfirmListener(iscontant -> {
            notifyDataSetChanged();
            mContext.count();
        });
        keyboardHelper.show(mContext.getSupportFragmentManager(), "sellDialog");
    }

}
