/*
 * Attaches PowerHomeActivity's three views when constructed and detaches them on unbind.
 */
package com.solsarex.saas.module.basic.power;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;

/**
 * Binds toolbar_save and recycler_view from the com.dralelin.common R class and tv_more from
 * com.solsarex.saas.R; each lookup throws if its view is missing.
 */
public class PowerHomeActivity_ViewBinding implements Unbinder {
  private PowerHomeActivity target;

  /**
   * Uses the decor view, so setContentView must already have run.
   */
  public PowerHomeActivity_ViewBinding(PowerHomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PowerHomeActivity_ViewBinding(PowerHomeActivity target, View source) {
    this.target = target;

    // The description string names the field in the error thrown for a missing or mistyped view.
    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    target.tv_more = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_more, "field 'tv_more'", TextView.class);
  }

  @Override
  public void unbind() {
    PowerHomeActivity target = this.target;
    // Calling unbind a second time throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the activity no longer refers to its views.
    target.toolbar_save = null;
    target.recycler_view = null;
    target.tv_more = null;
  }
}
