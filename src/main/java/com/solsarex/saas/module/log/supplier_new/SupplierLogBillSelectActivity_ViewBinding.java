/*
 * Binds the activity's views by id into its fields and routes taps on the confirm button to
 * onViewClicked. The tap handler is a DebouncingOnClickListener, which ignores rapid repeat taps.
 * unbind reverses the binding: it nulls each bound field and detaches the click listener. A second
 * call throws.
 */
package com.solsarex.saas.module.log.supplier_new;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solsarex.saas.R;
import com.solsarex.saas.view.tableitem.TextItem;

public class SupplierLogBillSelectActivity_ViewBinding implements Unbinder {
  private SupplierLogBillSelectActivity target;

  /**
   * Keeps the confirm button so unbind can remove its click listener.
   */
  private View view2131296401;

  @UiThread
  public SupplierLogBillSelectActivity_ViewBinding(SupplierLogBillSelectActivity target) {
    // Binds against the window's decor view, so the content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SupplierLogBillSelectActivity_ViewBinding(final SupplierLogBillSelectActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type; the quoted text names
    // the field in that error.
    target.tiShop = Utils.findRequiredViewAsType(source, R.id.ti_shop, "field \'tiShop\'", TextItem.class);
    target.llInitial = Utils.findRequiredViewAsType(source, R.id.ll_initial, "field \'llInitial\'", LinearLayout.class);
    target.cbInitSelect = Utils.findRequiredViewAsType(source, R.id.cb_init_select, "field \'cbInitSelect\'", CheckBox.class);
    target.tvInitialBalance = Utils.findRequiredViewAsType(source, R.id.tv_initial_balance, "field \'tvInitialBalance\'", TextView.class);
    target.rcyDetail = Utils.findRequiredViewAsType(source, R.id.rcy_detail, "field \'rcyDetail\'", RecyclerView.class);
    target.cbSelectAll = Utils.findRequiredViewAsType(source, R.id.cb_select_all, "field \'cbSelectAll\'", CheckBox.class);
    target.tvSelectNum = Utils.findRequiredViewAsType(source, R.id.tv_select_num, "field \'tvSelectNum\'", TextView.class);
    target.tvTotalAmount = Utils.findRequiredViewAsType(source, R.id.tv_total_amount, "field \'tvTotalAmount\'", TextView.class);
    // The description names the method the click calls and is used in the error if the view is
    // missing.
    view = Utils.findRequiredView(source, R.id.tv_ok, "method \'onViewClicked\'");
    view2131296401 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SupplierLogBillSelectActivity target = this.target;
    // A null target means the bindings were already cleared, so a repeated unbind fails at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tiShop = null;
    target.llInitial = null;
    target.cbInitSelect = null;
    target.tvInitialBalance = null;
    target.rcyDetail = null;
    target.cbSelectAll = null;
    target.tvSelectNum = null;
    target.tvTotalAmount = null;

    // Removing the listener drops its reference to the activity captured in the constructor.
    view2131296401.setOnClickListener(null);
    view2131296401 = null;
  }
}
