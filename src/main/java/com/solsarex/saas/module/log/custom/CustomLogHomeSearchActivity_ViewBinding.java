/*
 * Binds the search activity's six view fields to views in its layout with ButterKnife. Lookups go
 * through the given root view, and unbind nulls the same fields so the activity holds no views
 * after teardown.
 */
package com.solsarex.saas.module.log.custom;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.TextItem;

public class CustomLogHomeSearchActivity_ViewBinding implements Unbinder {
  private CustomLogHomeSearchActivity target;

  public CustomLogHomeSearchActivity_ViewBinding(CustomLogHomeSearchActivity target) {
    // Without an explicit root, the activity's window decor view is searched, so the layout must
    // already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public CustomLogHomeSearchActivity_ViewBinding(CustomLogHomeSearchActivity target, View source) {
    this.target = target;

    // Each lookup finds the view by id and casts it to the field's type, and fails with the quoted
    // field name if the view is missing. toolbar_save resolves through the imported common R, the
    // rest through the app's own R.
    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.et_order = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_order, "field 'et_order'", EditTextItem.class);
    target.ti_date_start = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_date_start, "field 'ti_date_start'", TextItem.class);
    target.ti_date_end = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_date_end, "field 'ti_date_end'", TextItem.class);
    target.bt_clear = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.bt_clear, "field 'bt_clear'", Button.class);
    target.bt_search = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.bt_search, "field 'bt_search'", Button.class);
  }

  @Override
  public void unbind() {
    CustomLogHomeSearchActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.toolbar_save = null;
    target.et_order = null;
    target.ti_date_start = null;
    target.ti_date_end = null;
    target.bt_clear = null;
    target.bt_search = null;
  }
}
