/*
 * Binds the toolbar, search box and list of a CustomLogCoverActivity into its fields. The views
 * are looked up once from a root view, and unbind clears them again. No click listeners are
 * attached here, so unbind only resets fields.
 */
package com.solsarex.saas.module.log.custom;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.dralelin.common.R;

public class CustomLogCoverActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private CustomLogCoverActivity target;

  @UiThread
  public CustomLogCoverActivity_ViewBinding(CustomLogCoverActivity target) {
    // Searches the whole window's decor view, so ids from included toolbar layouts are also found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomLogCoverActivity_ViewBinding(CustomLogCoverActivity target, View source) {
    this.target = target;

    // Toolbar ids resolve through the imported com.dralelin.common.R. The search box and list use
    // com.solsarex.saas.R, written out in full.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.edit_search = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.edit_search, "field 'edit_search'", EditText.class);
    target.lv_custom_log_home = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.lv_custom_log_home, "field 'lv_custom_log_home'", SwipeMenuListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomLogCoverActivity target = this.target;
    // Calling unbind twice fails here rather than silently clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbar_title = null;
    target.toolbar_save = null;
    target.edit_search = null;
    target.lv_custom_log_home = null;
  }
}
