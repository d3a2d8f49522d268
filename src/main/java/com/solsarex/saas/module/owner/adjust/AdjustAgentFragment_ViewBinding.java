/*
 * Butter Knife binding that fills rcyAgent from the inflated view and clears it again;
 * findRequiredViewAsType throws if the layout has no RecyclerView with id rcy_agent.
 */
package com.solsarex.saas.module.owner.adjust;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsarex.saas.R;

public class AdjustAgentFragment_ViewBinding implements Unbinder {
  private AdjustAgentFragment target;

  public AdjustAgentFragment_ViewBinding(AdjustAgentFragment target, View source) {
    this.target = target;

    target.rcyAgent = Utils.findRequiredViewAsType(source, R.id.rcy_agent, "field 'rcyAgent'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AdjustAgentFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcyAgent = null;
  }
}
