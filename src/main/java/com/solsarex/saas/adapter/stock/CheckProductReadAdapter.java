/*
 * Shows one read-only stock-check row inside a CheckDetailActivity: product name, current, counted
 * and changed stock, and the money value of the change. The change amount's sign picks one colour
 * shared by the amount and the quantity change. Agent products hide the amount and show owner and
 * container number instead. A tap on the row's main area is passed to an optional
 * OnItemClickListener with the product and its position.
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

import androidx.core.content.ContextCompat;

import com.solsarex.saas.R;
import com.solsarex.saas.bean.ProductBean;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.module.check.CheckDetailActivity;
import com.solsarex.saas.util.BigDecimalUtils;
import com.solsarex.saas.util.GoodUtil;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.view.roundview.RoundTextView;

public class CheckProductReadAdapter extends ArrayAdapter<ProductBean> {

    /**
     * Overwritten with each inflated row, so it holds only the most recent one.
     */
    private View returnView;
    /**
     * The constructor casts the given Context to CheckDetailActivity and throws ClassCastException
     * for any other type.
     */
    private CheckDetailActivity context;
    private OnItemClickListener onItemClickListener;
    private String type;

    public void setType(String type) {
        this.type = type;
    }

    public CheckProductReadAdapter(Context context) {
        super(context, R.layout.item_lv_product_check_detail);
        this.context = (CheckDetailActivity) context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ProductBean item = getItem(position);
        // Inflates a new row on each call instead of reusing convertView.
        returnView = LayoutInflater.from(context).inflate(R.layout.item_lv_product_check_detail, null);

        final RoundTextView tvGoodsFixed = returnView.findViewById(R.id.tv_goods_fixed);

        ImageView ivDai = (ImageView) returnView.findViewById(R.id.iv_dai);
        TextView tvName = (TextView) returnView.findViewById(R.id.tv_name);
        TextView tvNumberBefore = returnView.findViewById(R.id.tv_number_before);
        TextView tvCheckStock = (TextView) returnView.findViewById(R.id.tv_quantity);
        TextView tvNumberChange = returnView.findViewById(R.id.tv_number_change);
        TextView tvMoneyChange = returnView.findViewById(R.id.tv_money_change);
        TextView tvMoneyChangeDesc = returnView.findViewById(R.id.tv_money_change_desc);
        LinearLayout ll_dai = returnView.findViewById(R.id.ll_dai);
        LinearLayout ll_1 = returnView.findViewById(R.id.ll_1);
        TextView tvOwner = returnView.findViewById(R.id.tv_owner);
        TextView tvBatchNumber = returnView.findViewById(R.id.tv_container_no);
        TextView tvBoardNumber = returnView.findViewById(R.id.tv_board_number);

        GoodUtil.setGoodFix(context, item.getIs_fixed(), tvGoodsFixed);
        tvName.setText(item.getName());

        // All three stock lines use getStockString with the same unit list and package unit name,
        // differing in the package and weight pair and the mode argument: 0 for current stock, 1
        // for counted stock, 2 for the change.
        tvNumberBefore.setText("当前库存: " + item.getStockString(item.getTotal_package(), item.getTotal_weight(), item.getUnit_list(), 0, item.getPackage_unit_name()));
        tvCheckStock.setText("盘点库存: " + item.getStockString(item.getPackage_(), item.getWeight(), item.getUnit_list(), 1, item.getPackage_unit_name()));
        tvNumberChange.setText(item.getStockString(item.getChange_package(), item.getChange_weight(), item.getUnit_list(), 2, item.getPackage_unit_name()));
        String number = NumberUtil.toStringDecimal(item.calculateStockChangeAmount());
        tvMoneyChange.setText(String.format("¥%s", number));
        // The colour follows the sign of the formatted amount: below zero gives color_ff3131,
        // above zero color_26, exactly zero color_30; e.g. "-12.5" picks color_ff3131. The
        // quantity change uses the same colour so both agree.
        int color = BigDecimalUtils.lessOther(number,"0") ? R.color.color_ff3131 : BigDecimalUtils.greaterOther(number, "0") ? R.color.color_26 : R.color.color_30;
        tvMoneyChange.setTextColor(ContextCompat.getColor(context, color));
        tvNumberChange.setTextColor(ContextCompat.getColor(context,color));

        // Strip is hidden only when batch number, owner and container are all empty and board
        // numbers are off or empty.
        ll_dai.setVisibility(TextUtils.isEmpty(item.getBatch_number())&&TextUtils.isEmpty(item.getOwner_name())&&TextUtils.isEmpty(item.getContainer_no())&&(!SystemSetting.isOpenBoard() || TextUtils.isEmpty(item.getBoard_number()))? View.GONE : View.VISIBLE);

        // Non-agent rows show the money change and reuse tvOwner for the batch number; agent rows
        // hide the money change and show the owner, with the container number labelled as the
        // batch number.
        if (!item.isAgent()) {
            tvMoneyChangeDesc.setVisibility(View.VISIBLE);
            tvMoneyChange.setVisibility(View.VISIBLE);

            tvBatchNumber.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(item.getBatch_number())) {
                tvOwner.setText("批次号:" + item.getBatch_number());
            } else {
                tvOwner.setText(null);
            }
            ivDai.setVisibility(View.GONE);
        } else {
            tvMoneyChangeDesc.setVisibility(View.GONE);
            tvMoneyChange.setVisibility(View.GONE);
            ivDai.setVisibility(View.VISIBLE);
            tvOwner.setVisibility(View.VISIBLE);
            tvBatchNumber.setVisibility(View.VISIBLE);

            tvOwner.setText("货主:" + item.getOwner_name());
            tvBatchNumber.setText("批次号:" + item.getContainer_no());
        }
        if (SystemSetting.isOpenBoard() && !TextUtils.isEmpty(item.getBoard_number())) {
            tvBoardNumber.setVisibility(View.VISIBLE);
            tvBoardNumber.setText(String.format("板号：%s", item.getBoard_number()));
        } else {
            tvBoardNumber.setVisibility(View.GONE);
        }
        // Taps are ignored until a listener is set.
        ll_1.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onClickItem(item, position);
            }
        });

        return returnView;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onClickItem(ProductBean bean, int position);
    }

}
