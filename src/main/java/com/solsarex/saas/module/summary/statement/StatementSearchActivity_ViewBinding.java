/*
 * Binds StatementSearchActivity's seven annotated view fields to views under a root view, looking
 * each up by id and casting it to the field's type. No click listeners are attached here, because
 * that activity sets its own in initView. unbind nulls the fields and may run only once; a second
 * call throws.
 */
package com.solsarex.saas.module.summary.statement;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsarex.saas.R;
import com.solsarex.saas.view.tableitem.TextItem;

public class StatementSearchActivity_ViewBinding implements Unbinder {
  private StatementSearchActivity target;

  @UiThread
  public StatementSearchActivity_ViewBinding(StatementSearchActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StatementSearchActivity_ViewBinding(StatementSearchActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the requested type.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.tiShop = Utils.findRequiredViewAsType(source, R.id.ti_shop, "field 'tiShop'", TextItem.class);
    target.tiSpendingCategory = Utils.findRequiredViewAsType(source, R.id.ti_spending_category, "field 'tiSpendingCategory'", TextItem.class);
    target.tiDateStart = Utils.findRequiredViewAsType(source, R.id.ti_date_start, "field 'tiDateStart'", TextItem.class);
    target.tiDateEnd = Utils.findRequiredViewAsType(source, R.id.ti_date_end, "field 'tiDateEnd'", TextItem.class);
    target.btClear = Utils.findRequiredViewAsType(source, R.id.bt_clear, "field 'btClear'", Button.class);
    target.btSearch = Utils.findRequiredViewAsType(source, R.id.bt_search, "field 'btSearch'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StatementSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind hit the check above.
    this.target = null;

    target.toolbarTitle = null;
    target.tiShop = null;
    target.tiSpendingCategory = null;
    target.tiDateStart = null;
    target.tiDateEnd = null;
    target.btClear = null;
    target.btSearch = null;
  }
}
