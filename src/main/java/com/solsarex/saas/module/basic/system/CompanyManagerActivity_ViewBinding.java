/*
 * Looks up four views of the activity (a save text view, two plain views and a radio group),
 * stores them in its fields, and nulls the same fields on unbind. The one-argument constructor
 * searches the window's decor view. Each binder may be unbound only once.
 */
package com.solsarex.saas.module.basic.system;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;
import com.solsarex.saas.widget.RadioGroupWithLayout;

public class CompanyManagerActivity_ViewBinding implements Unbinder {
  private CompanyManagerActivity target;

  @UiThread
  public CompanyManagerActivity_ViewBinding(CompanyManagerActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompanyManagerActivity_ViewBinding(CompanyManagerActivity target, View source) {
    this.target = target;

    // toolbar_save resolves against the imported com.dralelin.common.R; the other ids are qualified
    // with the app's R. A missing view or a wrong type throws here, at bind time.
    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.view_employee = Utils.findRequiredView(source, com.solsarex.saas.R.id.view_employee, "field 'view_employee'");
    target.view_shop = Utils.findRequiredView(source, com.solsarex.saas.R.id.view_shop, "field 'view_shop'");
    target.rg_home = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.rg_home, "field 'rg_home'", RadioGroupWithLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompanyManagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields makes any later unbind call fail at the null check
    // above.
    this.target = null;

    target.toolbar_save = null;
    target.view_employee = null;
    target.view_shop = null;
    target.rg_home = null;
  }
}
