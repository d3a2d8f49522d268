/*
 * Binds the list and the three action TextViews of BatchManagementFragment's layout to its fields
 * from the given root view, and clears them on unbind. A lookup throws if an id is missing or the
 * view has the wrong type.
 */
package com.solsarex.saas.module.evaluation.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.solsarex.saas.R;

public class BatchManagementFragment_ViewBinding implements Unbinder {
  private BatchManagementFragment target;

  public BatchManagementFragment_ViewBinding(BatchManagementFragment target, View source) {
    this.target = target;

    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", PullToRefreshRecyclerView.class);
    target.tv_select = Utils.findRequiredViewAsType(source, R.id.tv_select, "field 'tv_select'", TextView.class);
    target.tv_delete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tv_delete'", TextView.class);
    target.tv_show = Utils.findRequiredViewAsType(source, R.id.tv_show, "field 'tv_show'", TextView.class);
  }

  @Override
  public void unbind() {
    BatchManagementFragment target = this.target;
    // Nulling the target first lets unbind run only once, and any later call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_list = null;
    target.tv_select = null;
    target.tv_delete = null;
    target.tv_show = null;
  }
}
