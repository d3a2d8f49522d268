/*
 * Lists the company's coupons under three tabs, unused, used and expired, with a count on each
 * tab. A radio group picks the tab: it moves the slider underline, stores the tab in state and
 * requests that tab's coupons through PayServiceController. The reply comes back as a
 * CouponListEvent on the EventBus, which relabels all three tabs and replaces the list. The first
 * request, made in onCreate, uses state 0.
 */
package com.solsarex.saas.module.basic.coupon;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;

import com.dralelin.cancertool.Base.BaseActivity;
import com.solsarex.saas.R;
import com.solsarex.saas.adapter.CouponAdapter;
import com.solsarex.saas.controller.PayServiceController;
import com.solsarex.saas.event.pay.CouponListEvent;
import com.solsarex.saas.util.SliderManager;
import com.solsarex.saas.widget.RadioGroupWithLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠卷
 */
public class CouponHomeActivity extends BaseActivity {

  /**
   * Sent as-is to getCouponList, so its values must line up with the three tabs handled below.
   */
  private int state = 0;         //0未使用 1使用记录 2已过期

  public int getState(){
    return state;
  }

  @BindView(com.dralelin.common.R.id.toolbar_save)
  TextView toolbar_save;
  @BindView(R.id.rg_coupon_home)
  RadioGroupWithLayout rg_coupon_home;
  @BindView(R.id.lv_coupon_home)
  ListView lv_coupon_home;

  @BindView(R.id.rb_coupon_no_used)
  RadioButton rb_coupon_no_used;
  @BindView(R.id.rb_coupon_used)
  RadioButton rb_coupon_used;
  @BindView(R.id.rb_coupon_epx)
  RadioButton rb_coupon_epx;

  @BindView(R.id.view_coupon_no_used)
  View view_coupon_no_used;
  @BindView(R.id.view_coupon_used)
  View view_coupon_used;
  @BindView(R.id.view_coupon_epx)
  View view_coupon_epx;

  private PayServiceController payServiceController;

  private CouponAdapter couponAdapter;
  private List<View> sliders;

  private SliderManager sliderManager;

  /**
   * Builds the slider list in the order unused, used, expired from the bound views, so those views
   * must already be set; it also hides the toolbar save button.
   */
  private void inte(){
    sliders = new ArrayList<>();
    sliders.add(view_coupon_no_used);
    sliders.add(view_coupon_used);
    sliders.add(view_coupon_epx);
    sliderManager = new SliderManager(sliders);

    couponAdapter = new CouponAdapter(mContext);
    payServiceController = new PayServiceController(mContext);

    toolbar_save.setVisibility(View.GONE);

  }
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }

    inte();

    rg_coupon_home.setOnCheckedChangeListener(new RadioGroupWithLayout.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroupWithLayout group, int checkedId) {
        // Ids not listed fall through without changing state or reloading.
        switch (checkedId){
          case R.id.rb_coupon_no_used:
            sliderManager.showSlider(R.id.view_coupon_no_used);
            state = 0;
            refrsh();
            break;
          case R.id.rb_coupon_used:
            sliderManager.showSlider(R.id.view_coupon_used);
            state = 1;
            refrsh();
            break;
          case R.id.rb_coupon_epx:
            sliderManager.showSlider(R.id.view_coupon_epx);
            state = 2;
            refrsh();
            break;
        }
      }
    });

    lv_coupon_home.setAdapter(couponAdapter);

    payServiceController.getCouponList(state);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  private void refrsh(){
    // Empties the list and scrolls to the top before the request, so the previous tab's rows are
    // gone while the new ones load.
    couponAdapter.clear();
    lv_coupon_home.setSelection(0);
    payServiceController.getCouponList(state);
  }

  @Override
  public int getLayoutResource() {
    return R.layout.activity_coupon_home;
  }

  public void onEventMainThread(CouponListEvent event) {

    // Labels take their counts from the event; a not_use count of 3 gives 未使用(3). Every reply
    // relabels all three tabs.
    rb_coupon_no_used.setText("未使用("+event.getData().getCount().getNot_use()+")");
    rb_coupon_used.setText("使用记录("+event.getData().getCount().getUsed()+")");
    rb_coupon_epx.setText("已过期("+event.getData().getCount().getExp()+")");

    // Clearing again here makes each reply replace the list rather than append to it.
    couponAdapter.clear();
    couponAdapter.addAll(event.getData().getCompany_coupon());
  }
}
