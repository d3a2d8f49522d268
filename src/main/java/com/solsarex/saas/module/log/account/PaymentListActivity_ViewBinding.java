/*
 * Fills PaymentListActivity's view fields from its layout once at construction and nulls them
 * again in unbind, which may be called only once. It sets no listeners; the activity wires its own
 * in initView.
 */
package com.solsarex.saas.module.log.account;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;

public class PaymentListActivity_ViewBinding implements Unbinder {
  private PaymentListActivity target;

  /**
   * Uses the window's decor view as the root, so the content view must already be set when this
   * runs.
   */
  public PaymentListActivity_ViewBinding(PaymentListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PaymentListActivity_ViewBinding(PaymentListActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException with the quoted field name if the id is missing or
    // the view has another type.
    target.toolbarSave = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbarSave'", TextView.class);
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", HorizontalScrollView.class);
    target.rgAccountLog = Utils.findRequiredViewAsType(source, R.id.rg_account_log, "field 'rgAccountLog'", RadioGroup.class);
    // Most ids come from the imported common R class, while this one and two others are qualified
    // with the app's own R, so each lookup resolves against the resource class written here.
    target.rb_account_log_pay = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.rb_account_log_pay, "field 'rb_account_log_pay'", RadioButton.class);
    target.rb_account_log_get = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.rb_account_log_get, "field 'rb_account_log_get'", RadioButton.class);
    target.rb_account_log_other = Utils.findRequiredViewAsType(source, R.id.rb_account_log_other, "field 'rb_account_log_other'", RadioButton.class);
    target.rb_agent_fee = Utils.findRequiredViewAsType(source, R.id.rb_agent_fee, "field 'rb_agent_fee'", RadioButton.class);
    target.rcyPayment = Utils.findRequiredViewAsType(source, R.id.rcy_payment, "field 'rcyPayment'", RecyclerView.class);
    target.tvTotalAmount = Utils.findRequiredViewAsType(source, R.id.tv_total_amount, "field 'tvTotalAmount'", TextView.class);
    target.tvBatchSpending = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_batch_spending, "field 'tvBatchSpending'", TextView.class);
  }

  @Override
  public void unbind() {
    PaymentListActivity target = this.target;
    // A repeated unbind throws; target is cleared first so this binding stops holding the
    // activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarSave = null;
    target.scrollview = null;
    target.rgAccountLog = null;
    target.rb_account_log_pay = null;
    target.rb_account_log_get = null;
    target.rb_account_log_other = null;
    target.rb_agent_fee = null;
    target.rcyPayment = null;
    target.tvTotalAmount = null;
    target.tvBatchSpending = null;
  }
}
