/*
 * Lists coupons for CouponHomeActivity, showing the value, the validity period and a stamp image.
 * The stamp comes from the activity's current state, not from the coupon, so every row in one list
 * gets the same stamp. The activity's state must be set before the list binds.
 */
package com.solsarex.saas.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralelin.cancertool.Base.SimpleOneViewHolderBaseAdapter;
import com.solsarex.saas.R;
import com.solsarex.saas.event.pay.CouponListEvent;
import com.solsarex.saas.module.basic.coupon.CouponHomeActivity;

public class CouponAdapter extends SimpleOneViewHolderBaseAdapter<CouponListEvent.Data.Coupon> {
    /**
     * Cast from the constructor's Context, so any context other than a CouponHomeActivity throws
     * ClassCastException.
     */
    private CouponHomeActivity context;
    /**
     * Reassigned on every getView, so it only ever refers to the row bound last.
     */
    ImageView iv_tips;

    public CouponAdapter(Context context) {
        super(context);
        this.context = (CouponHomeActivity) context;
    }

    @Override
    public View getView(final int position, View convertView, ViewHolder holder) {

        final CouponListEvent.Data.Coupon bean = getItem(position);

        LinearLayout ll_ccopon = (LinearLayout) holder.getView(R.id.ll_ccopon);
        TextView tv_value = (TextView) holder.getView(R.id.tv_value);
        TextView tv_condition = (TextView) holder.getView(R.id.tv_condition);
        TextView tv_duration = (TextView) holder.getView(R.id.tv_duration);
        iv_tips = (ImageView) holder.getView(R.id.iv_tips);

        // The value is shown with a yuan sign, and the period is shown as start "至" end.
        tv_value.setText("¥" + bean.getValue());
        tv_duration.setText(bean.getValid_start_time() + " 至 " + bean.getValid_end_time());

        //0未使用，1已使用，2已过期
        switch (context.getState()) {
            // A state outside 0–2 matches no case and leaves the stamp view as it already was.
            case 0:
                iv_tips.setVisibility(View.GONE);
                break;
            case 1:
                // Used and expired coupons both show the stamp, each with its own image.
                iv_tips.setImageResource(R.drawable.yishiyong);
                iv_tips.setVisibility(View.VISIBLE);
                break;
            case 2:
                iv_tips.setImageResource(R.drawable.yiguoqi);
                iv_tips.setVisibility(View.VISIBLE);
                break;
        }
        return convertView;
    }

    @Override
    public int getItemResource() {
        return R.layout.item_lv_coupon_home;
    }
}
