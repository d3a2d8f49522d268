/*
 * Binds the currently selected ProductBean list into rows that show name, unit cost, loss
 * quantity, total cost and optional owner, batch and board lines. Cost figures are replaced by "-"
 * when cost display is turned off. For multi-unit goods, the unit whose id matches the bean's
 * unit_id decides both the shown unit price and the total. Taps on the delete button and on the
 * row body are passed to an optional listener.
 */
package com.solsarex.saas.module.loss.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solsarex.saas.R;
import com.solsarex.saas.bean.ProductBean;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.util.BigDecimalUtils;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.TransformUtil;
import com.solsarex.saas.util.UnitUtils;

import java.util.List;

public class StockLossAdapter extends BaseQuickAdapter<ProductBean, BaseViewHolder> {

    /**
     * Optional: while it is null, taps on delete and on the row body are ignored.
     */
    private InventoryStockAdapterListener inventoryStockAdapterListener;
    /**
     * Defaults to true, so costs are shown until setShowCostPrice(false) is called.
     */
    private boolean isShowCostPrice = true;

    public StockLossAdapter(List<ProductBean> data) {
        super(R.layout.item_chekc_stock_loss, data);
    }

    public void setShowCostPrice(boolean isShowCostPrice) {
        this.isShowCostPrice = isShowCostPrice;
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductBean item) {
        String cost_price = item.getCost_price();
        // For multi-unit goods, the base cost is divided by the matching unit's relation_master
        // and truncated to 2 decimals; for example, cost "10" with relation 3 gives "3.33". If no
        // unit matches, the cost stays as stored. The unit list must not be null for these goods,
        // because it is iterated without a check.
        if (TransformUtil.INSTANCE.isFixedMultiUnit(item.getIs_fixed())) {
            for (ProductBean.Unit unit : item.getUnit_list()) {
                if (TextUtils.equals(unit.getUnit_id(), item.getUnit_id())) {
                    cost_price = BigDecimalUtils.divTrunc(cost_price, unit.getRelation_master(), 2).toString();
                    break;
                }
            }
        }

        // The flag passed on is true for fixed and multi-unit goods and false for bulk goods.
        String price_sell = NumberUtil.toStringDecimal(UnitUtils.getPriceSellWithUnit(TransformUtil.INSTANCE.isFixed(item.getIs_fixed()) ||
                TransformUtil.INSTANCE.isFixedMultiUnit(item.getIs_fixed()), cost_price));
        String str = null;
        String temp = null;
        boolean isShowConsignor = false;
        boolean isShowBatch = false;
        // Sold goods ("1") always show the owner line and take the batch from container_no. Other
        // goods show no owner line and take the batch from batch_number. In both cases the batch
        // line appears only when the text is not empty.
        if (TextUtils.equals("1", item.getIs_sell())) {
            str = "货主: " + item.getOwner_name();
            isShowConsignor = true;
            if(!TextUtils.isEmpty(item.getContainer_no())){
                temp = "批次号: " + item.getContainer_no();
                isShowBatch = true;
            }
        } else {
            if (!TextUtils.isEmpty(item.getBatch_number())) {
                temp = "批次号: " + item.getBatch_number();
                isShowBatch = true;
            }
        }

        // The whole owner/batch block is hidden only when owner, container number and batch number
        // are all empty and there is no board line to show, either because board numbers are
        // turned off or because the bean has none.
        helper.setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_current_stock, isShowCostPrice ? price_sell : "-")
                .setText(R.id.tv_before_stock, item.getStockLossString())
                .setText(R.id.tv_total_price, isShowCostPrice ? NumberUtil.toStringDecimal(getTotalCostAmount(item)) : "-")
                .setGone(R.id.ll_consignor, (TextUtils.isEmpty(item.getOwner_name()) && TextUtils.isEmpty(item.getContainer_no()) && TextUtils.isEmpty(item.getBatch_number())) && (!SystemSetting.isOpenBoard() || TextUtils.isEmpty(item.getBoard_number())))
                .setText(R.id.tv_consignor, str)
                .setText(R.id.tv_batch, temp)
                .setGone(R.id.tv_consignor, !isShowConsignor)
                .setGone(R.id.tv_batch, !isShowBatch)
                .setText(R.id.tv_board,  item.getBoard_number())
                .setGone(R.id.tv_board, !(!TextUtils.isEmpty(item.getBoard_number()) && SystemSetting.isOpenBoard()));
        helper.getView(R.id.tv_delete).setOnClickListener(view -> {
            if (inventoryStockAdapterListener != null)
                inventoryStockAdapterListener.delete(item);
        });
        helper.getView(R.id.content).setOnClickListener(view -> {
            if (inventoryStockAdapterListener != null)
                inventoryStockAdapterListener.clickContent(item);
        });
    }

    public void setInventoryStockAdapterListener(InventoryStockAdapterListener inventoryStockAdapterListener) {
        this.inventoryStockAdapterListener = inventoryStockAdapterListener;
    }

    public interface InventoryStockAdapterListener {
        void delete(ProductBean productBean);

        void clickContent(ProductBean productBean);
    }

    /**
     * 总金额
     */
    private double getTotalCostAmount(ProductBean productBean) {

        double total;
        // For multi-unit goods, the total is package_ times the matching unit's own cost_price.
        // The bean's cost is used when no unit matches, and the total is 0 when the unit list is
        // null. For example, 4 packages at a unit cost of 2.5 give 10.0.
        if (TransformUtil.INSTANCE.isFixedMultiUnit(productBean.getIs_fixed())) {
            String costPrice = productBean.getCost_price();
            List<ProductBean.Unit> unitList = productBean.getUnit_list();
            if (unitList != null) {
                for (ProductBean.Unit unit : unitList) {
                    if (TextUtils.equals(unit.getUnit_id(), productBean.getUnit_id())) {
                        costPrice = unit.getCost_price();
                        break;
                    }
                }
                total = NumberUtil.mul(NumberUtil.toString(productBean.getPackage_()), NumberUtil.toString(costPrice));
            } else total = 0;
        } else {
            // Only beans that are not multi-unit reach this branch, so the test picks fixed goods,
            // which are priced per package; all others are priced per weight.
            if (TransformUtil.INSTANCE.isFixed(productBean.getIs_fixed()) || TransformUtil.INSTANCE.isFixedMultiUnit(productBean.getIs_fixed())) {
                total = NumberUtil.mul(NumberUtil.toString(productBean.getPackage_()), NumberUtil.toString(productBean.getCost_price()));
            } else {
                total = NumberUtil.mul(NumberUtil.toString(productBean.getWeight()), NumberUtil.toString(productBean.getCost_price()));
            }
        }
        return total;
    }
}
