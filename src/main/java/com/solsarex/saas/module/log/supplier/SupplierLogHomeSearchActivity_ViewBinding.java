/*
 * Binds the ten widgets of SupplierLogHomeSearchActivity's layout to that activity's fields, and
 * clears them again on unbind. The constructor looks up each view by id under a root view. It
 * fails at once if a view is absent or of the wrong class. unbind may then be called once.
 */
package com.solsarex.saas.module.log.supplier;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.TextItem;

public class SupplierLogHomeSearchActivity_ViewBinding implements Unbinder {
  private SupplierLogHomeSearchActivity target;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set
   * when this runs.
   */
  public SupplierLogHomeSearchActivity_ViewBinding(SupplierLogHomeSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SupplierLogHomeSearchActivity_ViewBinding(SupplierLogHomeSearchActivity target,
      View source) {
    this.target = target;

    // Ids come from two R classes. The common library's cover the toolbar, the two dates, the shop
    // and both buttons. The app's own cover account, payment type, creator and order.
    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.ti_date_start = Utils.findRequiredViewAsType(source, R.id.ti_date_start, "field 'ti_date_start'", TextItem.class);
    target.ti_date_end = Utils.findRequiredViewAsType(source, R.id.ti_date_end, "field 'ti_date_end'", TextItem.class);
    target.ti_shop = Utils.findRequiredViewAsType(source, R.id.ti_shop, "field 'ti_shop'", TextItem.class);
    target.ti_account = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_account, "field 'ti_account'", TextItem.class);
    target.ti_payment_type = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_payment_type, "field 'ti_payment_type'", TextItem.class);
    target.ti_creater = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_creater, "field 'ti_creater'", TextItem.class);
    target.et_order = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_order, "field 'et_order'", EditTextItem.class);
    target.bt_clear = Utils.findRequiredViewAsType(source, R.id.bt_clear, "field 'bt_clear'", Button.class);
    target.bt_search = Utils.findRequiredViewAsType(source, R.id.bt_search, "field 'bt_search'", Button.class);
  }

  @Override
  public void unbind() {
    SupplierLogHomeSearchActivity target = this.target;
    // A second unbind throws instead of passing silently, because the first call has already
    // nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the views, so the view tree is not
    // held through them after unbinding.
    target.toolbar_save = null;
    target.ti_date_start = null;
    target.ti_date_end = null;
    target.ti_shop = null;
    target.ti_account = null;
    target.ti_payment_type = null;
    target.ti_creater = null;
    target.et_order = null;
    target.bt_clear = null;
    target.bt_search = null;
  }
}
