/*
 * Wires the four views of BuySummaryActivity to its fields by id and clears them again when
 * unbound; unbinding twice throws IllegalStateException.
 */
package com.solsarex.saas.module.summary.buy;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsarex.saas.R;

public class BuySummaryActivity_ViewBinding implements Unbinder {
  private BuySummaryActivity target;

  public BuySummaryActivity_ViewBinding(BuySummaryActivity target) {
    // With no root view given, the window's decor view is used, so the ids are looked up across
    // the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public BuySummaryActivity_ViewBinding(BuySummaryActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, naming the
    // field in the message.
    target.tv_back = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tv_back'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_search = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tv_search'", TextView.class);
    target.ll_window = Utils.findRequiredViewAsType(source, R.id.ll_window, "field 'll_window'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BuySummaryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a second unbind call hits the null check and
    // throws.
    this.target = null;

    target.tv_back = null;
    target.tv_title = null;
    target.tv_search = null;
    target.ll_window = null;
  }
}
