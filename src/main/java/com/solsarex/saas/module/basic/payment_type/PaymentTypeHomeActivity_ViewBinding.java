/*
 * Connects the list screen's view fields to the views in its layout, and clears them again. Each
 * field is looked up by resource id in the given root view, which is the decor view of the
 * activity's window by default. The typed fields use findRequiredViewAsType, which also checks the
 * view's class. vLine1, vLine2, view1 and view2 are plain View fields, so findRequiredView only
 * checks that the view exists. unbind nulls every field and may run only once; a second call
 * throws IllegalStateException.
 */
package com.solsarex.saas.module.basic.payment_type;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.dralelin.common.R;

public class PaymentTypeHomeActivity_ViewBinding implements Unbinder {
  private PaymentTypeHomeActivity target;

  public PaymentTypeHomeActivity_ViewBinding(PaymentTypeHomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PaymentTypeHomeActivity_ViewBinding(PaymentTypeHomeActivity target, View source) {
    this.target = target;

    // toolbar_save is the one id taken from com.dralelin.common.R; the rest use the app's own R.
    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.edit_search = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.edit_search, "field 'edit_search'", EditText.class);
    target.lv_payment_type_home = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.lv_payment_type_home, "field 'lv_payment_type_home'", SwipeMenuListView.class);
    target.tvType1 = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_type_1, "field 'tvType1'", TextView.class);
    target.tvType2 = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_type_2, "field 'tvType2'", TextView.class);
    target.vLine1 = Utils.findRequiredView(source, com.solsarex.saas.R.id.view_line1, "field 'vLine1'");
    target.vLine2 = Utils.findRequiredView(source, com.solsarex.saas.R.id.view_line2, "field 'vLine2'");
    target.view1 = Utils.findRequiredView(source, com.solsarex.saas.R.id.rl_1, "field 'view1'");
    target.view2 = Utils.findRequiredView(source, com.solsarex.saas.R.id.rl_2, "field 'view2'");
  }

  @Override
  public void unbind() {
    PaymentTypeHomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so any repeat call hits the null check above.
    this.target = null;

    target.toolbar_save = null;
    target.edit_search = null;
    target.lv_payment_type_home = null;
    target.tvType1 = null;
    target.tvType2 = null;
    target.vLine1 = null;
    target.vLine2 = null;
    target.view1 = null;
    target.view2 = null;
  }
}
