/*
 * Shows one coupon's details and lets the user open its editor. The coupon passed in the
 * "couponBean" extra is rendered at once, and CouponController is then asked for fresh details by
 * its id. The reply arrives over EventBus as a CouponDetailsBean, replaces couponBean and is
 * rendered again. Registration happens before that request so the reply can reach
 * onEventMainThread. An edited coupon returned from the editor is rendered the same way.
 */
package com.solsarex.saas.module.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.dralelin.cancertool.Util.TimeUtil;
import com.solsarex.saas.R;
import com.solsarex.saas.bean.coupon.CouponBean;
import com.solsarex.saas.bean.coupon.CouponDetailsBean;
import com.solsarex.saas.controller.CouponController;
import com.solsarex.saas.util.NumberUtil;

import de.greenrobot.event.EventBus;

public class CouponDetailsActivity extends BaseActivity{

    private CouponController couponController;
    private CouponBean couponBean;
    @BindView(R.id.et_title)
    TextView etTitle;
    @BindView(R.id.et_amount)
    TextView etAmount;
    @BindView(R.id.et_used_count)
    TextView et_used_count;
    @BindView(R.id.tv_switch_limit_desc)
    TextView tvSwitchLimitDesc;
    @BindView(R.id.tv_receive_start_time)
    TextView tvReceiveStartTime;
    @BindView(R.id.tv_receive_end_time)
    TextView tvReceiveEndTime;
    @BindView(R.id.et_grant_count)
    TextView etGrantCount;
    @BindView(R.id.et_max_receive_count)
    TextView etMaxReceiveCount;
    @BindView(R.id.et_recive_days)
    TextView etReciveDays;

    @BindView(R.id.et_picked_count)
    TextView et_picked_count;
    @BindView(R.id.btn_edit)
    Button btn_edit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setTitle("优惠券详情");
        toolbar_back.setText("");
        // May be null when the caller passed no extra; initView then only disables the edit
        // button, and no details request is made.
        couponBean = getIntent().getParcelableExtra("couponBean");
        initView();
        couponController=new CouponController(this);
        if (couponBean != null) {
            couponController.getCouponDetails(couponBean.getId());
        }
        btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CouponDetailsActivity.this,EditCouponDetailsActivity.class);
                intent.putExtra("couponBean",couponBean);
                // Request code 1 is the only one this activity starts, and onActivityResult does
                // not check it.
                startActivityForResult(intent,1);
            }
        });

    }

    /**
     * Called after each assignment to couponBean and rewrites every field from it, so the screen
     * follows the latest bean.
     */
    private void initView(){
        if(couponBean!=null) {
            etTitle.setText(couponBean.getTitle());
            etAmount.setText(couponBean.getAmount());
            etGrantCount.setText(couponBean.getTotal_count());
            et_used_count.setText(couponBean.getUsed_count());
            et_picked_count.setText(couponBean.getPicked_count());

            etMaxReceiveCount.setText(couponBean.getPick_max());
            tvReceiveStartTime.setText(couponBean.getPick_start_time());
            tvReceiveEndTime.setText(couponBean.getPick_end_time());
            // Shows 无门槛 (no threshold) when use_amount is empty or NumberUtil.isZero0 returns an
            // empty string for it; otherwise, for example, use_amount "50" gives 订单满50元使用.
            tvSwitchLimitDesc.setText(TextUtils.isEmpty(couponBean.getUse_amount())||TextUtils.isEmpty(NumberUtil.isZero0(couponBean.getUse_amount()))?"无门槛":"订单满" + couponBean.getUse_amount() + "元使用");
            // expire_type "1" shows a validity relative to claiming, e.g. expire_day 7 gives
            // 领取7天内过期; any other value, null included, shows the fixed use window as "start -
            // end".
            if (TextUtils.equals("1", couponBean.getExpire_type())) {
                etReciveDays.setText("领取" + couponBean.getExpire_day() + "天内过期");
            } else {
                etReciveDays.setText(couponBean.getUse_start_time()+" - "+couponBean.getUse_end_time());

            }
            // Hides the edit button once TimeUtil.isOver reports that the pick end time has
            // passed; nothing here makes the button visible again for a later bean.
            if (TimeUtil.isOver(couponBean.getPick_end_time())){
                btn_edit.setVisibility(View.GONE);
            }
        }
        else {btn_edit.setEnabled(false);}
    }
    /**
     * EventBus delivers this on the main thread, so views can be updated directly; getData is cast
     * to CouponBean and would throw ClassCastException for any other type.
     */
    public void onEventMainThread(CouponDetailsBean bean){
        couponBean=(CouponBean) bean.getData();
        initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replaces the bean, so a cancelled editor leaves the current details
        // shown.
        if (resultCode==RESULT_OK){
            couponBean = data.getParcelableExtra("couponBean");
            initView();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so a destroyed screen no longer receives detail
        // replies.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutResource() { return R.layout.activity_coupon_details; }
}
