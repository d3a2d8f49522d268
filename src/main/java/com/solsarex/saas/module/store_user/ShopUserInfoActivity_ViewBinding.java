/*
 * Links ShopUserInfoActivity's eight view fields, seven text views and the address RecyclerView,
 * to the views with the matching ids inside a source view. unbind sets them back to null.
 */
package com.solsarex.saas.module.store_user;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsarex.saas.R;

public class ShopUserInfoActivity_ViewBinding implements Unbinder {
  private ShopUserInfoActivity target;

  public ShopUserInfoActivity_ViewBinding(ShopUserInfoActivity target) {
    // With no source given, the whole activity window is searched through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ShopUserInfoActivity_ViewBinding(ShopUserInfoActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is missing from the layout or the view has
    // another type. The quoted text names the field in that message.
    target.tvWXAccount = Utils.findRequiredViewAsType(source, R.id.tv_wx_account, "field 'tvWXAccount'", TextView.class);
    target.tvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_phone_number, "field 'tvPhoneNumber'", TextView.class);
    target.tvIsAemsUser = Utils.findRequiredViewAsType(source, R.id.tv_is_aems_user, "field 'tvIsAemsUser'", TextView.class);
    target.tvAemsUserName = Utils.findRequiredViewAsType(source, R.id.tv_aems_user_name, "field 'tvAemsUserName'", TextView.class);
    target.tvCredits = Utils.findRequiredViewAsType(source, R.id.tv_credits, "field 'tvCredits'", TextView.class);
    target.tvAmountConsumption = Utils.findRequiredViewAsType(source, R.id.tv_amount_consumption, "field 'tvAmountConsumption'", TextView.class);
    target.rvShippingAddress = Utils.findRequiredViewAsType(source, R.id.rv_shipping_address, "field 'rvShippingAddress'", RecyclerView.class);
    target.tvRegistrationTime = Utils.findRequiredViewAsType(source, R.id.tv_registration_time, "field 'tvRegistrationTime'", TextView.class);
  }

  @Override
  public void unbind() {
    ShopUserInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are, so a repeated unbind call hits the guard above
    // and throws instead of running again.
    this.target = null;

    target.tvWXAccount = null;
    target.tvPhoneNumber = null;
    target.tvIsAemsUser = null;
    target.tvAemsUserName = null;
    target.tvCredits = null;
    target.tvAmountConsumption = null;
    target.rvShippingAddress = null;
    target.tvRegistrationTime = null;
  }
}
