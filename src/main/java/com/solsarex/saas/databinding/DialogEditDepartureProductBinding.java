/*
 * Exposes the views of the dialog_edit_departure_product layout as final fields and provides the
 * static ways to obtain them. The inflate overloads create the layout through
 * ViewDataBinding.inflateInternal, while bind attaches to a view that is already inflated. The
 * overloads without a component argument pass DataBindingUtil.getDefaultComponent() and forward to
 * the deprecated versions that take one. Each field is assigned once, in the constructor, which a
 * subclass calls with the views it has already found.
 */
package com.solsarex.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.solsarex.saas.R;

/**
 * Abstract: the concrete subclass locates each view and hands them to the protected constructor in
 * parameter order.
 */
public abstract class DialogEditDepartureProductBinding extends ViewDataBinding {
  @NonNull
  public final EditText etPackage;

  @NonNull
  public final EditText etShareCost;

  @NonNull
  public final EditText etWeight;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final View linePackage;

  @NonNull
  public final View lineShareCost;

  @NonNull
  public final View lineWeight;

  @NonNull
  public final LinearLayout llPackage;

  @NonNull
  public final LinearLayout llShareCost;

  @NonNull
  public final LinearLayout llWeight;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPackageLabel;

  @NonNull
  public final TextView tvSubTotal;

  @NonNull
  public final TextView tvWarehouseName;

  @NonNull
  public final TextView tvWeightUnitDesc;

  /**
   * _localFieldCount goes to ViewDataBinding unchanged. Each view parameter is copied to the field
   * of the same name, so a subclass that swaps two arguments of the same type, such as etPackage
   * and etWeight, binds the wrong view without any error.
   */
  protected DialogEditDepartureProductBinding(Object _bindingComponent, View _root,
      int _localFieldCount, EditText etPackage, EditText etShareCost, EditText etWeight,
      ImageView ivClose, View linePackage, View lineShareCost, View lineWeight,
      LinearLayout llPackage, LinearLayout llShareCost, LinearLayout llWeight, TextView tvConfirm,
      TextView tvDelete, TextView tvName, TextView tvPackageLabel, TextView tvSubTotal,
      TextView tvWarehouseName, TextView tvWeightUnitDesc) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etPackage = etPackage;
    this.etShareCost = etShareCost;
    this.etWeight = etWeight;
    this.ivClose = ivClose;
    this.linePackage = linePackage;
    this.lineShareCost = lineShareCost;
    this.lineWeight = lineWeight;
    this.llPackage = llPackage;
    this.llShareCost = llShareCost;
    this.llWeight = llWeight;
    this.tvConfirm = tvConfirm;
    this.tvDelete = tvDelete;
    this.tvName = tvName;
    this.tvPackageLabel = tvPackageLabel;
    this.tvSubTotal = tvSubTotal;
    this.tvWarehouseName = tvWarehouseName;
    this.tvWeightUnitDesc = tvWeightUnitDesc;
  }

  @NonNull
  public static DialogEditDepartureProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form called with DataBindingUtil.getDefaultComponent().
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogEditDepartureProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated layout is added to root; root may be null.
    return ViewDataBinding.<DialogEditDepartureProductBinding>inflateInternal(inflater, R.layout.dialog_edit_departure_product, root, attachToRoot, component);
  }

  @NonNull
  public static DialogEditDepartureProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogEditDepartureProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the returned root view is not attached
    // anywhere.
    return ViewDataBinding.<DialogEditDepartureProductBinding>inflateInternal(inflater, R.layout.dialog_edit_departure_product, null, false, component);
  }

  public static DialogEditDepartureProductBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogEditDepartureProductBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Calls the base bind keyed by the dialog_edit_departure_product layout id and casts the
    // result to this type.
    return (DialogEditDepartureProductBinding)bind(component, view, R.layout.dialog_edit_departure_product);
  }
}
