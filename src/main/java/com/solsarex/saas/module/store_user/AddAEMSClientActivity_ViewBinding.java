/*
 * Links each of AddAEMSClientActivity's four view fields to the view with the matching id inside a
 * source view, and sets them back to null on unbind.
 */
package com.solsarex.saas.module.store_user;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsarex.saas.R;

public class AddAEMSClientActivity_ViewBinding implements Unbinder {
  private AddAEMSClientActivity target;

  public AddAEMSClientActivity_ViewBinding(AddAEMSClientActivity target) {
    // With no source given, the search covers the activity's whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  public AddAEMSClientActivity_ViewBinding(AddAEMSClientActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception if the id is missing or the view has the
    // wrong type. The quoted text names the field in that message.
    target.tvAddAEMSAccountName = Utils.findRequiredViewAsType(source, R.id.add_aems_account_name, "field 'tvAddAEMSAccountName'", TextView.class);
    target.tvAddAEMSAccountPhoneNumber = Utils.findRequiredViewAsType(source, R.id.add_aems_account_phone_number, "field 'tvAddAEMSAccountPhoneNumber'", TextView.class);
    target.etAddAEMSClientName = Utils.findRequiredViewAsType(source, R.id.add_aems_client_name, "field 'etAddAEMSClientName'", EditText.class);
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btnSave'", Button.class);
  }

  @Override
  public void unbind() {
    AddAEMSClientActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a second unbind call hits the guard above and throws instead
    // of running twice.
    this.target = null;

    target.tvAddAEMSAccountName = null;
    target.tvAddAEMSAccountPhoneNumber = null;
    target.etAddAEMSClientName = null;
    target.btnSave = null;
  }
}
