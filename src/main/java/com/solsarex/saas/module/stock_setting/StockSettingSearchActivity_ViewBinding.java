/*
 * Binds StockSettingSearchActivity's six view fields and nulls them on unbind. Each lookup fails,
 * naming the quoted field, when its id is missing from the layout or the view has the wrong type.
 */
package com.solsarex.saas.module.stock_setting;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.TextItem;

public class StockSettingSearchActivity_ViewBinding implements Unbinder {
  private StockSettingSearchActivity target;

  public StockSettingSearchActivity_ViewBinding(StockSettingSearchActivity target) {
    // Uses the window's decor view as the search root, so setContentView must have happened before
    // this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public StockSettingSearchActivity_ViewBinding(StockSettingSearchActivity target, View source) {
    this.target = target;

    // The toolbar_save id comes from the common library's R class, matching the @BindView
    // annotation on that field.
    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.et_order_no = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_order_no, "field 'et_order_no'", EditTextItem.class);
    target.ti_date_start = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_date_start, "field 'ti_date_start'", TextItem.class);
    target.ti_date_end = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_date_end, "field 'ti_date_end'", TextItem.class);
    target.bt_clear = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.bt_clear, "field 'bt_clear'", Button.class);
    target.bt_search = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.bt_search, "field 'bt_search'", Button.class);
  }

  @Override
  public void unbind() {
    StockSettingSearchActivity target = this.target;
    // Guards against a second unbind; the target reference is dropped before the fields are
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_save = null;
    target.et_order_no = null;
    target.ti_date_start = null;
    target.ti_date_end = null;
    target.bt_clear = null;
    target.bt_search = null;
  }
}
