/*
 * Binds the payment detail screen's views by id, searching the window's decor view when given only
 * the activity, and routes taps on the revoke button to onViewClicked. Every lookup is required,
 * so a layout missing one of these ids fails during binding with a message naming the field.
 * unbind undoes this work: it nulls each field, detaches the click listener and refuses a second
 * call.
 */
package com.solsarex.saas.module.log.supplier_new;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralelin.common.R;
import com.solsarex.saas.view.tableitem.TextItem;

public class SupplierLogPaySuccessActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; null afterwards marks the bindings as already released.
   */
  private SupplierLogPaySuccessActivity target;

  /**
   * Kept so unbind can remove the click listener from the revoke button.
   */
  private View btnRevokeView;

  public SupplierLogPaySuccessActivity_ViewBinding(SupplierLogPaySuccessActivity target) {
    // This form binds against the activity's whole window content.
    this(target, target.getWindow().getDecorView());
  }

  public SupplierLogPaySuccessActivity_ViewBinding(SupplierLogPaySuccessActivity target,
      View source) {
    this.target = target;

    target.toolbar_title = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    // This id comes from the imported common library R class, while the other views use the app's
    // own R.
    target.toolbar_more = Utils.findRequiredViewAsType(source, R.id.toolbar_more, "field 'toolbar_more'", TextView.class);
    target.tiSupplier = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_supplier, "field 'tiSupplier'", TextItem.class);
    target.tiShop = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_shop, "field 'tiShop'", TextItem.class);
    target.tiPayableAmount = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_payable_amount, "field 'tiPayableAmount'", TextItem.class);
    target.tiPayAmount = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_pay_amount, "field 'tiPayAmount'", TextItem.class);
    target.tiPrepayAmount = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_prepay_amount, "field 'tiPrepayAmount'", TextItem.class);
    target.tiDiscountAmount = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_discount_amount, "field 'tiDiscountAmount'", TextItem.class);
    target.tiAccount = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_account, "field 'tiAccount'", TextItem.class);
    target.tiPaymentType = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_payment_type, "field 'tiPaymentType'", TextItem.class);
    target.tiDate = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_date, "field 'tiDate'", TextItem.class);
    target.tiPayUserName = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_pay_user_name, "field 'tiPayUserName'", TextItem.class);
    target.llPrepayOrders = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ll_prepay_orders, "field 'llPrepayOrders'", LinearLayout.class);
    target.llOrders = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ll_orders, "field 'llOrders'", LinearLayout.class);
    // These two containers are bound as plain Views, so no type cast is applied.
    target.view_prepay = Utils.findRequiredView(source, com.solsarex.saas.R.id.view_prepay, "field 'view_prepay'");
    target.view_orders = Utils.findRequiredView(source, com.solsarex.saas.R.id.view_orders, "field 'view_orders'");
    target.tiNote = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_note, "field 'tiNote'", TextItem.class);
    target.rcyImage = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.rcy_image, "field 'rcyImage'", RecyclerView.class);
    target.ivRevoke = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.iv_revoke, "field 'ivRevoke'", ImageView.class);
    // The revoke button is looked up once, cast for the field and reused for the click listener;
    // the description names both the field and the method for the error message.
    View view = Utils.findRequiredView(source, com.solsarex.saas.R.id.btn_revoke, "field 'btnRevoke' and method 'onViewClicked'");
    target.btnRevoke = Utils.castView(view, com.solsarex.saas.R.id.btn_revoke, "field 'btnRevoke'", AppCompatButton.class);
    btnRevokeView = view;
    // The debouncing listener suppresses rapid repeat taps, which limits duplicate revoke requests
    // from one burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SupplierLogPaySuccessActivity target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the view tree.
    target.toolbar_title = null;
    target.toolbar_more = null;
    target.tiSupplier = null;
    target.tiShop = null;
    target.tiPayableAmount = null;
    target.tiPayAmount = null;
    target.tiPrepayAmount = null;
    target.tiDiscountAmount = null;
    target.tiAccount = null;
    target.tiPaymentType = null;
    target.tiDate = null;
    target.tiPayUserName = null;
    target.llPrepayOrders = null;
    target.llOrders = null;
    target.view_prepay = null;
    target.view_orders = null;
    target.tiNote = null;
    target.rcyImage = null;
    target.ivRevoke = null;
    target.btnRevoke = null;

    // Removing the listener releases its reference to the activity.
    btnRevokeView.setOnClickListener(null);
    btnRevokeView = null;
  }
}
