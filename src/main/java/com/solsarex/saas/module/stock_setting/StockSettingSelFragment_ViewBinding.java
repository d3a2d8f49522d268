/*
 * Binds StockSettingSelFragment's six view fields from a given root view and nulls them on unbind.
 * It has only the two-argument constructor, so the caller must pass the fragment's inflated view.
 * Five lookups check the view's type against the field's type.
 */
package com.solsarex.saas.module.stock_setting;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsarex.saas.R;
import com.solsarex.saas.view.MyGridView;

public class StockSettingSelFragment_ViewBinding implements Unbinder {
  private StockSettingSelFragment target;

  /**
   * source is the root the ids are searched under, normally the view the fragment inflated.
   */
  public StockSettingSelFragment_ViewBinding(StockSettingSelFragment target, View source) {
    this.target = target;

    target.edit_search = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'edit_search'", EditText.class);
    target.ll_selector = Utils.findRequiredViewAsType(source, R.id.ll_selector, "field 'll_selector'", LinearLayout.class);
    target.sv_product = Utils.findRequiredViewAsType(source, R.id.sv_product, "field 'sv_product'", ScrollView.class);
    target.gv_product_fit = Utils.findRequiredViewAsType(source, R.id.gv_product_fit, "field 'gv_product_fit'", MyGridView.class);
    target.gv_product_unfit = Utils.findRequiredViewAsType(source, R.id.gv_product_unfit, "field 'gv_product_unfit'", MyGridView.class);
    // The field is a plain View, so findRequiredView is used without a type check.
    target.view_divider = Utils.findRequiredView(source, R.id.view_divider, "field 'view_divider'");
  }

  @Override
  public void unbind() {
    StockSettingSelFragment target = this.target;
    // A repeated unbind fails here, and the fragment reference is dropped before the fields are
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edit_search = null;
    target.ll_selector = null;
    target.sv_product = null;
    target.gv_product_fit = null;
    target.gv_product_unfit = null;
    target.view_divider = null;
  }
}
