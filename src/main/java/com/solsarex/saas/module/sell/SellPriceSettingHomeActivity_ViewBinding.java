/*
 * ButterKnife binding for SellPriceSettingHomeActivity. The constructor looks up the toolbar
 * button, list and save button in a root view (by default the window's decor view) and assigns
 * them to the activity's fields; unbind sets them back to null.
 */
package com.solsarex.saas.module.sell;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;

public class SellPriceSettingHomeActivity_ViewBinding implements Unbinder {
  private SellPriceSettingHomeActivity target;

  public SellPriceSettingHomeActivity_ViewBinding(SellPriceSettingHomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SellPriceSettingHomeActivity_ViewBinding(SellPriceSettingHomeActivity target,
      View source) {
    this.target = target;

    // toolbar_save's id comes from the common library's R imported above; the other ids are
    // qualified with the app's R.
    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.lv_sell_price_setting_home = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.lv_sell_price_setting_home, "field 'lv_sell_price_setting_home'", ListView.class);
    target.tv_save = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_save, "field 'tv_save'", TextView.class);
  }

  @Override
  public void unbind() {
    SellPriceSettingHomeActivity target = this.target;
    // A second unbind call fails, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_save = null;
    target.lv_sell_price_setting_home = null;
    target.tv_save = null;
  }
}
