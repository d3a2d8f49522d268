/*
 * Butter Knife binding that sets rcyAll from the inflated view and nulls it on unbind;
 * findRequiredViewAsType throws when the layout has no RecyclerView with id rcy_all.
 */
package com.solsarex.saas.module.owner.adjust;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsarex.saas.R;

public class AdjustAllFragment_ViewBinding implements Unbinder {
  private AdjustAllFragment target;

  public AdjustAllFragment_ViewBinding(AdjustAllFragment target, View source) {
    this.target = target;

    target.rcyAll = Utils.findRequiredViewAsType(source, R.id.rcy_all, "field 'rcyAll'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AdjustAllFragment target = this.target;
    // Calling unbind a second time throws rather than clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcyAll = null;
  }
}
