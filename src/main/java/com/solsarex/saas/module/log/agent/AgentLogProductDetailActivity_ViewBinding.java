/*
 * Binds the toolbar save label and the product log list of AgentLogProductDetailActivity using
 * Butter Knife. Both are required lookups under the root view, and unbind() clears them.
 */
package com.solsarex.saas.module.log.agent;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;

public class AgentLogProductDetailActivity_ViewBinding implements Unbinder {
  private AgentLogProductDetailActivity target;

  public AgentLogProductDetailActivity_ViewBinding(AgentLogProductDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AgentLogProductDetailActivity_ViewBinding(AgentLogProductDetailActivity target, View source) {
    this.target = target;

    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.lv_product_log = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.lv_product_log, "field 'lv_product_log'", ListView.class);
  }

  @Override
  public void unbind() {
    AgentLogProductDetailActivity target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_save = null;
    target.lv_product_log = null;
  }
}
