/*
 * Finds the one view that BatchHomeActivity binds, the toolbar save button, under a root view, and
 * unbind sets it back to null. The one-argument constructor uses the activity window's decor view,
 * so the layout must already be set.
 */
package com.solsarex.saas.module.basic.batch;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;

public class BatchHomeActivity_ViewBinding implements Unbinder {
  private BatchHomeActivity target;

  @UiThread
  public BatchHomeActivity_ViewBinding(BatchHomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BatchHomeActivity_ViewBinding(BatchHomeActivity target, View source) {
    this.target = target;

    // The id comes from the imported common R, and a missing view or one that is not a TextView
    // throws.
    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BatchHomeActivity target = this.target;
    // Calling unbind a second time throws, because the first call already set target to null.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.toolbar_save = null;
  }
}
