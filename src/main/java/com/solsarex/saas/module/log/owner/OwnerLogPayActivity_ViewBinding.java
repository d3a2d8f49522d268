/*
 * Binds the pay-log screen's view fields to views found under a given root, and clears them again
 * on unbind. The constructor looks up each view by id and writes it straight into the target's
 * fields, so those fields must be package-visible and bound before the screen uses them. Unbind
 * nulls the same fields and drops the target, after which a second unbind throws.
 */
package com.solsarex.saas.module.log.owner;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.TextItem;

public class OwnerLogPayActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound screen between construction and unbind; a null value marks the bindings as
   * already cleared.
   */
  private OwnerLogPayActivity target;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set
   * or every lookup below fails.
   */
  public OwnerLogPayActivity_ViewBinding(OwnerLogPayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OwnerLogPayActivity_ViewBinding(OwnerLogPayActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under the root or the view is not of the given class;
    // the quoted field name only labels that error. Toolbar ids come from the shared common
    // resources, the rest from the app's own resources.
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.toolbar_more = Utils.findRequiredViewAsType(source, R.id.toolbar_more, "field 'toolbar_more'", TextView.class);
    target.ti_owner = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_owner, "field 'ti_owner'", TextItem.class);
    target.et_pay_all = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_pay_all, "field 'et_pay_all'", EditTextItem.class);
    target.et_pay = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_pay, "field 'et_pay'", EditTextItem.class);
    target.et_prepay = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_prepay, "field 'et_prepay'", EditTextItem.class);
    target.et_discount = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_discount, "field 'et_discount'", EditTextItem.class);
    target.ti_tdate = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_tdate, "field 'ti_tdate'", TextItem.class);
    target.ti_shop = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_shop, "field 'ti_shop'", TextItem.class);
    target.ti_account = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_account, "field 'ti_account'", TextItem.class);
    target.et_note = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_note, "field 'et_note'", EditTextItem.class);
    target.tvImageMax = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_image_max, "field 'tvImageMax'", TextView.class);
    target.rcyImage = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.rcy_image, "field 'rcyImage'", RecyclerView.class);
    target.bt_save = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.bt_save, "field 'bt_save'", Button.class);
    target.tv_revoke = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_revoke, "field 'tv_revoke'", TextView.class);
    target.tiPayUserName = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_pay_user_name, "field 'tiPayUserName'", TextItem.class);
    target.llPrepayOrders = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ll_prepay_orders, "field 'llPrepayOrders'", LinearLayout.class);
    target.llOrders = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ll_orders, "field 'llOrders'", LinearLayout.class);
    // These two are bound as plain View with no type check, so any view type under these ids is
    // accepted.
    target.view_prepay = Utils.findRequiredView(source, com.solsarex.saas.R.id.view_prepay, "field 'view_prepay'");
    target.view_orders = Utils.findRequiredView(source, com.solsarex.saas.R.id.view_orders, "field 'view_orders'");
  }

  @Override
  public void unbind() {
    OwnerLogPayActivity target = this.target;
    // Guards against a second unbind, since the target reference was already dropped the first
    // time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so the binder keeps no hold on the screen once
    // unbinding starts.
    this.target = null;

    // Nulling the fields lets the views be released with the screen's layout; the screen must not
    // touch them after this point.
    target.toolbar_title = null;
    target.toolbar_more = null;
    target.ti_owner = null;
    target.et_pay_all = null;
    target.et_pay = null;
    target.et_prepay = null;
    target.et_discount = null;
    target.ti_tdate = null;
    target.ti_shop = null;
    target.ti_account = null;
    target.et_note = null;
    target.tvImageMax = null;
    target.rcyImage = null;
    target.bt_save = null;
    target.tv_revoke = null;
    target.tiPayUserName = null;
    target.llPrepayOrders = null;
    target.llOrders = null;
    target.view_prepay = null;
    target.view_orders = null;
  }
}
