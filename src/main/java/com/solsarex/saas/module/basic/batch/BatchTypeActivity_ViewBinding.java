/*
 * Assigns BatchTypeActivity's four TextItem fields from views found by id under a root view, and
 * nulls them again on unbind. A second unbind throws.
 */
package com.solsarex.saas.module.basic.batch;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsarex.saas.R;
import com.solsarex.saas.view.tableitem.TextItem;

public class BatchTypeActivity_ViewBinding implements Unbinder {
  private BatchTypeActivity target;

  public BatchTypeActivity_ViewBinding(BatchTypeActivity target) {
    // With no root given, lookups start at the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public BatchTypeActivity_ViewBinding(BatchTypeActivity target, View source) {
    this.target = target;

    // A missing id or a view that is not a TextItem makes the lookup fail with an error naming the
    // field.
    target.tvAll = Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'tvAll'", TextItem.class);
    target.tvSelfNoBatch = Utils.findRequiredViewAsType(source, R.id.tv_self_no_batch, "field 'tvSelfNoBatch'", TextItem.class);
    target.tvSelfBatch = Utils.findRequiredViewAsType(source, R.id.tv_self_batch, "field 'tvSelfBatch'", TextItem.class);
    target.tvAgent = Utils.findRequiredViewAsType(source, R.id.tv_agent, "field 'tvAgent'", TextItem.class);
  }

  @Override
  public void unbind() {
    BatchTypeActivity target = this.target;
    // The target is cleared first, so a repeated unbind is detected rather than silently ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAll = null;
    target.tvSelfNoBatch = null;
    target.tvSelfBatch = null;
    target.tvAgent = null;
  }
}
