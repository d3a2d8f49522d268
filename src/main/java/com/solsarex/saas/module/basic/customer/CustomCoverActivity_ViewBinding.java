/*
 * Fills CustomCoverActivity's view fields by looking up each id under a root view, and clears them
 * again on unbind. The one-argument constructor uses the window's decor view as that root; the
 * two-argument one accepts any view. Every lookup is required and type-checked, so a layout
 * missing one of these fifteen ids fails at bind time. unbind works once: it nulls the target and
 * every field, and a second call throws.
 */
package com.solsarex.saas.module.basic.customer;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.TextItem;

/**
 * The target is held only between construction and unbind. A null target marks the bindings as
 * cleared.
 */
public class CustomCoverActivity_ViewBinding implements Unbinder {
  private CustomCoverActivity target;

  public CustomCoverActivity_ViewBinding(CustomCoverActivity target) {
    // The decor view is the window's root, so this form must run after the activity's layout is in
    // place. Otherwise the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public CustomCoverActivity_ViewBinding(CustomCoverActivity target, View source) {
    this.target = target;

    // The unqualified R here is com.dralelin.common.R, matching the toolbar_save declaration. The
    // other ids use the app's R. findRequiredViewAsType throws if a view is missing or has a
    // different class, and the string names the field in that error.
    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    // The app's R is written out in full here because the unqualified R in this file refers to the
    // common module.
    target.ti_custom_type = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_custom_type, "field 'ti_custom_type'", TextItem.class);
    target.et_custom_code = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_custom_code, "field 'et_custom_code'", EditTextItem.class);
    target.et_risk = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_risk, "field 'et_risk'", EditTextItem.class);
    target.et_phone = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_phone, "field 'et_phone'", EditTextItem.class);
    target.tv_native = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_native, "field 'tv_native'", TextItem.class);
    target.tv_batch_setting_maintainer = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_batch_setting_maintainer, "field 'tv_batch_setting_maintainer'", TextItem.class);
    target.et_count_cycle = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_count_cycle, "field 'et_count_cycle'", EditTextItem.class);
    target.et_count_warn_cycle = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_count_warn_cycle, "field 'et_count_warn_cycle'", EditTextItem.class);
    target.ti_init_owe = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_init_owe, "field 'ti_init_owe'", TextItem.class);
    target.ti_total_owe = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_total_owe, "field 'ti_total_owe'", TextItem.class);
    target.ll_sell_summary = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ll_sell_summary, "field 'll_sell_summary'", LinearLayout.class);
    target.tv_detail_edit = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_detail_edit, "field 'tv_detail_edit'", TextView.class);
    target.tv_init_edit = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_init_edit, "field 'tv_init_edit'", TextView.class);
    target.tv_init_record = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_init_record, "field 'tv_init_record'", TextView.class);
  }

  @Override
  public void unbind() {
    CustomCoverActivity target = this.target;
    // A second unbind fails loudly instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so it is already marked as unbound while the field references
    // are being dropped.
    this.target = null;

    // After unbind the activity holds no view references. Code in it that touches these fields
    // afterwards gets null.
    target.toolbar_save = null;
    target.ti_custom_type = null;
    target.et_custom_code = null;
    target.et_risk = null;
    target.et_phone = null;
    target.tv_native = null;
    target.tv_batch_setting_maintainer = null;
    target.et_count_cycle = null;
    target.et_count_warn_cycle = null;
    target.ti_init_owe = null;
    target.ti_total_owe = null;
    target.ll_sell_summary = null;
    target.tv_detail_edit = null;
    target.tv_init_edit = null;
    target.tv_init_record = null;
  }
}
