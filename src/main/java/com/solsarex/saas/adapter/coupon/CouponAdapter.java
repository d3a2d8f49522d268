/*
 * Binds coupon cards in a BaseQuickAdapter with load-more support. convert builds the validity and
 * threshold texts and checks the pick end time for nearness and expiry, which drive the badge.
 * Status and picked count then decide which controls show.
 */
package com.solsarex.saas.adapter.coupon;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dralelin.cancertool.Util.TimeUtil;
import com.solsarex.saas.R;
import com.solsarex.saas.bean.coupon.CouponBean;
import com.solsarex.saas.util.NumberUtil;

import java.util.List;

public class CouponAdapter extends BaseQuickAdapter<CouponBean, BaseViewHolder> implements LoadMoreModule {

    public CouponAdapter(List<CouponBean> data) {
        super(R.layout.item_coupon, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CouponBean item) {
        int nearExpire = 0;
        String validity;
        // Expire type "1" shows a day count after pickup. Any other value, null included, shows
        // the start-end range.
        if(TextUtils.equals(item.getExpire_type(), "1")){
            validity = "使用期限: 领取后" + item.getExpire_day() + "天内有效";
        }else{
            validity = "使用期限: " + item.getUse_start_time() + "-" + item.getUse_end_time();
        }
        String demand = item.getUse_amount();
        // When NumberUtil.isZero0 returns an empty string for the use amount, the card shows no
        // threshold.
        if(TextUtils.isEmpty(NumberUtil.isZero0(demand))){
            demand = "(无门槛)";
        }else{
            demand = "(订单满" + item.getUse_amount() + "元可使用)";
        }
        if (!TextUtils.isEmpty(item.getPick_end_time())) {
            //1判断是否在领取截至时间3天内
            nearExpire = TimeUtil.isLess3Day(item.getPick_end_time()) ? 1 : 0;
        }
        String state;
        // isOver is called even when the pick end time is empty, unlike the three-day check above.
        boolean isOverTime = TimeUtil.isOver(item.getPick_end_time());
        int drawable;
        // The grey 已结束 badge is chosen only when time is over and the three-day check did not flag
        // the coupon. Over and flagged together still give the red 即将到期 badge.
        if (isOverTime && nearExpire == 0) {
            drawable = R.drawable.shape_lower_left_quarter_radius_10dp_solid_666666;
            state = "已结束";
        } else {
            drawable = R.drawable.shape_lower_left_quarter_radius_10dp_solid_ff4f4f;
            state = "即将到期";
        }

        // Because && binds before ||, delete shows only when status is "0" and the picked count is
        // empty or at most 0. For example, status "0" with picked "3" hides it. A non-empty picked
        // count must parse as an integer, or parseInt throws. The bottom bar shows only once the
        // pick time is over. The offline toggle is hidden when over unless status is "1".
        helper.setText(R.id.tv_supplier, item.getTitle())
                .setVisible(R.id.tv_expire, nearExpire == 1 || isOverTime)
                .setText(R.id.tv_expire, state)
                .setBackgroundResource(R.id.tv_expire, drawable)
                .setText(R.id.tv_amount, "¥" + item.getAmount())
                .setText(R.id.tv_coupon_desc, demand)
                .setText(R.id.tv_provide_count, "发放数量: " + item.getTotal_count())
                .setText(R.id.tv_received_count, "已领数量: " + item.getPicked_count())
                .setText(R.id.tv_validity, validity)
                .setText(R.id.tv_offline, TextUtils.equals("1", item.getStatus()) ? "下线" : "发布")
                .setGone(R.id.iv_delete, !TextUtils.equals("0", item.getStatus())
                        || !TextUtils.isEmpty(item.getPicked_count()) && Integer.parseInt(item.getPicked_count()) > 0)// 判断是否可编辑
                .setGone(R.id.ll_bottom, !isOverTime)
                .setGone(R.id.tv_offline, isOverTime && !TextUtils.equals("1", item.getStatus()));
    }

}
