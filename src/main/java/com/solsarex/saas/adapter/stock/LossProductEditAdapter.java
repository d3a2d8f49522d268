/*
 * Builds the rows of a stock-loss list inside a StockLossDetailActivity, formatting quantity,
 * market value, unit cost and subtotal for each ProductBean. The quantity text and cost price
 * depend on the product's is_fixed type; consignment products also show owner and container
 * number. When editing is enabled, tapping a row opens a StockLossCheckDialog whose result
 * replaces or removes that product and asks the activity to recount. Two setters switch editing
 * and cost visibility for rows built afterwards.
 */
package com.solsarex.saas.adapter.stock;

import android.content.Context;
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
import com.solsarex.saas.module.loss.StockLossDetailActivity;
import com.solsarex.saas.util.BigDecimalUtils;
import com.solsarex.saas.util.GoodUtil;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.TransformUtil;
import com.solsarex.saas.util.UnitUtils;
import com.solsarex.saas.util.UnitUtils2;
import com.solsarex.saas.view.dialog.StockLossCheckDialog;
import com.solsarex.saas.view.roundview.RoundTextView;

public class LossProductEditAdapter extends ArrayAdapter<ProductBean> {
    /**
     * Cast from the constructor's Context; a different Context type throws ClassCastException.
     * Supplies count, getStoreId and the fragment manager for the dialog.
     */
    StockLossDetailActivity context;
    private View returnView;
    /**
     * Read on each tap; when false, row taps do nothing.
     */
    private boolean edit = true;
    /**
     * Passed to the edit dialog and decides whether cost price and subtotal show values or a dash.
     */
    private boolean isShowCostPrice = true;

    /**
     * Read once when the adapter is created, so a later change to the setting does not reach this
     * adapter.
     */
    private boolean isOpenFixedWeight = SystemSetting.isOpenFixedWeight();

    public LossProductEditAdapter(Context context) {
        super(context, R.layout.widget_cat_item_stock_loss);
        this.context = (StockLossDetailActivity) context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ProductBean item = getItem(position);
        returnView = LayoutInflater.from(context).inflate(R.layout.widget_cat_item_stock_loss, null);

        final RoundTextView tvGoodsFixed = (RoundTextView) returnView.findViewById(R.id.tv_goods_fixed);

        ImageView ivDai = (ImageView) returnView.findViewById(R.id.iv_dai);
        TextView tvName = (TextView) returnView.findViewById(R.id.tv_name);
        LinearLayout llOwnerInfo = (LinearLayout) returnView.findViewById(R.id.ll_owner_info);
        TextView tvConsignor = returnView.findViewById(R.id.tv_consignor);
        TextView tvBatchNumber = (TextView) returnView.findViewById(R.id.tv_batch_number);
        TextView tvBoardNumber = returnView.findViewById(R.id.tv_board_number);

        LinearLayout layout = (LinearLayout) returnView.findViewById(R.id.ll_1);
        TextView tvQuantity = (TextView) returnView.findViewById(R.id.tv_quantity);
        TextView tvWorth = (TextView) returnView.findViewById(R.id.tv_worth);
        TextView tvCostPrice = (TextView) returnView.findViewById(R.id.tv_cost_price);
        TextView tvSubtotal = (TextView) returnView.findViewById(R.id.tv_subtotal);

        // The is_sell branch below sets ivDai again, so is_sell alone decides its final
        // visibility.
        if (TextUtils.isEmpty(item.getAgent_sell_id())||item.getAgent_sell_id().equals("0")) {
            ivDai.setVisibility(View.GONE);
        } else {
            ivDai.setVisibility(View.VISIBLE);
        }

        // Strip is hidden only when owner, container and batch number are all empty and board
        // numbers are off or empty.
        llOwnerInfo.setVisibility(TextUtils.isEmpty(item.getOwner_name()) && TextUtils.isEmpty(item.getContainer_no())  && TextUtils.isEmpty(item.getBatch_number())&&(!SystemSetting.isOpenBoard() || TextUtils.isEmpty(item.getBoard_number()))? View.GONE : View.VISIBLE);

        // Consignment rows show the owner and use the container number as the batch number; other
        // rows show the product's own batch number. Either batch line is hidden when its value is
        // empty.
        if (TextUtils.equals("1",item.getIs_sell())) { // 寄卖
            ivDai.setVisibility(View.VISIBLE);
            tvConsignor.setVisibility(View.VISIBLE);
            tvConsignor.setText(String.format("货主：%s", item.getOwner_name()));
            if (!TextUtils.isEmpty(item.getContainer_no())){
                tvBatchNumber.setVisibility(View.VISIBLE);
                tvBatchNumber.setText(String.format("批次号：%s",item.getContainer_no()));
            } else {
                tvBatchNumber.setVisibility(View.GONE);
            }
        } else {  // 非寄卖
            ivDai.setVisibility(View.GONE);
            tvConsignor.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(item.getBatch_number())) {
                tvBatchNumber.setVisibility(View.VISIBLE);
                tvBatchNumber.setText(String.format("批次号：%s",item.getBatch_number()));
            } else {
                tvBatchNumber.setVisibility(View.GONE);
            }
        }
        if(SystemSetting.isOpenBoard() && !TextUtils.isEmpty(item.getBoard_number())){
            tvBoardNumber.setVisibility(View.VISIBLE);
            tvBoardNumber.setText(String.format("板号：%s",item.getBoard_number()));
        } else {
            tvBoardNumber.setVisibility(View.GONE);
        }

        GoodUtil.setGoodFix(context, item.getIs_fixed(), tvGoodsFixed);
        //商品名称
        tvName.setText(item.getName());
        //数量
        String number = null;
        // Multi-unit shows count with unit_name, bulk shows weight only, fixed shows count with
        // package unit plus weight only when fixed weight is enabled, and any other type shows
        // both count and weight. Weights are converted to the display unit first.
        if (TransformUtil.INSTANCE.isFixedMultiUnit(item.getIs_fixed())) {
            number = NumberUtil.toStringDecimal(item.getPackage_()) + item.getUnit_name();
        } else if (TransformUtil.INSTANCE.isBulk(item.getIs_fixed())) {
            number = NumberUtil.toStringDecimal(UnitUtils.getWeightWithUnit(item.getWeight())) + UnitUtils2.INSTANCE.getWeightUnit();
        } else if (TransformUtil.INSTANCE.isFixed(item.getIs_fixed())) {
            number = NumberUtil.toStringDecimal(item.getPackage_()) + item.getPackage_unit_name() + (isOpenFixedWeight? NumberUtil.toStringDecimal(UnitUtils.getWeightWithUnit(item.getWeight())) + UnitUtils2.INSTANCE.getWeightUnit():"");
        } else {
            number = NumberUtil.toStringDecimal(item.getPackage_()) + item.getPackage_unit_name() + NumberUtil.toStringDecimal(UnitUtils.getWeightWithUnit(item.getWeight())) + UnitUtils2.INSTANCE.getWeightUnit();
        }
        //成本单价
        String cost_price = item.getCost_price();
        // For multi-unit products the cost is divided by relation_master of the unit matching
        // unit_id, e.g. 100 with relation 4 gives 25; without a match it stays unchanged.
        if (TransformUtil.INSTANCE.isFixedMultiUnit(item.getIs_fixed())) {
            for (ProductBean.Unit unit : item.getUnit_list()) {
                if (TextUtils.equals(unit.getUnit_id(), item.getUnit_id())) {
                    cost_price = BigDecimalUtils.divTrunc(cost_price, unit.getRelation_master(), 2).toString();
                    break;
                }
            }
        }
        // The flag is true for fixed and multi-unit products, telling getPriceSellWithUnit which
        // pricing to apply.
        cost_price = UnitUtils.getPriceSellWithUnit(TransformUtil.INSTANCE.isFixed(item.getIs_fixed()) || TransformUtil.INSTANCE.isFixedMultiUnit(item.getIs_fixed()), cost_price);

        //数量
        tvQuantity.setText(String.format("数量：%s", number));
        layout.setOnClickListener(v -> {
            if (!edit) return;

            // Each tap builds a new dialog for this row's product and the activity's store.
            StockLossCheckDialog inventoryCheckDialog = StockLossCheckDialog.newInstance(context, item, context.getStoreId(), isShowCostPrice);
            inventoryCheckDialog.setInventoryCheckDialogListener(new StockLossCheckDialog.InventoryCheckDialogListener() {
                @Override
                public void onComplete(ProductBean bean) {
                    // The edited bean replaces the original by removal then add; ArrayAdapter.add
                    // appends, so the row moves to the end of the list.
                    LossProductEditAdapter.this.remove(item);
                    LossProductEditAdapter.this.add(bean);
                    context.count();
                }

                @Override
                public void onDelete(ProductBean bean) {
                    LossProductEditAdapter.this.remove(item);
                    context.count();
                }
            });
            inventoryCheckDialog.show(context.getSupportFragmentManager(), "inventoryCheckDialog");
        });
        //市值
        tvWorth.setText(String.format("当天市值：¥%s", NumberUtil.toStringDecimal(item.getMarket_value())));

        //成本单价
        if (isShowCostPrice) {
            tvCostPrice.setText(String.format("成本单价：¥%s", NumberUtil.toStringDecimal(cost_price)));
            //小计
            tvSubtotal.setText(String.format("小计：¥%s", NumberUtil.toStringDecimal(item.getCost_amount())));
        } else {
            //成本单价
            tvCostPrice.setText("成本单价：-");
            //小计
            tvSubtotal.setText("小计：-");
        }

        return returnView;
    }

    /**
     * Affects taps on rows from now on, since the click listener reads the flag when tapped.
     */
    public void setEditEnable(boolean b){
        this.edit = b;
    }

    /**
     * Only rows bound after this call use the new value.
     */
    public void setShowCostPrice(boolean isShowCostPrice) {
        this.isShowCostPrice = isShowCostPrice;
    }
}
