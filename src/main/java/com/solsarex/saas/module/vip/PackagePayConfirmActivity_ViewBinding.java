/*
 * Binds the twelve @BindView fields of PackagePayConfirmActivity to views found by id, and clears
 * them on unbind. The one-argument constructor searches the window's decor view, while the
 * two-argument form searches any given root. toolbar_save is looked up with the common module's R,
 * and the others with the app's R.
 */
package com.solsarex.saas.module.vip;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;
import com.solsarex.saas.view.tableitem.TextItem;

public class PackagePayConfirmActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), which is how a second unbind is detected.
   */
  private PackagePayConfirmActivity target;

  public PackagePayConfirmActivity_ViewBinding(PackagePayConfirmActivity target) {
    // The content view must already be set, because the lookups run at once.
    this(target, target.getWindow().getDecorView());
  }

  public PackagePayConfirmActivity_ViewBinding(PackagePayConfirmActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field if the id is missing or the view
    // has another type.
    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.activity_package_pay_comfirm = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.activity_package_pay_comfirm, "field 'activity_package_pay_comfirm'", LinearLayout.class);
    target.tv_service = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_service, "field 'tv_service'", TextView.class);
    target.tv_extra = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_extra, "field 'tv_extra'", TextView.class);
    target.ti_time = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_time, "field 'ti_time'", TextItem.class);
    target.ti_coupon = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_coupon, "field 'ti_coupon'", TextItem.class);
    target.ll_zhi_fu_bao = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ll_zhi_fu_bao, "field 'll_zhi_fu_bao'", LinearLayout.class);
    target.ll_wei_xin = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ll_wei_xin, "field 'll_wei_xin'", LinearLayout.class);
    target.rb_zhi_fu_bao = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.rb_zhi_fu_bao, "field 'rb_zhi_fu_bao'", RadioButton.class);
    target.rb_wei_xin = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.rb_wei_xin, "field 'rb_wei_xin'", RadioButton.class);
    target.tv_sum = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_sum, "field 'tv_sum'", TextView.class);
    target.bt_pay = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.bt_pay, "field 'bt_pay'", Button.class);
  }

  @Override public void unbind() {
    PackagePayConfirmActivity target = this.target;
    // A second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field is nulled so the activity holds no view references after unbind.
    target.toolbar_save = null;
    target.activity_package_pay_comfirm = null;
    target.tv_service = null;
    target.tv_extra = null;
    target.ti_time = null;
    target.ti_coupon = null;
    target.ll_zhi_fu_bao = null;
    target.ll_wei_xin = null;
    target.rb_zhi_fu_bao = null;
    target.rb_wei_xin = null;
    target.tv_sum = null;
    target.bt_pay = null;
  }
}
