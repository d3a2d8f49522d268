/*
 * Wires the views of the box sell-return screen into a BoxSellReturnActivity's fields and clears
 * them again. The constructors look up each view by id and assign it to the matching activity
 * field. unbind nulls those same fields and can run only once per binding, because it drops its
 * reference to the activity first.
 */
package com.solsarex.saas.module.basic.box;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;
import com.solsarex.saas.view.MyListView;
import com.solsarex.saas.view.tableitem.Cat;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.TextItem;

public class BoxSellReturnActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null value afterwards marks this binding as cleared.
   */
  private BoxSellReturnActivity target;

  public BoxSellReturnActivity_ViewBinding(BoxSellReturnActivity target) {
    // Searches the window's decor view, so views anywhere in the activity's layout, the toolbar
    // included, are found.
    this(target, target.getWindow().getDecorView());
  }

  public BoxSellReturnActivity_ViewBinding(BoxSellReturnActivity target, View source) {
    this.target = target;

    // The toolbar id comes from the imported common R class, while the rest name the app's own R.
    // Each lookup throws if the id is missing or the view is of another type.
    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.ti_custom = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_custom, "field 'ti_custom'", TextItem.class);
    target.ti_shop = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_shop, "field 'ti_shop'", TextItem.class);
    target.view_box = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.view_box, "field 'view_box'", Cat.class);
    target.lv_box = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.lv_box, "field 'lv_box'", MyListView.class);
    target.et_pay = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_pay, "field 'et_pay'", EditTextItem.class);
    target.ti_account = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_account, "field 'ti_account'", TextItem.class);
    target.et_note = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_note, "field 'et_note'", EditTextItem.class);
    target.bt_save = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.bt_save, "field 'bt_save'", Button.class);
  }

  @Override
  public void unbind() {
    BoxSellReturnActivity target = this.target;
    // A second call finds target null and fails here, so unbind must be called once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_save = null;
    target.ti_custom = null;
    target.ti_shop = null;
    target.view_box = null;
    target.lv_box = null;
    target.et_pay = null;
    target.ti_account = null;
    target.et_note = null;
    target.bt_save = null;
  }
}
