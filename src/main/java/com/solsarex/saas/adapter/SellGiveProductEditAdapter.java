/*
 * Builds one row per ProductBean for SellGiveDetailActivity: name, owner, batch and board details,
 * a quantity string, the day's market value, the cost unit price and a subtotal. getView picks the
 * quantity and price format from the item's is_fixed kind through TransformUtil, and
 * getTotalCostAmount applies the same kind split to compute the subtotal. The host activity is
 * read on every row, through isShowCostPriceAuth for showing money and isEditEnable for wiring
 * clicks to the OnItemClickListener.
 */
package com.solsarex.saas.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.orhanobut.dialogplus.DialogPlus;
import com.solsarex.saas.R;
import com.solsarex.saas.bean.ProductBean;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.module.sell.SellGiveDetailActivity;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.TransformUtil;
import com.solsarex.saas.util.UnitUtils;
import com.solsarex.saas.util.UnitUtils2;

public class SellGiveProductEditAdapter extends ArrayAdapter<ProductBean> {
    public DialogPlus dialog;
    private SellGiveDetailActivity context;
    /**
     * Read once in the constructor, so a later change to SystemSetting is not seen by an existing
     * adapter; it decides whether fixed items also show weight.
     */
    private boolean isOpenFixedWeight;
    private OnItemClickListener onItemClickListener;

    public SellGiveProductEditAdapter(Context context) {
        super(context, R.layout.item_lv_sell_give_product);
        // The context must be a SellGiveDetailActivity or this cast throws ClassCastException;
        // getView reads its permission and edit flags.
        this.context = (SellGiveDetailActivity) context;
        isOpenFixedWeight = SystemSetting.isOpenFixedWeight();
    }

    public boolean dialogIsShowing() {
        // False when no dialog has been assigned.
        return dialog != null ? dialog.isShowing() : false;
    }

    public void dialogDismiss() {
        // Requires dialog to be assigned; callers can check dialogIsShowing first.
        dialog.dismiss();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProductBean item = getItem(position);
        // A new row is inflated on every call and convertView is not reused, so no text,
        // visibility or listener carries over from another item.
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_lv_sell_give_product, null);
        TextView tv_goods_name = (TextView) rootView.findViewById(R.id.tv_goods_name);
        LinearLayout ll_good_owner = (LinearLayout) rootView.findViewById(R.id.ll_good_owner);
        TextView tv_owner_name = (TextView) rootView.findViewById(R.id.tv_owner_name);
        TextView tv_place_number = (TextView) rootView.findViewById(R.id.tv_place_number);
        TextView tv_board_number = (TextView) rootView.findViewById(R.id.tv_board_number);
        TextView tv_goods_quantity = (TextView) rootView.findViewById(R.id.tv_goods_quantity);
        TextView tv_worth = (TextView) rootView.findViewById(R.id.tv_worth);
        TextView tv_cost_price = (TextView) rootView.findViewById(R.id.tv_price_show);
        TextView tv_sub_total = (TextView) rootView.findViewById(R.id.tv_sub_total);

        // The owner line is hidden only when batch, owner and container are all empty and boards
        // are either switched off or have no number for this item.
        ll_good_owner.setVisibility((TextUtils.isEmpty(item.getBatch_number()) && TextUtils.isEmpty(item.getOwner_name()) && TextUtils.isEmpty(item.getContainer_no()) &&
                (!SystemSetting.isOpenBoard() || TextUtils.isEmpty(item.getBoard_number()))) ? View.GONE : View.VISIBLE);

        if (!item.isAgent()) {
            tv_owner_name.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(item.getBatch_number())) {
                tv_place_number.setText(item.getBatch_number());
            }
        } else {
            tv_owner_name.setVisibility(View.VISIBLE);
            tv_owner_name.setText(item.getOwner_name());
            tv_place_number.setText(item.getContainer_no());
        }
        if (SystemSetting.isOpenBoard() && !TextUtils.isEmpty(item.getBoard_number())) {
            tv_board_number.setVisibility(View.VISIBLE);
            tv_board_number.setText("板号：" + item.getBoard_number());
        } else {
            tv_board_number.setVisibility(View.GONE);
        }

        String quantity = "";
        String printPrice = "";
        // Fixed multi-unit shows package count with the unit name (fallback 件) and the chosen
        // unit's cost price; bulk shows converted weight and price; fixed shows package count,
        // plus weight when fixed weight is on; any other kind shows both count and weight.
        if (TransformUtil.INSTANCE.isFixedMultiUnit(item.getIs_fixed())) {
            String unitCN = "件";
            if (!TextUtils.isEmpty(item.getUnit_name())) {
                unitCN = item.getUnit_name();
            }
            quantity = NumberUtil.toStringDecimal(item.getPackage_()) + unitCN;
            printPrice = item.getCost_price();
            // A unit entry whose unit_id matches the item's overrides the base cost price; with no
            // match or a null list the base price stays.
            if (item.getUnit_list() != null) {
                for (ProductBean.Unit unit : item.getUnit_list()) {
                    if (TextUtils.equals(unit.getUnit_id(), item.getUnit_id())) {
                        printPrice = unit.getCost_price();
                        break;
                    }
                }
            }
        } else if (TransformUtil.INSTANCE.isBulk(item.getIs_fixed())) {
            quantity = NumberUtil.toStringDecimal(UnitUtils.getWeightWithUnit(item.getWeight())) + UnitUtils2.INSTANCE.getWeightUnit();
            printPrice = UnitUtils.getPriceSellWithUnit(item.getCost_price());
        } else if (TransformUtil.INSTANCE.isFixed(item.getIs_fixed())) {
            quantity = NumberUtil.toStringDecimal(item.getPackage_()) + item.getPackage_unit_name() + (isOpenFixedWeight ? NumberUtil.toStringDecimal(UnitUtils.getWeightWithUnit(item.getWeight())) + UnitUtils2.INSTANCE.getWeightUnit() : "");
            printPrice = item.getCost_price();
        } else {
            quantity = NumberUtil.toStringDecimal(item.getPackage_()) + item.getPackage_unit_name() + NumberUtil.toStringDecimal(
                    UnitUtils.getWeightWithUnit(item.getWeight())) + UnitUtils2.INSTANCE.getWeightUnit();
            printPrice = UnitUtils.getPriceSellWithUnit(item.getCost_price());
        }

        tv_goods_quantity.setText(String.format("数量：%s", quantity));
        tv_worth.setText(String.format("当天市值：¥%s", NumberUtil.toStringDecimal(item.getMarket_value())));

        // Without cost-price permission both price and subtotal show a dash.
        if (context.isShowCostPriceAuth) {
            tv_cost_price.setText(String.format("成本单价：¥%s", NumberUtil.toStringDecimal(printPrice)));
            tv_sub_total.setText(String.format("小计：¥%s", NumberUtil.toStringDecimal(getTotalCostAmount(item))));
        } else {
            tv_cost_price.setText("成本单价：-");
            tv_sub_total.setText("小计：-");
        }

        tv_goods_name.setText(item.getName());

        // Rows take clicks only while editing is allowed; nothing happens if no listener is set.
        if (context.isEditEnable()) {
            rootView.setOnClickListener(v -> {
                if (null != onItemClickListener) {
                    onItemClickListener.onClickItem(item, position);
                }
            });
        }
        return rootView;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onClickItem(ProductBean productBean, int position);
    }

    /**
     * Uses the same kinds as getView. A fixed multi-unit item uses its matching unit's cost price
     * with the package count, but returns 0 when unit_list is null. Fixed items use package count
     * with the base cost price, and every other kind, bulk included, uses weight with it.
     */
    private double getTotalCostAmount(ProductBean good) {
        double amount = 0;
        if (TransformUtil.INSTANCE.isFixedMultiUnit(good.getIs_fixed())) {
            String costPrice = good.getCost_price();
            if (good.getUnit_list() != null) {
                for (ProductBean.Unit unit : good.getUnit_list()) {
                    if (TextUtils.equals(unit.getUnit_id(), good.getUnit_id())) {
                        costPrice = unit.getCost_price();
                        break;
                    }
                }
                return NumberUtil.mul(NumberUtil.toString(good.getPackage_()), NumberUtil.toString(costPrice));
            }
        } else if (TransformUtil.INSTANCE.isFixed(good.getIs_fixed())
                || TransformUtil.INSTANCE.isFixedMultiUnit(good.getIs_fixed())) {
            amount = NumberUtil.mul(NumberUtil.toString(good.getPackage_()), NumberUtil.toString(good.getCost_price()));
        } else {
            amount = NumberUtil.mul(NumberUtil.toString(good.getWeight()), NumberUtil.toString(good.getCost_price()));
        }
        return amount;
    }
}
