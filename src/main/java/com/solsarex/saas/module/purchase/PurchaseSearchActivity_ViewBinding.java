/*
 * Fills every view field of PurchaseSearchActivity by looking up its id under a source view, and
 * clears those fields again on unbind. Each lookup goes through Utils.findRequiredViewAsType, so
 * binding fails at once and names the field, rather than leaving a field null. The object holds
 * its target between the two calls. unbind can succeed only once, because a second call throws.
 * The assignments match the activity's @BindView declarations one for one, including the single id
 * taken from the common resource class.
 */
package com.solsarex.saas.module.purchase;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;
import com.solsarex.saas.view.roundview.RoundRelativeLayout;

public class PurchaseSearchActivity_ViewBinding implements Unbinder {
  private PurchaseSearchActivity target;

  /**
   * Uses the window's decor view as the root, so ids are looked up across the whole window, not
   * only inside the content layout.
   */
  public PurchaseSearchActivity_ViewBinding(PurchaseSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The views must already be attached under source, or the required lookups throw. The target is
   * kept so that unbind later clears the same instance.
   */
  public PurchaseSearchActivity_ViewBinding(PurchaseSearchActivity target, View source) {
    this.target = target;

    // toolbar_save is resolved through com.dralelin.common.R, as its @BindView declares. Every other
    // id uses com.solsarex.saas.R. findRequiredViewAsType throws, naming the field, if a view is
    // missing or has the wrong type.
    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    // Each assignment writes straight into one of the activity's fields. Those fields have no
    // access modifier, so they are package-private, which is why this class sits in the same
    // package.
    target.et_order_no = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_order_no, "field 'et_order_no'", EditText.class);
    target.tv_employee = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_employee, "field 'tv_employee'", TextView.class);
    target.tv_store = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_store, "field 'tv_store'", TextView.class);
    target.tv_shop = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_shop, "field 'tv_shop'", TextView.class);
    target.sv_filter_zero = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.sv_filter_zero, "field 'sv_filter_zero'", Switch.class);
    target.sv_filter_finish_batch = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.sv_filter_finish_batch, "field 'sv_filter_finish_batch'", Switch.class);
    target.tv_date_start = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_date_start, "field 'tv_date_start'", TextView.class);
    target.tv_date_end = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_date_end, "field 'tv_date_end'", TextView.class);
    target.tv_reset = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_reset, "field 'tv_reset'", TextView.class);
    target.tv_confirm = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_confirm, "field 'tv_confirm'", TextView.class);
    target.tvBack = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tvBack, "field 'tvBack'", TextView.class);
    target.rrlBatchTypeAll = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.rrl_batch_type_all, "field 'rrlBatchTypeAll'", RoundRelativeLayout.class);
    target.tvBatchTypeAll = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_batch_type_all, "field 'tvBatchTypeAll'", TextView.class);
    target.ivBatchTypeAll = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.iv_batch_type_all, "field 'ivBatchTypeAll'", ImageView.class);
    target.rrlBatchTypeNoBatch = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.rrl_batch_type_no_batch, "field 'rrlBatchTypeNoBatch'", RoundRelativeLayout.class);
    target.tvBatchTypeNoBatch = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_batch_type_no_batch, "field 'tvBatchTypeNoBatch'", TextView.class);
    target.ivBatchTypeNoBatch = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.iv_batch_type_no_batch, "field 'ivBatchTypeNoBatch'", ImageView.class);
    target.rrlBatchTypeBatch = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.rrl_batch_type_batch, "field 'rrlBatchTypeBatch'", RoundRelativeLayout.class);
    target.tvBatchTypeBatch = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_batch_type_batch, "field 'tvBatchTypeBatch'", TextView.class);
    target.ivBatchTypeBatch = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.iv_batch_type_batch, "field 'ivBatchTypeBatch'", ImageView.class);
  }

  /**
   * Clears every field the constructor set, so the activity no longer holds references to those
   * views.
   */
  @Override
  public void unbind() {
    PurchaseSearchActivity target = this.target;
    // target is copied to a local and nulled before the fields are cleared. A second unbind then
    // finds null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_save = null;
    target.et_order_no = null;
    target.tv_employee = null;
    target.tv_store = null;
    target.tv_shop = null;
    target.sv_filter_zero = null;
    target.sv_filter_finish_batch = null;
    target.tv_date_start = null;
    target.tv_date_end = null;
    target.tv_reset = null;
    target.tv_confirm = null;
    target.tvBack = null;
    target.rrlBatchTypeAll = null;
    target.tvBatchTypeAll = null;
    target.ivBatchTypeAll = null;
    target.rrlBatchTypeNoBatch = null;
    target.tvBatchTypeNoBatch = null;
    target.ivBatchTypeNoBatch = null;
    target.rrlBatchTypeBatch = null;
    target.tvBatchTypeBatch = null;
    target.ivBatchTypeBatch = null;
  }
}
