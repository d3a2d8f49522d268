/*
 * Binds the four views of StockSelectTypeDActivity by id and clears them in unbind(). The
 * toolbar_save id comes from the com.dralelin.common R class, while the others come from the app's
 * own R.
 */
package com.solsarex.saas.module.stock;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;

public class StockSelectTypeDActivity_ViewBinding implements Unbinder {
  private StockSelectTypeDActivity target;

  /**
   * Searches for the ids across the whole window through its decor view.
   */
  public StockSelectTypeDActivity_ViewBinding(StockSelectTypeDActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public StockSelectTypeDActivity_ViewBinding(StockSelectTypeDActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent or the view is not of the stated
    // type.
    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.edit_search = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.edit_search, "field 'edit_search'", EditText.class);
    target.lv_product = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.lv_product, "field 'lv_product'", ListView.class);
    target.btnConfirm = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.btnConfirm, "field 'btnConfirm'", Button.class);
  }

  @Override
  public void unbind() {
    StockSelectTypeDActivity target = this.target;
    // Calling unbind() twice throws; the target is dropped before the fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_save = null;
    target.edit_search = null;
    target.lv_product = null;
    target.btnConfirm = null;
  }
}
