/*
 * Fills SupplierLogCoverSearchActivity's toolbar save text, its two owed-amount fields and its
 * clear and search buttons from its view tree, and nulls them all on unbind. The imported R
 * belongs to the common module, so only toolbar_save uses it, while the other ids are written with
 * the app's fully qualified R class.
 */
package com.solsarex.saas.module.log.supplier;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;

public class SupplierLogCoverSearchActivity_ViewBinding implements Unbinder {
  private SupplierLogCoverSearchActivity target;

  public SupplierLogCoverSearchActivity_ViewBinding(SupplierLogCoverSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SupplierLogCoverSearchActivity_ViewBinding(SupplierLogCoverSearchActivity target, View source) {
    this.target = target;

    // Each lookup throws at once if the id is missing from the layout or the view has another
    // type, so a layout change shows up when the screen opens.
    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.et_owe_min = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_owe_min, "field 'et_owe_min'", EditText.class);
    target.et_owe_max = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_owe_max, "field 'et_owe_max'", EditText.class);
    target.bt_clear = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.bt_clear, "field 'bt_clear'", Button.class);
    target.bt_search = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.bt_search, "field 'bt_search'", Button.class);
  }

  @Override
  public void unbind() {
    SupplierLogCoverSearchActivity target = this.target;
    // A second unbind throws, because the first one drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_save = null;
    target.et_owe_min = null;
    target.et_owe_max = null;
    target.bt_clear = null;
    target.bt_search = null;
  }
}
