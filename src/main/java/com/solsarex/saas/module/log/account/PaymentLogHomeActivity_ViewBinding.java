/*
 * ButterKnife binding for the payment log home screen. It finds the return text, search icon, log
 * list and three amount labels by id under a root view, assigns them to the activity's fields, and
 * unbind nulls them again. Each lookup is required and checked against the field's declared type.
 */
package com.solsarex.saas.module.log.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsarex.saas.R;

public class PaymentLogHomeActivity_ViewBinding implements Unbinder {
  private PaymentLogHomeActivity target;

  public PaymentLogHomeActivity_ViewBinding(PaymentLogHomeActivity target) {
    // Without an explicit root, lookups run under the activity window's decor view, so the layout
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public PaymentLogHomeActivity_ViewBinding(PaymentLogHomeActivity target, View source) {
    this.target = target;

    target.tv_return = Utils.findRequiredViewAsType(source, R.id.tv_return, "field 'tv_return'", TextView.class);
    target.iv_search = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'iv_search'", ImageView.class);
    target.lv_get_log_home = Utils.findRequiredViewAsType(source, R.id.lv_get_log_home, "field 'lv_get_log_home'", ListView.class);
    target.tv_amount_card = Utils.findRequiredViewAsType(source, R.id.tv_amount_card, "field 'tv_amount_card'", TextView.class);
    target.tv_amount_wx = Utils.findRequiredViewAsType(source, R.id.tv_amount_wx, "field 'tv_amount_wx'", TextView.class);
    target.tv_amount_ali = Utils.findRequiredViewAsType(source, R.id.tv_amount_ali, "field 'tv_amount_ali'", TextView.class);
  }

  @Override
  public void unbind() {
    PaymentLogHomeActivity target = this.target;
    // Unbinding twice fails here, because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_return = null;
    target.iv_search = null;
    target.lv_get_log_home = null;
    target.tv_amount_card = null;
    target.tv_amount_wx = null;
    target.tv_amount_ali = null;
  }
}
