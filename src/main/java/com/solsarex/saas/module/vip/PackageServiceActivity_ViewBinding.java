/*
 * Binds the views of PackageServiceActivity from its layout into the activity's fields and clears
 * them again. The one-argument constructor uses the activity window's decor view as the root, and
 * the two-argument constructor looks up each view by id, which Butter Knife's
 * findRequiredViewAsType rejects if the view is missing or of another type. unbind nulls the same
 * eight fields and works only once per binding.
 */
package com.solsarex.saas.module.vip;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;

public class PackageServiceActivity_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can reach the activity; it becomes null after unbind, which is how a
   * second call is detected.
   */
  private PackageServiceActivity target;

  public PackageServiceActivity_ViewBinding(PackageServiceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PackageServiceActivity_ViewBinding(PackageServiceActivity target, View source) {
    this.target = target;

    // The toolbar id comes from the common module's R, while every other id below comes from the
    // app's own R.
    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.tv_servicce_name = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_servicce_name, "field 'tv_servicce_name'", TextView.class);
    target.tv_extra = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_extra, "field 'tv_extra'", TextView.class);
    target.tv_date = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_date, "field 'tv_date'", TextView.class);
    target.ll_tips = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ll_tips, "field 'll_tips'", LinearLayout.class);
    target.tv_renew = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_renew, "field 'tv_renew'", TextView.class);
    target.tv_update = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_update, "field 'tv_update'", TextView.class);
    target.tv_buy = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_buy, "field 'tv_buy'", TextView.class);
  }

  @Override
  public void unbind() {
    PackageServiceActivity target = this.target;
    // A second unbind throws instead of doing nothing, because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_save = null;
    target.tv_servicce_name = null;
    target.tv_extra = null;
    target.tv_date = null;
    target.ll_tips = null;
    target.tv_renew = null;
    target.tv_update = null;
    target.tv_buy = null;
  }
}
