/*
 * Binds twenty-one views of the owner detail layout onto OwnerDetailActivity fields and clears
 * them again on unbind. The single-argument constructor searches the activity's decor view, while
 * the two-argument one does each lookup. An id that is absent, or whose view has a different
 * class, stops binding with an exception and leaves only the fields before it assigned. After
 * unbind, target is null, so a second unbind throws instead of doing nothing.
 */
package com.solsarex.saas.module.basic.owner;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.SwitchItem;
import com.solsarex.saas.view.tableitem.TextItem;

public class OwnerDetailActivity_ViewBinding implements Unbinder {
  private OwnerDetailActivity target;

  @UiThread
  public OwnerDetailActivity_ViewBinding(OwnerDetailActivity target) {
    // Passing the decor view lets the lookups reach views anywhere in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OwnerDetailActivity_ViewBinding(OwnerDetailActivity target, View source) {
    this.target = target;

    // Ids that are mixed between com.dralelin.common.R and com.solsarex.saas.R must stay as written.
    // Moving an id to the other R class changes which resource is looked up.
    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditTextItem.class);
    target.et_code = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_code, "field 'et_code'", EditTextItem.class);
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditTextItem.class);
    target.et_tel = Utils.findRequiredViewAsType(source, R.id.et_tel, "field 'et_tel'", EditTextItem.class);
    target.et_email = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'et_email'", EditTextItem.class);
    target.et_fax = Utils.findRequiredViewAsType(source, R.id.et_fax, "field 'et_fax'", EditTextItem.class);
    target.et_company = Utils.findRequiredViewAsType(source, R.id.et_company, "field 'et_company'", EditTextItem.class);
    target.et_web = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_web, "field 'et_web'", EditTextItem.class);
    target.et_address = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'et_address'", EditTextItem.class);
    target.et_account_bank = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_account_bank, "field 'et_account_bank'", EditTextItem.class);
    target.et_account_name = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_account_name, "field 'et_account_name'", EditTextItem.class);
    target.et_account_number = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_account_number, "field 'et_account_number'", EditTextItem.class);
    target.et_order_no = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_order_no, "field 'et_order_no'", EditTextItem.class);
    target.et_note = Utils.findRequiredViewAsType(source, R.id.et_note, "field 'et_note'", EditTextItem.class);
    target.ti_type = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_type, "field 'ti_type'", TextItem.class);
    target.ti_area = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_area, "field 'ti_area'", TextItem.class);
    // findRequiredViewAsType casts the found view to the class given and fails on a mismatch, so
    // si_start must be a SwitchItem in the layout.
    target.si_start = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.si_start, "field 'si_start'", SwitchItem.class);
    // ll_more_detail is a LinearLayout, separate from the tv_more_detail text view below. Both are
    // required, so the layout must keep both ids.
    target.ll_more_detail = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ll_more_detail, "field 'll_more_detail'", LinearLayout.class);
    target.tv_more_detail = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_more_detail, "field 'tv_more_detail'", TextView.class);
    target.tv_delete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tv_delete'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target into a local lets this call detect an earlier unbind and still clear the
    // activity's fields after the binding's own reference is dropped.
    OwnerDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The order of nulling has no effect. What matters is that this list matches the constructor
    // one to one, twenty-one fields each.
    target.toolbar_save = null;
    target.et_name = null;
    target.et_code = null;
    target.et_phone = null;
    target.et_tel = null;
    target.et_email = null;
    target.et_fax = null;
    target.et_company = null;
    target.et_web = null;
    target.et_address = null;
    target.et_account_bank = null;
    target.et_account_name = null;
    target.et_account_number = null;
    target.et_order_no = null;
    target.et_note = null;
    target.ti_type = null;
    target.ti_area = null;
    target.si_start = null;
    target.ll_more_detail = null;
    target.tv_more_detail = null;
    target.tv_delete = null;
  }
}
