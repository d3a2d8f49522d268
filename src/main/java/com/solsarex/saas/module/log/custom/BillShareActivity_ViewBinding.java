/*
 * Binds the views of a bill-sharing screen into the fields of a BillShareActivity and sends three
 * clicks to its onViewClicked method. The constructor looks up every view once from a root view,
 * stores it in the activity, and attaches the click listeners. unbind reverses this by clearing
 * the fields and detaching the listeners. unbind may run only once per binding.
 */
package com.solsarex.saas.module.log.custom;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solsarex.saas.R;

public class BillShareActivity_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; unbind sets it to null so that a second call can be
   * detected.
   */
  private BillShareActivity target;

  /**
   * The three views with click listeners are kept here so unbind can detach their listeners after
   * the activity fields are cleared.
   */
  private View imgSelectAllView;

  private View tvSelectAllView;

  private View btnShareView;

  @UiThread
  public BillShareActivity_ViewBinding(BillShareActivity target) {
    // Uses the window's decor view as the search root, so any id anywhere in the activity's layout
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BillShareActivity_ViewBinding(final BillShareActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired lookup throws an exception naming the field if the id is missing from the
    // layout or the view has the wrong type, so a layout change fails at bind time rather than
    // later.
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.llInitial = Utils.findRequiredViewAsType(source, R.id.ll_initial, "field 'llInitial'", LinearLayout.class);
    target.cbSelect = Utils.findRequiredViewAsType(source, R.id.cb_select, "field 'cbSelect'", CheckBox.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvInitialBalance = Utils.findRequiredViewAsType(source, R.id.tv_initial_balance, "field 'tvInitialBalance'", TextView.class);
    target.rcyShare = Utils.findRequiredViewAsType(source, R.id.rcy_share, "field 'rcyShare'", RecyclerView.class);
    target.tvSelectNum = Utils.findRequiredViewAsType(source, R.id.tv_select_num, "field 'tvSelectNum'", TextView.class);
    target.tvTotalAmount = Utils.findRequiredViewAsType(source, R.id.tv_total_amount, "field 'tvTotalAmount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_select_all, "field 'imgSelectAll' and method 'onViewClicked'");
    target.imgSelectAll = Utils.castView(view, R.id.img_select_all, "field 'imgSelectAll'", ImageView.class);
    imgSelectAllView = view;
    // The debouncing listener filters out rapid repeat clicks before calling the activity; all
    // three listeners share the same onViewClicked, so that method must branch on the clicked
    // view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_select_all, "field 'tvSelectAll' and method 'onViewClicked'");
    target.tvSelectAll = Utils.castView(view, R.id.tv_select_all, "field 'tvSelectAll'", TextView.class);
    tvSelectAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The share button has only a click listener and no field in the activity.
    view = Utils.findRequiredView(source, R.id.btn_share, "method 'onViewClicked'");
    btnShareView = view;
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
    BillShareActivity target = this.target;
    // A second unbind fails here instead of clearing already-null state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_title = null;
    target.llInitial = null;
    target.cbSelect = null;
    target.tvName = null;
    target.tvInitialBalance = null;
    target.rcyShare = null;
    target.tvSelectNum = null;
    target.tvTotalAmount = null;
    target.imgSelectAll = null;
    target.tvSelectAll = null;

    imgSelectAllView.setOnClickListener(null);
    imgSelectAllView = null;
    tvSelectAllView.setOnClickListener(null);
    tvSelectAllView = null;
    btnShareView.setOnClickListener(null);
    btnShareView = null;
  }
}
