/*
 * Connects BatchSummaryActivity's annotated fields to views found by id under a root view, and
 * routes clicks on the two tab labels to onViewClicked. The constructor fills every field, and
 * unbind clears them and detaches the click listeners. Calling unbind a second time throws.
 */
package com.solsarex.saas.module.basic.batch;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solsarex.saas.R;

public class BatchSummaryActivity_ViewBinding implements Unbinder {
  private BatchSummaryActivity target;

  /**
   * These are kept apart from the target fields so unbind can still remove the listeners after it
   * has nulled the activity's references.
   */
  private View tvSelfView;
  private View tvAgentView;

  public BatchSummaryActivity_ViewBinding(BatchSummaryActivity target) {
    // With only the activity given, the lookup root is the window's decor view, so ids are
    // searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public BatchSummaryActivity_ViewBinding(final BatchSummaryActivity target, View source) {
    this.target = target;

    // Each required lookup fails with an error naming the quoted field when the id is missing or
    // the view has another type.
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.rlAgentAttr = Utils.findRequiredViewAsType(source, R.id.rl_agent_attr, "field 'rlAgentAttr'", RelativeLayout.class);
    target.rlSelfAttr = Utils.findRequiredViewAsType(source, R.id.rl_self_attr, "field 'rlSelfAttr'", RelativeLayout.class);
    View view = Utils.findRequiredView(source, R.id.tv_self, "field 'tvSelf' and method 'onViewClicked'");
    target.tvSelf = Utils.castView(view, R.id.tv_self, "field 'tvSelf'", TextView.class);
    tvSelfView = view;
    // The debouncing listener drops rapid repeat clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.viewSelfTag = Utils.findRequiredView(source, R.id.view_self_tag, "field 'viewSelfTag'");
    view = Utils.findRequiredView(source, R.id.tv_agent, "field 'tvAgent' and method 'onViewClicked'");
    target.tvAgent = Utils.castView(view, R.id.tv_agent, "field 'tvAgent'", TextView.class);
    tvAgentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.viewAgentTag = Utils.findRequiredView(source, R.id.view_agent_tag, "field 'viewAgentTag'");
    target.rcyBatch = Utils.findRequiredViewAsType(source, R.id.rcy_batch, "field 'rcyBatch'", RecyclerView.class);
    target.rcyOwner = Utils.findRequiredViewAsType(source, R.id.rcy_owner, "field 'rcyOwner'", RecyclerView.class);
    target.rcyContainer = Utils.findRequiredViewAsType(source, R.id.rcy_container, "field 'rcyContainer'", RecyclerView.class);
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
    target.editSearch = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'editSearch'", EditText.class);
  }

  @Override
  public void unbind() {
    BatchSummaryActivity target = this.target;
    // A null target marks bindings that were already cleared, so a second unbind fails instead of
    // acting on nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_title = null;
    target.rlAgentAttr = null;
    target.rlSelfAttr = null;
    target.tvSelf = null;
    target.viewSelfTag = null;
    target.tvAgent = null;
    target.viewAgentTag = null;
    target.rcyBatch = null;
    target.rcyOwner = null;
    target.rcyContainer = null;
    target.llContainer = null;
    target.editSearch = null;

    // Removing the listeners stops the tab views from holding callbacks into the destroyed
    // activity.
    tvSelfView.setOnClickListener(null);
    tvSelfView = null;
    tvAgentView.setOnClickListener(null);
    tvAgentView = null;
  }
}
