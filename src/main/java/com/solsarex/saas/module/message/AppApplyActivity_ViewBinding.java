/*
 * Connects AppApplyActivity's annotated fields to views in its layout and routes the two button
 * clicks to its onClick. The constructor looks up each required view from a source view, stores it
 * on the target and installs click listeners. unbind reverses all of it and may run only once. The
 * two clickable views are also kept in their own fields so unbind can still detach their listeners
 * after the target's fields are cleared.
 */
package com.solsarex.saas.module.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralelin.common.R;
import com.solsarex.saas.view.tableitem.TextItem;

public class AppApplyActivity_ViewBinding implements Unbinder {
  private AppApplyActivity target;

  private View view2131365848;

  private View view2131365850;

  public AppApplyActivity_ViewBinding(AppApplyActivity target) {
    // With no source given, lookups search the activity's whole window through its decor view, so
    // the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public AppApplyActivity_ViewBinding(final AppApplyActivity target, View source) {
    this.target = target;

    View view;
    // toolbar_save uses the imported library R, and every other id uses the app's R. A missing
    // view or a view of the wrong type makes findRequiredViewAsType throw, and the description
    // string names the field in that error.
    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.tv_app_apply_state = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_app_apply_state, "field 'tv_app_apply_state'", TextView.class);
    target.ti_name = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_name, "field 'ti_name'", TextItem.class);
    target.ti_phone = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_phone, "field 'ti_phone'", TextItem.class);
    target.ti_role = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_role, "field 'ti_role'", TextItem.class);
    target.ti_apply = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_apply, "field 'ti_apply'", TextItem.class);
    target.iv_app_apply = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.iv_app_apply, "field 'iv_app_apply'", ImageView.class);
    target.tv_app_apply_title = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_app_apply_title, "field 'tv_app_apply_title'", TextView.class);
    target.tv_app_apply_description = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_app_apply_description, "field 'tv_app_apply_description'", TextView.class);
    target.ll_app_apply = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ll_app_apply, "field 'll_app_apply'", LinearLayout.class);
    // Found as a plain View first so the same reference can be cast into the field and also given
    // the click listener.
    view = Utils.findRequiredView(source, com.solsarex.saas.R.id.tv_app_apply_agree, "field 'tv_app_apply_agree' and method 'onClick'");
    target.tv_app_apply_agree = Utils.castView(view, com.solsarex.saas.R.id.tv_app_apply_agree, "field 'tv_app_apply_agree'", TextView.class);
    view2131365848 = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // which keeps a quick double tap from sending the decision twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.solsarex.saas.R.id.tv_app_apply_reject, "field 'tv_app_apply_reject' and method 'onClick'");
    target.tv_app_apply_reject = Utils.castView(view, com.solsarex.saas.R.id.tv_app_apply_reject, "field 'tv_app_apply_reject'", TextView.class);
    view2131365850 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AppApplyActivity target = this.target;
    // A second unbind fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_save = null;
    target.tv_app_apply_state = null;
    target.ti_name = null;
    target.ti_phone = null;
    target.ti_role = null;
    target.ti_apply = null;
    target.iv_app_apply = null;
    target.tv_app_apply_title = null;
    target.tv_app_apply_description = null;
    target.ll_app_apply = null;
    target.tv_app_apply_agree = null;
    target.tv_app_apply_reject = null;

    // Removing the listeners releases the anonymous classes that hold the activity.
    view2131365848.setOnClickListener(null);
    view2131365848 = null;
    view2131365850.setOnClickListener(null);
    view2131365850 = null;
  }
}
