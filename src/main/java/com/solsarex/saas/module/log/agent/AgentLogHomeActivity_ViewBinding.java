/*
 * Binds ten views of an AgentLogHomeActivity layout to that activity's fields by id and clears
 * them again through the Unbinder interface. The constructor looks up every view once. unbind
 * releases them and may run only once per binding, since a second call throws.
 */
package com.solsarex.saas.module.log.agent;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;

public class AgentLogHomeActivity_ViewBinding implements Unbinder {
  private AgentLogHomeActivity target;

  @UiThread
  public AgentLogHomeActivity_ViewBinding(AgentLogHomeActivity target) {
    // Searches from the window's decor view, so any view in the activity's whole window hierarchy
    // can be found; the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Assigns straight into the activity's fields, so those fields must be visible to this package.
   */
  @UiThread
  public AgentLogHomeActivity_ViewBinding(AgentLogHomeActivity target, View source) {
    this.target = target;

    // This id comes from the common library's R, while every other id below comes from the app's
    // own R. A missing view or one of the wrong class makes the lookup throw, and the quoted text
    // names the field in the message.
    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.rg_agent = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.rg_agent, "field 'rg_agent'", RadioGroup.class);
    target.rb_own = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.rb_own, "field 'rb_own'", RadioButton.class);
    target.rb_pay = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.rb_pay, "field 'rb_pay'", RadioButton.class);
    target.tv_date_start = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_date_start, "field 'tv_date_start'", TextView.class);
    target.tv_date_end = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_date_end, "field 'tv_date_end'", TextView.class);
    target.lv_agent_log_detail = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.lv_agent_log_detail, "field 'lv_agent_log_detail'", ListView.class);
    target.ll_comfirm = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ll_comfirm, "field 'll_comfirm'", LinearLayout.class);
    target.bt_comfirm = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.bt_comfirm, "field 'bt_comfirm'", Button.class);
    target.tv_select = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_select, "field 'tv_select'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AgentLogHomeActivity target = this.target;
    // A null target means unbind already ran for this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so a later call fails at the check
    // above even if clearing is interrupted.
    this.target = null;

    // Nulling each field stops the activity from holding view references after teardown.
    target.toolbar_save = null;
    target.rg_agent = null;
    target.rb_own = null;
    target.rb_pay = null;
    target.tv_date_start = null;
    target.tv_date_end = null;
    target.lv_agent_log_detail = null;
    target.ll_comfirm = null;
    target.bt_comfirm = null;
    target.tv_select = null;
  }
}
