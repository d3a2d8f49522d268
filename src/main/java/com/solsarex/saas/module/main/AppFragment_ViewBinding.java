/*
 * Binds AppFragment's four view fields from the view passed in, checking each found view against
 * the expected type. unbind nulls them and throws if it is called after the bindings have already
 * been cleared.
 */
package com.solsarex.saas.module.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.solsarex.saas.R;

public class AppFragment_ViewBinding implements Unbinder {
  private AppFragment target;

  @UiThread
  public AppFragment_ViewBinding(AppFragment target, View source) {
    this.target = target;

    // Every lookup is required, so the fragment's layout must define all four ids with matching
    // view types.
    target.ll_app_home_window = Utils.findRequiredViewAsType(source, R.id.ll_app_home_window, "field 'll_app_home_window'", LinearLayout.class);
    target.tab_layout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tab_layout'", CommonTabLayout.class);
    target.scroll_view = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scroll_view'", ScrollView.class);
    target.tv_tab_title = Utils.findRequiredViewAsType(source, R.id.tv_tab_title, "field 'tv_tab_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first makes a repeated unbind throw.
    AppFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_app_home_window = null;
    target.tab_layout = null;
    target.scroll_view = null;
    target.tv_tab_title = null;
  }
}
