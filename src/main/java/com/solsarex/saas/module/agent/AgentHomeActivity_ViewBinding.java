/*
 * Binds the agent history screen's toolbar button, search box, filter text, tab strip and pager
 * from the window's views into the activity's fields. unbind() clears the same five fields again
 * and throws on a second call.
 */
package com.solsarex.saas.module.agent;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.dralelin.common.R;

public class AgentHomeActivity_ViewBinding implements Unbinder {
  private AgentHomeActivity target;

  /**
   * Searches from the decor view, so the activity's layout must be set before this runs or the
   * required lookups throw.
   */
  public AgentHomeActivity_ViewBinding(AgentHomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AgentHomeActivity_ViewBinding(AgentHomeActivity target, View source) {
    this.target = target;

    target.toolbar_more = Utils.findRequiredViewAsType(source, R.id.toolbar_more, "field 'toolbar_more'", TextView.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    target.tv_filter = Utils.findRequiredViewAsType(source, R.id.tv_filter, "field 'tv_filter'", TextView.class);
    target.tab_layout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tab_layout'", SlidingTabLayout.class);
    target.vp_sell_agent = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.vp_sell_agent, "field 'vp_sell_agent'", ViewPager.class);
  }

  @Override
  public void unbind() {
    // Clearing the field first marks the binding as released, so a repeated call throws instead of
    // clearing twice.
    AgentHomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_more = null;
    target.et_search = null;
    target.tv_filter = null;
    target.tab_layout = null;
    target.vp_sell_agent = null;
  }
}
