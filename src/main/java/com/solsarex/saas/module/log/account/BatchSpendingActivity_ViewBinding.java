/*
 * Binds the batch-spending screen's recycler view, select-all check box and two summary text
 * views, and wires the submit button to the activity's onViewClicked through a debouncing
 * listener. unbind nulls the fields and detaches that listener, and it may run only once.
 */
package com.solsarex.saas.module.log.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solsarex.saas.R;

public class BatchSpendingActivity_ViewBinding implements Unbinder {
  private BatchSpendingActivity target;

  /**
   * Holds the submit button so unbind can remove its click listener; the button itself is never
   * stored in the activity.
   */
  private View viewOnViewClicked;

  @UiThread
  public BatchSpendingActivity_ViewBinding(BatchSpendingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BatchSpendingActivity_ViewBinding(final BatchSpendingActivity target, View source) {
    this.target = target;

    target.rcyPayment = Utils.findRequiredViewAsType(source, R.id.rcy_payment, "field 'rcyPayment'", RecyclerView.class);
    target.cbSelectAll = Utils.findRequiredViewAsType(source, R.id.cb_select_all, "field 'cbSelectAll'", CheckBox.class);
    target.tvSelectNum = Utils.findRequiredViewAsType(source, R.id.tv_select_num, "field 'tvSelectNum'", TextView.class);
    target.tvTotalAmount = Utils.findRequiredViewAsType(source, R.id.tv_total_amount, "field 'tvTotalAmount'", TextView.class);
    viewOnViewClicked = Utils.findRequiredView(source, R.id.bt_submit, "method 'onViewClicked'");
    // DebouncingOnClickListener ignores further clicks until its reset runs on the main thread, so
    // a quick double tap does not call onViewClicked twice.
    viewOnViewClicked.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BatchSpendingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcyPayment = null;
    target.cbSelectAll = null;
    target.tvSelectNum = null;
    target.tvTotalAmount = null;

    // Removing the listener drops the anonymous listener's hold on the activity, so a button that
    // outlives unbind can't call back into it.
    viewOnViewClicked.setOnClickListener(null);
    viewOnViewClicked = null;
  }
}
