/*
 * Fills coupon rows for a list shown from PackagePayConfirmActivity, each showing the coupon's
 * value behind a currency sign and its validity window. Tapping the coupon block hands that coupon
 * to the activity and then calls the activity's dismiss. The constructor casts the context to that
 * activity, so any other context throws ClassCastException at construction.
 */
package com.solsarex.saas.view.pop;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralelin.cancertool.Base.SimpleOneViewHolderBaseAdapter;
import com.solsarex.saas.R;
import com.solsarex.saas.event.pay.CouponListEvent;
import com.solsarex.saas.module.vip.PackagePayConfirmActivity;

public class SpinnerPopCouponAdapter extends SimpleOneViewHolderBaseAdapter<CouponListEvent.Data.Coupon> {

    private PackagePayConfirmActivity mContext;

    public SpinnerPopCouponAdapter(Context context) {
        super(context);
        this.mContext = (PackagePayConfirmActivity) context;
    }

    @Override
    public View getView(final int position, View convertView, ViewHolder holder) {

        CouponListEvent.Data.Coupon item = getItem(position);

        LinearLayout llCoupon = (LinearLayout) holder.getView(R.id.ll_ccopon);
        TextView tvValue = (TextView) holder.getView(R.id.tv_value);
        TextView tvCondition = (TextView) holder.getView(R.id.tv_condition);
        TextView tvDuration = (TextView) holder.getView(R.id.tv_duration);

        tvValue.setText("¥" + item.getValue());
        // The start and end times are joined with "至" between them, the Chinese word for "to", so
        // the row reads as one range.
        tvDuration.setText(item.getValid_start_time() + " 至 " + item.getValid_end_time());

        llCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The coupon is passed to selectCoupon before dismiss is called, and it is fetched
                // through getItem when the tap happens.
                mContext.selectCoupon(getItem(position));
                mContext.dismiss();
            }
        });

        return convertView;
    }

    @Override
    public int getItemResource() {
        return R.layout.item_lv_coupon_home;
    }
}
