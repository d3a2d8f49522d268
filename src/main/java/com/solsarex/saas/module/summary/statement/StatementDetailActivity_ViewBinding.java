/*
 * Binds StatementDetailActivity's annotated view fields to views found under a root view. It also
 * routes clicks on the title, price-sort, back and search views to onViewClicked, which tells them
 * apart by id. The constructor must run before the fields are used. unbind reverses it by nulling
 * each field and removing each listener, and it may be called only once.
 */
package com.solsarex.saas.module.summary.statement;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solsarex.saas.R;

public class StatementDetailActivity_ViewBinding implements Unbinder {
  private StatementDetailActivity target;

  /**
   * Each of these four fields keeps a view that received a click listener, so unbind can detach
   * that listener.
   */
  private View view2131368375;

  private View view2131367500;

  private View view2131365897;

  private View view2131367899;

  @UiThread
  public StatementDetailActivity_ViewBinding(StatementDetailActivity target) {
    // Uses the window's decor view as the root, so ids are looked up across the whole window
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StatementDetailActivity_ViewBinding(final StatementDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming the field and method, when the id is absent from the layout.
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'tvTitle' and method 'onViewClicked'");
    target.tvTitle = Utils.castView(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view2131368375 = view;
    // The debouncing listener drops rapid repeated clicks before forwarding the view to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTotalAmount = Utils.findRequiredViewAsType(source, R.id.tv_total_amount, "field 'tvTotalAmount'", TextView.class);
    target.tvStatisticsTime = Utils.findRequiredViewAsType(source, R.id.tv_statistics_time, "field 'tvStatisticsTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_price_sort, "field 'tvPriceSort' and method 'onViewClicked'");
    target.tvPriceSort = Utils.castView(view, R.id.tv_price_sort, "field 'tvPriceSort'", TextView.class);
    view2131367500 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rcyStatementDetail = Utils.findRequiredViewAsType(source, R.id.rcy_statement_detail, "field 'rcyStatementDetail'", RecyclerView.class);
    target.rgSort = Utils.findRequiredViewAsType(source, R.id.rg_sort, "field 'rgSort'", RadioGroup.class);
    target.rbUp = Utils.findRequiredViewAsType(source, R.id.rb_up, "field 'rbUp'", RadioButton.class);
    target.rbDown = Utils.findRequiredViewAsType(source, R.id.rb_down, "field 'rbDown'", RadioButton.class);
    // back and search have no field; only their click listener is attached.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view2131365897 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search, "method 'onViewClicked'");
    view2131367899 = view;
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
    StatementDetailActivity target = this.target;
    // After the first unbind, target is null, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvTotalAmount = null;
    target.tvStatisticsTime = null;
    target.tvPriceSort = null;
    target.rcyStatementDetail = null;
    target.rgSort = null;
    target.rbUp = null;
    target.rbDown = null;

    // Removing the listeners stops the views from holding the activity through the anonymous
    // listeners.
    view2131368375.setOnClickListener(null);
    view2131368375 = null;
    view2131367500.setOnClickListener(null);
    view2131367500 = null;
    view2131365897.setOnClickListener(null);
    view2131365897 = null;
    view2131367899.setOnClickListener(null);
    view2131367899 = null;
  }
}
