/*
 * Connects SupplierLogPayActivity to its layout. The constructor looks up each annotated view by
 * id, assigns it to the activity's field, and attaches debouncing click listeners to the three
 * buttons that forward to onViewClicked. unbind reverses all of this and may run only once.
 */
package com.solsarex.saas.module.log.supplier_new;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solsarex.saas.R;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.TextItem;

public class SupplierLogPayActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is how a second unbind is detected.
   */
  private SupplierLogPayActivity target;

  /**
   * The button views are kept here only so unbind can detach their listeners.
   */
  private View viewDiscount;

  private View viewSubmit;

  private View viewAllPay;

  public SupplierLogPayActivity_ViewBinding(SupplierLogPayActivity target) {
    // Uses the window's decor view as the root for all view lookups.
    this(target, target.getWindow().getDecorView());
  }

  public SupplierLogPayActivity_ViewBinding(final SupplierLogPayActivity target, View source) {
    this.target = target;

    View view;
    // ButterKnife's required lookups throw when the id is missing or the view has a different
    // type, so layout mismatches fail at bind time.
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.tiSupplier = Utils.findRequiredViewAsType(source, R.id.ti_supplier, "field 'tiSupplier'", TextItem.class);
    target.tiShop = Utils.findRequiredViewAsType(source, R.id.ti_shop, "field 'tiShop'", TextItem.class);
    target.tvPayableAmount = Utils.findRequiredViewAsType(source, R.id.tv_payable_amount, "field 'tvPayableAmount'", TextView.class);
    target.tvAmountDiscount = Utils.findRequiredViewAsType(source, R.id.tv_amount_discount, "field 'tvAmountDiscount'", TextView.class);
    target.etAmount = Utils.findRequiredViewAsType(source, R.id.et_amount, "field 'etAmount'", EditText.class);
    target.rcyAccount = Utils.findRequiredViewAsType(source, R.id.rcy_account, "field 'rcyAccount'", RecyclerView.class);
    target.tiDate = Utils.findRequiredViewAsType(source, R.id.ti_date, "field 'tiDate'", TextItem.class);
    target.etNote = Utils.findRequiredViewAsType(source, R.id.et_note, "field 'etNote'", EditTextItem.class);
    target.rcyImage = Utils.findRequiredViewAsType(source, R.id.rcy_image, "field 'rcyImage'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_discount, "method 'onViewClicked'");
    viewDiscount = view;
    // DebouncingOnClickListener ignores a click that arrives right after another, so one tap on
    // submit cannot trigger two saves.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onViewClicked'");
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_all_pay, "method 'onViewClicked'");
    viewAllPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    SupplierLogPayActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_title = null;
    target.tiSupplier = null;
    target.tiShop = null;
    target.tvPayableAmount = null;
    target.tvAmountDiscount = null;
    target.etAmount = null;
    target.rcyAccount = null;
    target.tiDate = null;
    target.etNote = null;
    target.rcyImage = null;

    // Removing the listeners breaks the views' references back to the activity through the
    // forwarding lambdas.
    viewDiscount.setOnClickListener(null);
    viewDiscount = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
    viewAllPay.setOnClickListener(null);
    viewAllPay = null;
  }
}
