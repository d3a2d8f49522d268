/*
 * Assigns the five view fields of a CustomTypeDetailActivity from a view tree and nulls them again
 * on unbind. toolbar_save resolves through the common library's R, while the form fields and save
 * button resolve through the app's R. Each id must be present in the source, or the lookup throws
 * an error naming the field.
 */
package com.solsarex.saas.module.basic.customer;

import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;
import com.solsarex.saas.view.tableitem.EditTextItem;

public class CustomTypeDetailActivity_ViewBinding implements Unbinder {
  private CustomTypeDetailActivity target;

  public CustomTypeDetailActivity_ViewBinding(CustomTypeDetailActivity target) {
    // The one-argument form uses the window's decor view as the search root.
    this(target, target.getWindow().getDecorView());
  }

  public CustomTypeDetailActivity_ViewBinding(CustomTypeDetailActivity target, View source) {
    this.target = target;

    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.et_name = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_name, "field 'et_name'", EditTextItem.class);
    target.et_describe = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_describe, "field 'et_describe'", EditTextItem.class);
    target.rg_discount = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.rg_discount, "field 'rg_discount'", RadioGroup.class);
    target.bt_save = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.bt_save, "field 'bt_save'", Button.class);
  }

  @Override
  public void unbind() {
    CustomTypeDetailActivity target = this.target;
    // unbind works only once; calling it again throws IllegalStateException because target is
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar_save = null;
    target.et_name = null;
    target.et_describe = null;
    target.rg_discount = null;
    target.bt_save = null;
  }
}
