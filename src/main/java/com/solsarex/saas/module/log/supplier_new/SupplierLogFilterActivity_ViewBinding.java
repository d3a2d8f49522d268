/*
 * Binds the filter screen's view fields to views found by id and releases them again. The
 * one-argument constructor searches the activity's decor view, while the two-argument one searches
 * any given root. Each lookup must succeed and match the field's type, and unbind nulls the same
 * set of fields.
 */
package com.solsarex.saas.module.log.supplier_new;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsarex.saas.R;
import com.solsarex.saas.view.tableitem.TextItem;

public class SupplierLogFilterActivity_ViewBinding implements Unbinder {
  /**
   * Held so that unbind can reach the activity. It is null after unbind, which is how a repeated
   * unbind is detected.
   */
  private SupplierLogFilterActivity target;

  @UiThread
  public SupplierLogFilterActivity_ViewBinding(SupplierLogFilterActivity target) {
    // Uses the whole window's decor view as the lookup root, so ids anywhere in the activity's
    // layout resolve.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SupplierLogFilterActivity_ViewBinding(SupplierLogFilterActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not of the given class.
    // The quoted field text names the field in that error.
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.tiShop = Utils.findRequiredViewAsType(source, R.id.ti_shop, "field 'tiShop'", TextItem.class);
    target.tiBillType = Utils.findRequiredViewAsType(source, R.id.ti_bill_type, "field 'tiBillType'", TextItem.class);
    target.tiSupplierType = Utils.findRequiredViewAsType(source, R.id.ti_supplier_type, "field 'tiSupplierType'", TextItem.class);
    target.llOwe = Utils.findRequiredViewAsType(source, R.id.ll_owe, "field 'llOwe'", LinearLayout.class);
    target.etOweMin = Utils.findRequiredViewAsType(source, R.id.et_owe_min, "field 'etOweMin'", EditText.class);
    target.etOweMax = Utils.findRequiredViewAsType(source, R.id.et_owe_max, "field 'etOweMax'", EditText.class);
    target.tiDateStart = Utils.findRequiredViewAsType(source, R.id.ti_date_start, "field 'tiDateStart'", TextItem.class);
    target.tiDateEnd = Utils.findRequiredViewAsType(source, R.id.ti_date_end, "field 'tiDateEnd'", TextItem.class);
    target.btClear = Utils.findRequiredViewAsType(source, R.id.bt_clear, "field 'btClear'", Button.class);
    target.btSearch = Utils.findRequiredViewAsType(source, R.id.bt_search, "field 'btSearch'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SupplierLogFilterActivity target = this.target;
    // A second unbind fails here, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_title = null;
    target.tiShop = null;
    target.tiBillType = null;
    target.tiSupplierType = null;
    target.llOwe = null;
    target.etOweMin = null;
    target.etOweMax = null;
    target.tiDateStart = null;
    target.tiDateEnd = null;
    target.btClear = null;
    target.btSearch = null;
  }
}
