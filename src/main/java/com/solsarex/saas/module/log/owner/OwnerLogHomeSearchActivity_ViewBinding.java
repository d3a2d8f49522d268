/*
 * Binds the search screen's eight view fields by id and clears them again. The constructor looks
 * each one up in the root view and assigns it, and unbind sets them all to null. toolbar_save is
 * looked up with the common module's id, and the others with the app's own ids.
 */
package com.solsarex.saas.module.log.owner;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.TextItem;

public class OwnerLogHomeSearchActivity_ViewBinding implements Unbinder {
  private OwnerLogHomeSearchActivity target;

  public OwnerLogHomeSearchActivity_ViewBinding(OwnerLogHomeSearchActivity target) {
    // The decor view is the root, so binding works only after the content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  public OwnerLogHomeSearchActivity_ViewBinding(OwnerLogHomeSearchActivity target, View source) {
    this.target = target;

    // A missing id, or a view of another type, throws here with the field's name.
    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.ti_date_start = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_date_start, "field 'ti_date_start'", TextItem.class);
    target.ti_date_end = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_date_end, "field 'ti_date_end'", TextItem.class);
    target.ti_account = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_account, "field 'ti_account'", TextItem.class);
    target.ti_creater = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_creater, "field 'ti_creater'", TextItem.class);
    target.et_order = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_order, "field 'et_order'", EditTextItem.class);
    target.bt_clear = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.bt_clear, "field 'bt_clear'", Button.class);
    target.bt_search = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.bt_search, "field 'bt_search'", Button.class);
  }

  @Override
  public void unbind() {
    OwnerLogHomeSearchActivity target = this.target;
    // Calling unbind twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_save = null;
    target.ti_date_start = null;
    target.ti_date_end = null;
    target.ti_account = null;
    target.ti_creater = null;
    target.et_order = null;
    target.bt_clear = null;
    target.bt_search = null;
  }
}
