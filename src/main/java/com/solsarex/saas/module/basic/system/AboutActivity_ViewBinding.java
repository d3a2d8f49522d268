/*
 * Looks up the toolbar save, version, phone and web address text views, the agreement view and the
 * copy image by id under a root view, and assigns them to the activity's fields. unbind nulls all
 * six fields and throws if the binding was already cleared.
 */
package com.solsarex.saas.module.basic.system;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;
import com.solsarex.saas.view.TextCustomClick;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  public AboutActivity_ViewBinding(AboutActivity target) {
    // Without an explicit root, the window's decor view is searched, so the content layout must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public AboutActivity_ViewBinding(AboutActivity target, View source) {
    this.target = target;

    // The save id comes from the shared common resources and the rest from the app's own R. Each
    // lookup throws if the id is missing or the view's type differs.
    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.tv_version = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_version, "field 'tv_version'", TextView.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.tv_web_url = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_web_url, "field 'tv_web_url'", TextView.class);
    target.tv_agreement = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_agreement, "field 'tv_agreement'", TextCustomClick.class);
    target.img_copy = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.img_copy, "field 'img_copy'", ImageView.class);
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later unbind call fails at the check above.
    this.target = null;

    target.toolbar_save = null;
    target.tv_version = null;
    target.tv_phone = null;
    target.tv_web_url = null;
    target.tv_agreement = null;
    target.img_copy = null;
  }
}
