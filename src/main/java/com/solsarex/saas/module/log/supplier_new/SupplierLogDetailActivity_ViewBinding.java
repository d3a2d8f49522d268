/*
 * Binds the activity's view fields and click handlers from a root view, and undoes both in unbind.
 * The single-argument constructor uses the window's decor view as that root. Each of the four
 * clickable views gets a debouncing listener that forwards to onViewClicked and is kept in a field
 * so that unbind can detach it. unbind nulls the target's fields and throws if it is called a
 * second time.
 */
package com.solsarex.saas.module.log.supplier_new;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.solsarex.saas.R;

public class SupplierLogDetailActivity_ViewBinding implements Unbinder {
  private SupplierLogDetailActivity target;

  /**
   * These fields hold the clickable views only so that unbind can remove their listeners.
   */
  private View view2131297595;

  private View view2131298734;

  private View view2131298742;

  private View view2131298693;

  @UiThread
  public SupplierLogDetailActivity_ViewBinding(SupplierLogDetailActivity target) {
    // The decor view is the whole window hierarchy, so every bound id must be somewhere in the
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SupplierLogDetailActivity_ViewBinding(final SupplierLogDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception naming the given field when the id is missing
    // or the view has the wrong type, so a layout change surfaces at bind time.
    target.tvActualAmount = Utils.findRequiredViewAsType(source, R.id.tv_actual_amount, "field 'tvActualAmount'", TextView.class);
    target.tvOweNumber = Utils.findRequiredViewAsType(source, R.id.tv_owe_number, "field 'tvOweNumber'", TextView.class);
    target.tvPayableBalance = Utils.findRequiredViewAsType(source, R.id.tv_payable_balance, "field 'tvPayableBalance'", TextView.class);
    target.tvDiscountAmount = Utils.findRequiredViewAsType(source, R.id.tv_discount_amount, "field 'tvDiscountAmount'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", CommonTabLayout.class);
    target.tvInitialBalance = Utils.findRequiredViewAsType(source, R.id.tv_initial_balance, "field 'tvInitialBalance'", TextView.class);
    target.rcyDetail = Utils.findRequiredViewAsType(source, R.id.rcy_detail, "field 'rcyDetail'", RecyclerView.class);
    target.tvPayAmount = Utils.findRequiredViewAsType(source, R.id.tv_pay_amount, "field 'tvPayAmount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rb_screen, "method 'onViewClicked'");
    view2131297595 = view;
    // DebouncingOnClickListener drops rapid repeat clicks before calling doClick, which passes the
    // clicked view on for the id switch in onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_order_number, "method 'onViewClicked'");
    view2131298693 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pay, "method 'onViewClicked'");
    view2131298734 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pay_select, "method 'onViewClicked'");
    view2131298742 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SupplierLogDetailActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of touching fields that are
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvActualAmount = null;
    target.tvOweNumber = null;
    target.tvPayableBalance = null;
    target.tvDiscountAmount = null;
    target.tabLayout = null;
    target.tvInitialBalance = null;
    target.rcyDetail = null;
    target.tvPayAmount = null;

    // Removing each listener drops its reference to the activity, and then the view reference
    // itself is released.
    view2131297595.setOnClickListener(null);
    view2131297595 = null;
    view2131298693.setOnClickListener(null);
    view2131298693 = null;
    view2131298734.setOnClickListener(null);
    view2131298734 = null;
    view2131298742.setOnClickListener(null);
    view2131298742 = null;
  }
}
