/*
 * Binds the coupon screen's views into CouponHomeActivity: the toolbar save text, the tab radio
 * group and its three buttons, the coupon list, and the three slider views under the tabs. unbind
 * nulls each of these fields and works only once per binding.
 */
package com.solsarex.saas.module.basic.coupon;

import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;
import com.solsarex.saas.widget.RadioGroupWithLayout;

public class CouponHomeActivity_ViewBinding implements Unbinder {
  private CouponHomeActivity target;

  public CouponHomeActivity_ViewBinding(CouponHomeActivity target) {
    // The window's decor view is the search root, so ids are looked up across the whole layout.
    this(target, target.getWindow().getDecorView());
  }

  public CouponHomeActivity_ViewBinding(CouponHomeActivity target, View source) {
    this.target = target;

    // Only this id comes from the imported common R; the others name the app's R explicitly.
    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.rg_coupon_home = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.rg_coupon_home, "field 'rg_coupon_home'", RadioGroupWithLayout.class);
    target.lv_coupon_home = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.lv_coupon_home, "field 'lv_coupon_home'", ListView.class);
    target.rb_coupon_no_used = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.rb_coupon_no_used, "field 'rb_coupon_no_used'", RadioButton.class);
    target.rb_coupon_used = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.rb_coupon_used, "field 'rb_coupon_used'", RadioButton.class);
    target.rb_coupon_epx = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.rb_coupon_epx, "field 'rb_coupon_epx'", RadioButton.class);
    // The slider views are fetched as plain View with no type check, while the earlier lookups
    // also check the type. Both kinds throw if the id is missing.
    target.view_coupon_no_used = Utils.findRequiredView(source, com.solsarex.saas.R.id.view_coupon_no_used, "field 'view_coupon_no_used'");
    target.view_coupon_used = Utils.findRequiredView(source, com.solsarex.saas.R.id.view_coupon_used, "field 'view_coupon_used'");
    target.view_coupon_epx = Utils.findRequiredView(source, com.solsarex.saas.R.id.view_coupon_epx, "field 'view_coupon_epx'");
  }

  @Override
  public void unbind() {
    CouponHomeActivity target = this.target;
    // Target is cleared first, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_save = null;
    target.rg_coupon_home = null;
    target.lv_coupon_home = null;
    target.rb_coupon_no_used = null;
    target.rb_coupon_used = null;
    target.rb_coupon_epx = null;
    target.view_coupon_no_used = null;
    target.view_coupon_used = null;
    target.view_coupon_epx = null;
  }
}
