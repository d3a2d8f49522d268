/*
 * Binds EvaluationManagementActivity's view fields to views found by id, in ButterKnife's Unbinder
 * form, and clears them again on unbind. Each lookup is required, so a missing id or a view of
 * another type fails at bind time. The description string names the field in that error.
 */
package com.solsarex.saas.module.evaluation;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.dralelin.common.R;

public class EvaluationManagementActivity_ViewBinding implements Unbinder {
  private EvaluationManagementActivity target;

  public EvaluationManagementActivity_ViewBinding(EvaluationManagementActivity target) {
    // Searches the window's decor view, so any id in the activity's whole window can be found.
    this(target, target.getWindow().getDecorView());
  }

  public EvaluationManagementActivity_ViewBinding(EvaluationManagementActivity target,
      View source) {
    this.target = target;

    // toolbar_save's id comes from the imported com.dralelin.common.R, while the other ids come
    // from the fully qualified app R class.
    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.tv_score = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_score, "field 'tv_score'", TextView.class);
    target.tv_evaluation_count = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_evaluation_count, "field 'tv_evaluation_count'", TextView.class);
    target.tv_level_desc1 = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_level_desc1, "field 'tv_level_desc1'", TextView.class);
    target.tv_level_desc2 = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_level_desc2, "field 'tv_level_desc2'", TextView.class);
    target.tv_level_desc3 = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_level_desc3, "field 'tv_level_desc3'", TextView.class);
    target.tv_level_desc4 = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_level_desc4, "field 'tv_level_desc4'", TextView.class);
    target.tv_level_desc5 = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_level_desc5, "field 'tv_level_desc5'", TextView.class);
    target.rl_batch_management = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.rl_batch_management, "field 'rl_batch_management'", RelativeLayout.class);
    target.rv_data = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.rv_data, "field 'rv_data'", PullToRefreshRecyclerView.class);
  }

  @Override
  public void unbind() {
    EvaluationManagementActivity target = this.target;
    // A second unbind throws. Clearing target first makes that check work on any later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views, so the activity must not touch them after unbind.
    target.toolbar_save = null;
    target.tv_score = null;
    target.tv_evaluation_count = null;
    target.tv_level_desc1 = null;
    target.tv_level_desc2 = null;
    target.tv_level_desc3 = null;
    target.tv_level_desc4 = null;
    target.tv_level_desc5 = null;
    target.rl_batch_management = null;
    target.rv_data = null;
  }
}
