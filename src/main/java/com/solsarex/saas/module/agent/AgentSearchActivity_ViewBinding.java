/*
 * Binds AgentSearchActivity's @BindView fields: the constructor looks up each id in the given
 * view, the window's decor view by default, and assigns it cast to the field's type. unbind nulls
 * the same fields and can run only once per binder.
 */
package com.solsarex.saas.module.agent;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsarex.saas.R;

public class AgentSearchActivity_ViewBinding implements Unbinder {
  /**
   * Kept until unbind; null afterwards marks the bindings as cleared.
   */
  private AgentSearchActivity target;

  public AgentSearchActivity_ViewBinding(AgentSearchActivity target) {
    // Searches the window's decor view, so the activity's content has to be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public AgentSearchActivity_ViewBinding(AgentSearchActivity target, View source) {
    this.target = target;

    // A missing view or one of another type fails here, and the quoted field name appears in the
    // error message.
    target.ll_owner = Utils.findRequiredViewAsType(source, R.id.ll_owner, "field 'll_owner'", LinearLayout.class);
    target.tv_owner = Utils.findRequiredViewAsType(source, R.id.tv_owner, "field 'tv_owner'", TextView.class);
    target.ll_container = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'll_container'", LinearLayout.class);
    target.tv_container = Utils.findRequiredViewAsType(source, R.id.tv_container, "field 'tv_container'", TextView.class);
    target.ll_warehouse = Utils.findRequiredViewAsType(source, R.id.ll_warehouse, "field 'll_warehouse'", LinearLayout.class);
    target.tv_warehouse = Utils.findRequiredViewAsType(source, R.id.tv_warehouse, "field 'tv_warehouse'", TextView.class);
    target.cb_no_settle = Utils.findRequiredViewAsType(source, R.id.cb_no_settle, "field 'cb_no_settle'", CheckBox.class);
    target.cb_part_settle = Utils.findRequiredViewAsType(source, R.id.cb_part_settle, "field 'cb_part_settle'", CheckBox.class);
    target.cb_settled = Utils.findRequiredViewAsType(source, R.id.cb_settled, "field 'cb_settled'", CheckBox.class);
    target.ll_begin_date = Utils.findRequiredViewAsType(source, R.id.ll_begin_date, "field 'll_begin_date'", LinearLayout.class);
    target.tv_begin_date = Utils.findRequiredViewAsType(source, R.id.tv_begin_date, "field 'tv_begin_date'", TextView.class);
    target.ll_end_date = Utils.findRequiredViewAsType(source, R.id.ll_end_date, "field 'll_end_date'", LinearLayout.class);
    target.tv_end_date = Utils.findRequiredViewAsType(source, R.id.tv_end_date, "field 'tv_end_date'", TextView.class);
    target.btn_clear = Utils.findRequiredViewAsType(source, R.id.btn_clear, "field 'btn_clear'", Button.class);
    target.btn_search = Utils.findRequiredViewAsType(source, R.id.btn_search, "field 'btn_search'", Button.class);
  }

  @Override
  public void unbind() {
    AgentSearchActivity target = this.target;
    // A second call fails instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the views go with the activity's layout.
    target.ll_owner = null;
    target.tv_owner = null;
    target.ll_container = null;
    target.tv_container = null;
    target.ll_warehouse = null;
    target.tv_warehouse = null;
    target.cb_no_settle = null;
    target.cb_part_settle = null;
    target.cb_settled = null;
    target.ll_begin_date = null;
    target.tv_begin_date = null;
    target.ll_end_date = null;
    target.tv_end_date = null;
    target.btn_clear = null;
    target.btn_search = null;
  }
}
