/*
 * Builds each row of a purchase-order product list from a ProductBean. It converts weight and
 * price into the display unit, then fills quantity, unit price, subtotal and per-row commission,
 * plus the trace code and suggested price in batch mode. The adapter is bound to
 * BuyDetailActivity, which it asks whether editing and amount editing are allowed. In edit mode,
 * both the delete icon and the row-tap keyboard dialog change the data and then call the
 * activity's count, so totals stay in step with the list.
 */
package com.solsarex.saas.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsarex.saas.R;
import com.solsarex.saas.bean.ProductBean;
import com.solsarex.saas.constant.SystemSetting;
import com.solsarex.saas.module.buy.BuyDetailActivity;
import com.solsarex.saas.util.GoodUtil;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.TransformUtil;
import com.solsarex.saas.view.keyboard.KeyboardHelper_Buy;
import com.solsarex.saas.view.roundview.RoundTextView;

/**
 * 采购商品适配器
 */
@Deprecated
public class BuyProductAdapter extends ArrayAdapter<ProductBean> {
    /**
     * Cast from the constructor's Context, so building this adapter with anything other than a
     * BuyDetailActivity throws ClassCastException.
     */
    private BuyDetailActivity context;
    /**
     * Batch mode shows the trace-code line and the suggested-price column; it is passed on to the
     * edit dialog.
     */
    private boolean isBatchOn;

    public BuyProductAdapter(Context context) {
        super(context, R.layout.item_lv_buy_product_edit);
        this.context = (BuyDetailActivity) context;
    }

    public void setIsBatchOn(boolean isBatchOn) {
        this.isBatchOn = isBatchOn;
        // Redraws at once so the batch-dependent views switch without waiting for a data change.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ProductBean bean = getItem(position);
        // A new row is inflated on every call, so each visibility, text and listener below is set
        // explicitly for this item.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_lv_buy_product_edit, null);
        RoundTextView rtv_goods_fix = convertView.findViewById(R.id.tv_goods_fixed);
        TextView tv_product_title = convertView.findViewById(R.id.tv_name);
        TextView tv_source_code = convertView.findViewById(R.id.tv_source_code);
        TextView tv_package = convertView.findViewById(R.id.tv_goods_count);
        TextView tv_net_weight = convertView.findViewById(R.id.tv_net_weight);
        TextView tv_price = convertView.findViewById(R.id.tv_price);
        TextView sugPriceTextView = convertView.findViewById(R.id.tv_suggest_price);
        TextView tv_commision = convertView.findViewById(R.id.tv_commision);

        TextView tv_subtotal = convertView.findViewById(R.id.tv_subtotal);
        ImageView iv_delete = convertView.findViewById(R.id.iv_del);


        // Defaults apply if a branch leaves a value unset; NumberUtil turns the bean's string
        // fields into numbers.
        Float f_weight = 0f;
        Float f_price = 0f;
        Float sugPrice = 0f;
        Float f_package = 0f;

        if (!SystemSetting.isOpenKg()) {
            //未开启公斤单位时按斤显示：重量乘2，非定装商品的单价乘0.5
            f_weight = NumberUtil.stringToFloat(bean.getWeight()) * 2;
            if (!TransformUtil.INSTANCE.isFixed(bean.getIs_fixed()) && !TransformUtil.INSTANCE.isFixedMultiUnit(bean.getIs_fixed())) {
                f_price = NumberUtil.stringToFloat(bean.getPrice()) * 0.5f;
                sugPrice = NumberUtil.stringToFloat(bean.getSuggest_price()) * 0.5f;
            } else {
                f_price = NumberUtil.stringToFloat(bean.getPrice());
                sugPrice = NumberUtil.stringToFloat(bean.getSuggest_price());
            }
        } else {
            f_weight = NumberUtil.stringToFloat(bean.getWeight());
            f_price = NumberUtil.stringToFloat(bean.getPrice());
            sugPrice = NumberUtil.stringToFloat(bean.getSuggest_price());
        }
        f_package = NumberUtil.stringToFloat(bean.getPackage_());

        // Commission is the package count times the per-package rate, for example 5 × "2" = 10. It
        // does not depend on the weight unit.
        Float commision = f_package * NumberUtil.stringToFloat(bean.getBuy_commission());

        // Visibility follows the rate rather than the total, so a positive rate with zero packages
        // still shows a zero commission line.
        if (NumberUtil.stringToDouble(bean.getBuy_commission()) > 0) {
            tv_commision.setVisibility(View.VISIBLE);
        } else {
            tv_commision.setVisibility(View.GONE);
        }

        GoodUtil.setGoodFix(context, bean.getIs_fixed(), rtv_goods_fix);
        tv_product_title.setText(bean.getName());
        // The code is shown only in batch mode when it is non-empty; the text is set even when the
        // line is hidden.
        tv_source_code.setVisibility(isBatchOn && !TextUtils.isEmpty(bean.getSource_code()) ? View.VISIBLE : View.GONE);
        tv_source_code.setText(String.format("溯源码：%s", bean.getSource_code()));

        tv_package.setText(NumberUtil.numberDeal0(bean.getPackage_()));
        tv_price.setText(NumberUtil.numberDeal2(f_price + ""));
        tv_subtotal.setText(NumberUtil.numberDealPrice2_RMB(bean.getAmount()));
        tv_commision.setText("采购佣金: " + NumberUtil.numberDealPrice2_RMB(commision + ""));

        // Multi-unit fixed goods show "-" for net weight. Bulk goods replace the package count set
        // earlier with "-" and show weight. All other goods show both values.
        if (TransformUtil.INSTANCE.isFixedMultiUnit(bean.getIs_fixed())) {
            tv_net_weight.setText("-");
        } else if (TransformUtil.INSTANCE.isBulk(bean.getIs_fixed())) {
            tv_package.setText("-");
            tv_net_weight.setText(NumberUtil.numberDeal2(f_weight + ""));
        } else {
            tv_net_weight.setText(NumberUtil.numberDeal2(f_weight + ""));
        }
        if (isBatchOn) {
            sugPriceTextView.setVisibility(View.VISIBLE);
            sugPriceTextView.setText(NumberUtil.numberDeal2(sugPrice + ""));
        } else {
            // INVISIBLE rather than GONE keeps the column's space, so rows stay aligned whether or
            // not the price is shown.
            sugPriceTextView.setVisibility(View.INVISIBLE);
        }
        if (context.isEditEnable()) {
            iv_delete.setVisibility(View.VISIBLE);
            // ArrayAdapter.remove notifies the list itself; count() then recomputes the activity's
            // totals without the removed bean.
            iv_delete.setOnClickListener(v -> {
                //删除这条数据
                remove(bean);
                context.count();
            });
            convertView.setOnClickListener(v -> {
                // The dialog edits this bean in place. The callback redraws the list and recounts
                // once the edit is confirmed.
                new KeyboardHelper_Buy().createDialog(context, bean, 1, isBatchOn, context.isCanEditAmount())
                        .setOnClickListener(bean1 -> {
                            notifyDataSetChanged();
                            context.count();
                        });
            });
        } else {
            iv_delete.setVisibility(View.GONE);
        }
        return convertView;
    }

}
