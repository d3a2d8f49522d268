/*
 * Finds the home activity's seven views in a root view, stores them in its fields, and clears them
 * again on unbind.
 */
package com.solsarex.saas.module.stock_setting;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;
import com.solsarex.saas.widget.RadioGroupWithLayout;

/**
 * Binds the activity's views. Toolbar ids come from the imported com.dralelin.common.R, while the
 * other ids use the app's R fully qualified.
 */
public class StockSettingHomeActivity_ViewBinding implements Unbinder {
  private StockSettingHomeActivity target;

  /**
   * Used when the activity itself is the root. The window's decor view holds the whole content, so
   * every id can be found from it.
   */
  public StockSettingHomeActivity_ViewBinding(StockSettingHomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * A missing id makes the matching find call throw with the quoted field name, so the layout must
   * contain every one of these views.
   */
  public StockSettingHomeActivity_ViewBinding(StockSettingHomeActivity target, View source) {
    this.target = target;

    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.toolbar_more = Utils.findRequiredViewAsType(source, R.id.toolbar_more, "field 'toolbar_more'", TextView.class);
    target.view_all = Utils.findRequiredView(source, com.solsarex.saas.R.id.view_all, "field 'view_all'");
    target.view_default = Utils.findRequiredView(source, com.solsarex.saas.R.id.view_default, "field 'view_default'");
    target.view_note = Utils.findRequiredView(source, com.solsarex.saas.R.id.view_note, "field 'view_note'");
    target.rg_stock_setting = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.rg_stock_setting, "field 'rg_stock_setting'", RadioGroupWithLayout.class);
    target.lv_stock_setting = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.lv_stock_setting, "field 'lv_stock_setting'", ListView.class);
  }

  @Override
  public void unbind() {
    StockSettingHomeActivity target = this.target;
    // Unbinding twice throws, since the first call already dropped target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_save = null;
    target.toolbar_more = null;
    target.view_all = null;
    target.view_default = null;
    target.view_note = null;
    target.rg_stock_setting = null;
    target.lv_stock_setting = null;
  }
}
