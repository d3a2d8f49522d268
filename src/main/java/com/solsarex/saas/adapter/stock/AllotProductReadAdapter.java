/*
 * Builds one read-only row per product for the stock-allot detail screen, showing count, weight,
 * cost unit price and subtotal as labelled text. The is_fixed kind decides whether count or weight
 * is shown as "-". Batch or owner, container and board lines follow the same visibility rules as
 * the editable row. Nothing here writes back to the product or calls into the activity.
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
import com.solsarex.saas.module.allot.StockAllotDetailActivity;
import com.solsarex.saas.util.GoodUtil;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.TransformUtil;
import com.solsarex.saas.util.UnitUtils;
import com.solsarex.saas.util.UnitUtils2;
import com.solsarex.saas.view.roundview.RoundTextView;

@Deprecated
public class AllotProductReadAdapter extends ArrayAdapter<ProductBean> {

    private View returnView;

    /**
     * Cast in the constructor, so only a StockAllotDetailActivity can host this adapter.
     */
    private StockAllotDetailActivity context;

    public AllotProductReadAdapter(Context context) {
        super(context, R.layout.widget_cat_detail_item_stock_allot);
        this.context = (StockAllotDetailActivity) context;
    }

    /**
     * Inflates a fresh row on every call and never reuses convertView. The returnView field is
     * overwritten each time.
     */
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        final ProductBean product = getItem(position);
        returnView = LayoutInflater.from(context).inflate(R.layout.widget_cat_detail_item_stock_allot, null);
        RoundTextView tvGoodsFixed = returnView.findViewById(R.id.tv_goods_fixed);
        ImageView ivDai = returnView.findViewById(R.id.iv_dai);
        TextView tvGoodsName = returnView.findViewById(R.id.tv_goods_name);
        TextView tvAllotCount = returnView.findViewById(R.id.tv_allot_count);
        TextView tvAllotPrice = returnView.findViewById(R.id.tv_allot_price);
        TextView tvAllotWeight = returnView.findViewById(R.id.tv_allot_weight);
        TextView tvAllotTotal = returnView.findViewById(R.id.tv_allot_total);
        LinearLayout layout = returnView.findViewById(R.id.ll_owner);
        TextView tvOwnerTitle = returnView.findViewById(R.id.tv_owner_title);
        TextView tvOwnerValue = returnView.findViewById(R.id.tv_owner_value);
        TextView tvContainerNoTitle = returnView.findViewById(R.id.tv_container_no_title);
        TextView tvContainerNo = returnView.findViewById(R.id.tv_container_no);
        TextView tvBoardNumber = returnView.findViewById(R.id.tv_board_number);
        String count;
        String weight;
        GoodUtil.setGoodFix(context, product.getIs_fixed(), tvGoodsFixed);
        tvGoodsName.setText(product.getName());

        // The count is the raw package string followed by 件. The weight is converted for display
        // and followed by the current weight unit.
        String pkg = product.getPackage_() + "件";
        String wgt = UnitUtils.getWeightWithUnit(product.getWeight()) + UnitUtils2.INSTANCE.getWeightUnit();

        // Bulk items show no count, fixed multi-unit items show no weight, and every other kind
        // shows both.
        if (TransformUtil.INSTANCE.isBulk(product.getIs_fixed())) {//散称
            count = "-";
            weight = wgt;
        } else if (TransformUtil.INSTANCE.isFixedMultiUnit(product.getIs_fixed())) {
            count = pkg;
            weight = "-";
        } else {
            count = pkg;
            weight = wgt;
        }
        tvAllotCount.setText(String.format("数量：%s", count));
        tvAllotWeight.setText(String.format("重量：%s", weight));
        // Fixed and fixed multi-unit prices are converted as per-package prices, and all others as
        // per-weight prices.
        tvAllotPrice.setText(String.format("成本单价：%s元", UnitUtils.getPriceSellWithUnit(
                TransformUtil.INSTANCE.isFixed(product.getIs_fixed()) || TransformUtil.INSTANCE.isFixedMultiUnit(product.getIs_fixed()),
                product.getPrice())));
        // The subtotal double is inserted with %s, so it appears in its default string form, for
        // example 40.0, without decimal formatting.
        tvAllotTotal.setText(String.format("小计：%s元", getTotalCostAmount(product)));

        // Hidden only when batch, owner and container are all empty, and the board number is
        // either switched off or empty.
        layout.setVisibility(TextUtils.isEmpty(product.getBatch_number()) && TextUtils.isEmpty(product.getOwner_name())
                && TextUtils.isEmpty(product.getContainer_no())
                && (!SystemSetting.isOpenBoard() || TextUtils.isEmpty(product.getBoard_number()))
                ? View.GONE : View.VISIBLE);

        // Non-agent products show the batch number. Agent products show the agent icon, the owner
        // and the container number.
        if (!product.isAgent()) {
            ivDai.setVisibility(View.GONE);
            tvContainerNoTitle.setVisibility(View.GONE);
            tvContainerNo.setVisibility(View.GONE);
            tvOwnerTitle.setText("批次号");
            if (!TextUtils.isEmpty(product.getBatch_number()))
                tvOwnerValue.setText(product.getBatch_number());
            else
                tvOwnerValue.setText(null);
        } else {
            ivDai.setVisibility(View.VISIBLE);
            tvContainerNoTitle.setVisibility(View.VISIBLE);
            tvContainerNo.setVisibility(View.VISIBLE);
            tvOwnerTitle.setText("货主");
            tvOwnerValue.setText(product.getOwner_name());
            tvContainerNo.setText(product.getContainer_no());
        }

        if (SystemSetting.isOpenBoard() && !TextUtils.isEmpty(product.getBoard_number())) {
            tvBoardNumber.setVisibility(View.VISIBLE);
            tvBoardNumber.setText(String.format("板号：%s",product.getBoard_number()));
        } else {
            tvBoardNumber.setVisibility(View.GONE);
        }

        return returnView;
    }

    private double getTotalCostAmount(ProductBean product) {
        return TransformUtil.INSTANCE.isFixed(product.getIs_fixed()) || TransformUtil.INSTANCE.isFixedMultiUnit(product.getIs_fixed()) ?
                NumberUtil.mul(product.getPackage_(), NumberUtil.toDouble(product.getPrice())) :
                NumberUtil.mul(product.getWeight(), NumberUtil.toDouble(product.getPrice()));
    }
}
