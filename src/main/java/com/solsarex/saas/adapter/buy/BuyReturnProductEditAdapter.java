/*
 * Shows each returned product of a purchase return as a row with its name, a fixed-goods icon, a
 * package count, a weight and a refund. Which of the count and the weight stay visible depends on
 * the product kind. The adapter must be built with a BuyReturnDetailActivity, whose isEditEnable
 * decides whether the edit icon works. Tapping the icon opens a PurchaseReturnEditDialog. Its
 * callback writes the edited values back onto the same bean, unfolds the row's detail, redraws the
 * list and then calls the activity's count().
 */
package com.solsarex.saas.adapter.buy;

import android.content.Context;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsarex.saas.R;
import com.solsarex.saas.bean.BuyReturnBean;
import com.solsarex.saas.module.buy.BuyReturnDetailActivity;
import com.solsarex.saas.util.GoodUtil;
import com.solsarex.saas.util.NumberUtil;
import com.solsarex.saas.util.TransformUtil;
import com.solsarex.saas.util.UnitUtils;
import com.solsarex.saas.view.keyboard.purchase.PurchaseReturnEditDialog;

public class BuyReturnProductEditAdapter extends ArrayAdapter<BuyReturnBean> {

    /**
     * This is the same object as the constructor's context, narrowed so that isEditEnable and
     * count can be called on it.
     */
    private BuyReturnDetailActivity mContext;
    /**
     * Only the row inflated most recently is held here, because each getView call overwrites it.
     */
    private View returnView;

    public BuyReturnProductEditAdapter(Context context) {
        super(context, R.layout.item_lv_my_buy_return_edit);
        // A context that is not a BuyReturnDetailActivity fails this cast with a
        // ClassCastException.
        this.mContext = (BuyReturnDetailActivity) context;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BuyReturnBean buyReturnBean = getItem(position);
        // A new row is inflated on every call and convertView is ignored, so no listener or
        // visibility setting carries over from an earlier row.
        returnView = LayoutInflater.from(mContext).inflate(R.layout.item_lv_my_buy_return_edit, null);
        TextView item_commodity_buy_return = (TextView) returnView.findViewById(R.id.tv_commodity_name_edit);
        ImageView iv_edit = (ImageView) returnView.findViewById(R.id.iv_edit);
        ImageView iv_ding = (ImageView) returnView.findViewById(R.id.iv_ding);
        TextView tv_return_package = (TextView) returnView.findViewById(R.id.tv_return_package);
        TextView tv_return_weight = (TextView) returnView.findViewById(R.id.tv_return_weight);
        TextView tv_return_amount = (TextView) returnView.findViewById(R.id.tv_return_amount);
        LinearLayout ll_detail = (LinearLayout) returnView.findViewById(R.id.ll_detail);

        GoodUtil.setGoodIcon(buyReturnBean.getIs_fixed(),iv_ding);


        item_commodity_buy_return.setText(buyReturnBean.getName());
        tv_return_package.setText(buyReturnBean.getPackage_()+"件");
        tv_return_amount.setText("退款："+ NumberUtil.numberDealPrice2_RMB(buyReturnBean.getAmount()));
        tv_return_weight.setText(String.format("%s%s", UnitUtils.getWeightWithUnit(buyReturnBean.getWeight()), UnitUtils.getWeightUnit()));

        // A fixed multi-unit product shows only the count and a bulk product shows only the
        // weight. Any other is_fixed value shows both.
        if (TransformUtil.INSTANCE.isFixedMultiUnit(buyReturnBean.getIs_fixed())){
            tv_return_package.setVisibility(View.VISIBLE);
            tv_return_weight.setVisibility(View.GONE);
        }else if (TransformUtil.INSTANCE.isBulk(buyReturnBean.getIs_fixed())){
            tv_return_package.setVisibility(View.GONE);
            tv_return_weight.setVisibility(View.VISIBLE);
        }else {
            tv_return_package.setVisibility(View.VISIBLE);
            tv_return_weight.setVisibility(View.VISIBLE);
        }
        if (mContext.isEditEnable()) {

            iv_edit.setOnClickListener(v -> {
                // The bean is fetched again from the position that the listener captured, so the
                // edits land on the bean the list holds.
                BuyReturnBean buyReturnBean1 = this.getItem(position);
                PurchaseReturnEditDialog dialog = new PurchaseReturnEditDialog();
                // The callback returns null to satisfy the listener's return type, and the value
                // is not used.
                dialog.showDialogForPurchaseReturn(this.mContext,buyReturnBean1).setOnClickListener((package_, weight, amount, unit_id, unit_level, unit_name) -> {
                    buyReturnBean1.setPackage_(package_);
                    buyReturnBean1.setWeight(weight);
                    buyReturnBean1.setAmount(amount);
                    buyReturnBean1.setUnit_id(unit_id);
                    buyReturnBean1.setUnit_level(unit_level);
                    buyReturnBean1.setUnit_name(unit_name);
                    // Marking the bean unfolded makes ll_detail visible when the row is drawn
                    // again.
                    buyReturnBean1.setUnfold(true);
                    // The bean is updated before the list is redrawn and before the activity's
                    // count() runs, so both see the edited values.
                    notifyDataSetChanged();
                    mContext.count();
                    return null;
                }).show();
            });


        } else {
            // When editing is off, the icon is hidden and no click listener is attached.
            iv_edit.setVisibility(View.GONE);   // 隐藏
        }
        if(buyReturnBean.isUnfold()) {
            ll_detail.setVisibility(View.VISIBLE);   // 显示
        }
        else {
            ll_detail.setVisibility(View.GONE);   // 隐藏
        }
        return returnView;
    }

}
