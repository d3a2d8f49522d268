/*
 * Binds the home screen's view fields by id, routes clicks on four views to onViewClickView, and
 * undoes both on unbind. Each click view is kept in its own field so that unbind can remove the
 * listener attached to it. The target is cleared so that unbind can run only once. Lookups throw
 * when an id is missing or a view has the wrong type.
 */
package com.solsarex.saas.module.log.supplier_new;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solsarex.saas.R;

public class SupplierLogHomeActivity_ViewBinding implements Unbinder {
  private SupplierLogHomeActivity target;

  /**
   * view11e1, view1352, view1306 and view12e6 hold the tv_search, rb_screen, rl_all and rl_payable
   * views, in that order, so that unbind can detach their listeners.
   */
  private View view11e1;

  private View view1352;

  private View view1306;

  private View view12e6;

  @UiThread
  public SupplierLogHomeActivity_ViewBinding(SupplierLogHomeActivity target) {
    // Searches the whole window's decor view, so ids anywhere in the activity's layout resolve.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SupplierLogHomeActivity_ViewBinding(final SupplierLogHomeActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.tvAmountValue = Utils.findRequiredViewAsType(source, R.id.tv_amount_value, "field 'tvAmountValue'", TextView.class);
    target.tvNumberValue = Utils.findRequiredViewAsType(source, R.id.tv_number_value, "field 'tvNumberValue'", TextView.class);
    target.tvAll = Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'tvAll'", TextView.class);
    target.tvAllLine = Utils.findRequiredViewAsType(source, R.id.tv_all_line, "field 'tvAllLine'", TextView.class);
    target.tvPayable = Utils.findRequiredViewAsType(source, R.id.tv_payable, "field 'tvPayable'", TextView.class);
    target.tvPayableLine = Utils.findRequiredViewAsType(source, R.id.tv_payable_line, "field 'tvPayableLine'", TextView.class);
    target.rcySupplierLog = Utils.findRequiredViewAsType(source, R.id.rcy_supplier_log, "field 'rcySupplierLog'", RecyclerView.class);
    // findRequiredView checks only that the view is present, not its type, because the view is
    // used just to carry a click listener.
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'onViewClickView'");
    view11e1 = view;
    // DebouncingOnClickListener drops a click that comes right after another, so a quick double
    // tap opens a screen once. doClick passes the clicked view on so that onViewClickView can
    // switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_screen, "method 'onViewClickView'");
    view1352 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_all, "method 'onViewClickView'");
    view1306 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_payable, "method 'onViewClickView'");
    view12e6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickView(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SupplierLogHomeActivity target = this.target;
    // A second unbind fails here, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_title = null;
    target.tvAmountValue = null;
    target.tvNumberValue = null;
    target.tvAll = null;
    target.tvAllLine = null;
    target.tvPayable = null;
    target.tvPayableLine = null;
    target.rcySupplierLog = null;

    // Removing the listeners stops these views from calling the activity after unbind.
    view11e1.setOnClickListener(null);
    view11e1 = null;
    view1352.setOnClickListener(null);
    view1352 = null;
    view1306.setOnClickListener(null);
    view1306 = null;
    view12e6.setOnClickListener(null);
    view12e6 = null;
  }
}
