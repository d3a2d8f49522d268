/*
 * Binds the five TextViews of SearchEvaluationActivity's layout to its fields and clears them
 * again on unbind. Each lookup throws if the id is missing from the layout or the view is not a
 * TextView.
 */
package com.solsarex.saas.module.evaluation;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsarex.saas.R;

public class SearchEvaluationActivity_ViewBinding implements Unbinder {
  private SearchEvaluationActivity target;

  public SearchEvaluationActivity_ViewBinding(SearchEvaluationActivity target) {
    // The one-argument form searches the whole window through its decor view, so the content view
    // must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public SearchEvaluationActivity_ViewBinding(SearchEvaluationActivity target, View source) {
    this.target = target;

    target.tv_level = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tv_level'", TextView.class);
    target.tv_start_time = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tv_start_time'", TextView.class);
    target.tv_end_time = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tv_end_time'", TextView.class);
    target.tv_reset = Utils.findRequiredViewAsType(source, R.id.tv_reset, "field 'tv_reset'", TextView.class);
    target.tv_search = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tv_search'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchEvaluationActivity target = this.target;
    // The target reference is nulled before the fields, so unbind works once and any later call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_level = null;
    target.tv_start_time = null;
    target.tv_end_time = null;
    target.tv_reset = null;
    target.tv_search = null;
  }
}
