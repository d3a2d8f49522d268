/*
 * Binds the fragment's rcy_self RecyclerView from the given root view, failing if the id is
 * absent. unbind clears the field and throws if it is called a second time.
 */
package com.solsarex.saas.module.owner.adjust;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsarex.saas.R;

public class AdjustSelfFragment_ViewBinding implements Unbinder {
  private AdjustSelfFragment target;

  public AdjustSelfFragment_ViewBinding(AdjustSelfFragment target, View source) {
    this.target = target;

    target.rcySelf = Utils.findRequiredViewAsType(source, R.id.rcy_self, "field 'rcySelf'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AdjustSelfFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcySelf = null;
  }
}
