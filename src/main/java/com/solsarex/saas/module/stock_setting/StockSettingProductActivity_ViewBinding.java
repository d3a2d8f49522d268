/*
 * Binds this activity's views by looking each id up in a source view and assigning the result into
 * the activity's package-visible fields. Any view that is missing or of the wrong class makes
 * binding fail at once. unbind clears the same fields and can run only once per binder.
 */
package com.solsarex.saas.module.stock_setting;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;
import com.solsarex.saas.widget.RadioGroupWithLayout;

public class StockSettingProductActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bindings are live. unbind sets it to null, and that null is how a second unbind
   * is detected.
   */
  private StockSettingProductActivity target;

  @UiThread
  public StockSettingProductActivity_ViewBinding(StockSettingProductActivity target) {
    // Uses the window's decor view as the source, so the whole activity hierarchy is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StockSettingProductActivity_ViewBinding(StockSettingProductActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the quoted field, when the id is absent or the view
    // cannot be cast to the given class.
    target.toolbar_back = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.toolbar_back, "field 'toolbar_back'", TextView.class);
    // This id resolves through the imported com.dralelin.common.R. The other ids are qualified with
    // the app's R.
    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.vp_setting_select = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.vp_setting_select, "field 'vp_setting_select'", ViewPager.class);
    target.rg_stock_setting = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.rg_stock_setting, "field 'rg_stock_setting'", RadioGroupWithLayout.class);
    target.fl_select = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.fl_select, "field 'fl_select'", FrameLayout.class);
    target.fl_detail = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.fl_detail, "field 'fl_detail'", FrameLayout.class);
    target.rb_select = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.rb_select, "field 'rb_select'", RadioButton.class);
    target.rb_detail = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.rb_detail, "field 'rb_detail'", RadioButton.class);
    target.bt_save = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.bt_save, "field 'bt_save'", Button.class);
    target.tv_count_tag = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_count_tag, "field 'tv_count_tag'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StockSettingProductActivity target = this.target;
    // A second call fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_back = null;
    target.toolbar_save = null;
    target.vp_setting_select = null;
    target.rg_stock_setting = null;
    target.fl_select = null;
    target.fl_detail = null;
    target.rb_select = null;
    target.rb_detail = null;
    target.bt_save = null;
    target.tv_count_tag = null;
  }
}
