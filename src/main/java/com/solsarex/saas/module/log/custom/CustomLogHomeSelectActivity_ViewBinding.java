/*
 * Binds the selection activity's ten view fields to its layout with ButterKnife and attaches a
 * debounced click on the tv_select view that calls onViewClicked. That view is kept in
 * view2131361990 so that unbind can detach the listener as well as null the fields. After unbind,
 * the binder holds no activity or view.
 */
package com.solsarex.saas.module.log.custom;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralelin.common.R;
import com.solsarex.saas.view.tableitem.TextItem;

public class CustomLogHomeSelectActivity_ViewBinding implements Unbinder {
  private CustomLogHomeSelectActivity target;

  /**
   * Holds the tv_select view so that unbind can remove the click listener set on it.
   */
  private View view2131361990;

  public CustomLogHomeSelectActivity_ViewBinding(CustomLogHomeSelectActivity target) {
    // Uses the window decor view as the root, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  public CustomLogHomeSelectActivity_ViewBinding(final CustomLogHomeSelectActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup finds and casts the view, and fails with the quoted field name if the
    // layout lacks it. toolbar_save resolves through the imported common R, the others through the
    // app's own R.
    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.tiShop = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_shop, "field 'tiShop'", TextItem.class);
    target.llInitial = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ll_initial, "field 'llInitial'", LinearLayout.class);
    target.cbSelect = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.cb_select, "field 'cbSelect'", CheckBox.class);
    target.tvName = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvInitialBalance = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_initial_balance, "field 'tvInitialBalance'", TextView.class);
    target.rcyLogDetail = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.rcy_log_detail, "field 'rcyLogDetail'", RecyclerView.class);
    target.tvSelectAll = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_select_all, "field 'tvSelectAll'", TextView.class);
    target.tvSelectNum = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_select_num, "field 'tvSelectNum'", TextView.class);
    target.tvTotalAmount = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_total_amount, "field 'tvTotalAmount'", TextView.class);
    // The quoted text names the method that needs this view and appears in the failure message if
    // the view is missing.
    view = Utils.findRequiredView(source, com.solsarex.saas.R.id.tv_select, "method 'onViewClicked'");
    view2131361990 = view;
    // DebouncingOnClickListener drops repeated taps that arrive in quick succession, so a fast
    // double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    CustomLogHomeSelectActivity target = this.target;
    // Unbinding twice throws instead of passing silently.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.toolbar_save = null;
    target.tiShop = null;
    target.llInitial = null;
    target.cbSelect = null;
    target.tvName = null;
    target.tvInitialBalance = null;
    target.rcyLogDetail = null;
    target.tvSelectAll = null;
    target.tvSelectNum = null;
    target.tvTotalAmount = null;

    // Removing the listener drops its reference to the activity, which it holds through target.
    view2131361990.setOnClickListener(null);
    view2131361990 = null;
  }
}
