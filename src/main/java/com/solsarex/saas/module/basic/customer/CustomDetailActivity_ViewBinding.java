/*
 * Wires 33 views of the customer detail screen into fields of CustomDetailActivity and clears them
 * again later. The constructor looks up each view by id inside a source view and casts it to the
 * field's declared type. The layout must therefore contain every id with a matching widget class,
 * or construction throws before any later field is set. unbind reverses this by nulling each field
 * and dropping the held activity, and it may run only once per binding instance.
 */
package com.solsarex.saas.module.basic.customer;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelin.common.R;
import com.solsarex.saas.view.tableitem.EditTextItem;
import com.solsarex.saas.view.tableitem.SwitchItem;
import com.solsarex.saas.view.tableitem.TextItem;

public class CustomDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; a null value marks this binding as already cleared,
   * which unbind checks before touching any field.
   */
  private CustomDetailActivity target;

  /**
   * Activity form: uses the window's decor view as the search root, so ids are found anywhere in
   * the activity's view tree; the content view must already be set or every lookup fails.
   */
  public CustomDetailActivity_ViewBinding(CustomDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source may be any view that contains all the ids below, such as an inflated root; each lookup
   * throws IllegalStateException naming the quoted field if the id is missing or the found view is
   * of a different class.
   */
  public CustomDetailActivity_ViewBinding(CustomDetailActivity target, View source) {
    this.target = target;

    // toolbar_save is the only id taken from com.dralelin.common.R, which is the imported R; every
    // other id is written out as com.solsarex.saas.R. Changing the import changes which resource
    // class an unqualified id resolves to.
    target.toolbar_save = Utils.findRequiredViewAsType(source, R.id.toolbar_save, "field 'toolbar_save'", TextView.class);
    // The third argument is only text for that exception's message and plays no part in which view
    // is found.
    target.et_name = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_name, "field 'et_name'", EditTextItem.class);
    target.et_custom_code = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_custom_code, "field 'et_custom_code'", EditTextItem.class);
    target.et_phone = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_phone, "field 'et_phone'", EditTextItem.class);
    target.ti_custom_type = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_custom_type, "field 'ti_custom_type'", TextItem.class);
    target.et_native = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_native, "field 'et_native'", EditTextItem.class);
    // SwitchItem, EditTextItem and TextItem come from the app's own tableitem package, so the
    // layout must use exactly these classes at these ids; a plain platform widget in their place
    // fails the cast.
    target.si_start = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.si_start, "field 'si_start'", SwitchItem.class);
    target.et_count_cycle = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_count_cycle, "field 'et_count_cycle'", EditTextItem.class);
    target.et_warn_cycle = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_warn_cycle, "field 'et_warn_cycle'", EditTextItem.class);
    // The credit-amount block is bound as separate pieces (container, label, icon and a plain
    // EditText) rather than as one EditTextItem row, so each piece is reachable as its own field.
    target.llMaintainer = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ll_maintainer, "field 'llMaintainer'", LinearLayout.class);
    // Both RecyclerView fields get only the view here; no adapter or layout manager is set by this
    // binding.
    target.rcyMaintainerSelect = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.rcy_maintainer_select, "field 'rcyMaintainerSelect'", RecyclerView.class);
    target.llCreditAmount = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ll_credit_amount, "field 'llCreditAmount'", LinearLayout.class);
    target.tvCreditAmountLabel = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_credit_amount_label, "field 'tvCreditAmountLabel'", TextView.class);
    target.ivAmountLabel = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.iv_amount_label, "field 'ivAmountLabel'", ImageView.class);
    target.etCreditAmount = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_credit_amount, "field 'etCreditAmount'", EditText.class);
    target.et_company = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_company, "field 'et_company'", EditTextItem.class);
    target.et_tel = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_tel, "field 'et_tel'", EditTextItem.class);
    target.et_email = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_email, "field 'et_email'", EditTextItem.class);
    target.et_fax = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_fax, "field 'et_fax'", EditTextItem.class);
    target.et_web = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_web, "field 'et_web'", EditTextItem.class);
    target.ti_area = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ti_area, "field 'ti_area'", TextItem.class);
    target.et_address = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_address, "field 'et_address'", EditTextItem.class);
    target.et_order_no = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_order_no, "field 'et_order_no'", EditTextItem.class);
    target.et_note = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_note, "field 'et_note'", EditTextItem.class);
    target.ll_more_detail = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ll_more_detail, "field 'll_more_detail'", LinearLayout.class);
    target.tv_more_detail = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_more_detail, "field 'tv_more_detail'", TextView.class);
    target.tv_delete = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.tv_delete, "field 'tv_delete'", TextView.class);
    // Field names mix snake_case and camelCase; each must equal the field declared in the
    // activity, since these are plain field writes checked at compile time.
    target.siOweOverdue = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.si_owe_overdue, "field 'siOweOverdue'", SwitchItem.class);
    target.siOweAllow = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.si_owe_allow, "field 'siOweAllow'", SwitchItem.class);
    target.siShop = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.si_shop, "field 'siShop'", SwitchItem.class);
    target.etAmount = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.et_amount, "field 'etAmount'", EditTextItem.class);
    target.llShop = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.ll_shop, "field 'llShop'", LinearLayout.class);
    target.rvShopAmount = Utils.findRequiredViewAsType(source, com.solsarex.saas.R.id.rv_shop_amount, "field 'rvShopAmount'", RecyclerView.class);
  }

  /**
   * Must be called at most once; a second call finds target null and throws rather than silently
   * succeeding.
   */
  @Override
  public void unbind() {
    // Copies target to a local so the binding's reference can be nulled straight away while the
    // activity's fields are still reached through the copy.
    CustomDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the activity's references to the views, and any later use of
    // them fails with a NullPointerException instead of touching detached views.
    target.toolbar_save = null;
    target.et_name = null;
    target.et_custom_code = null;
    target.et_phone = null;
    target.ti_custom_type = null;
    target.et_native = null;
    target.si_start = null;
    target.et_count_cycle = null;
    target.et_warn_cycle = null;
    target.llMaintainer = null;
    target.rcyMaintainerSelect = null;
    target.llCreditAmount = null;
    target.tvCreditAmountLabel = null;
    target.ivAmountLabel = null;
    target.etCreditAmount = null;
    target.et_company = null;
    target.et_tel = null;
    target.et_email = null;
    target.et_fax = null;
    target.et_web = null;
    target.ti_area = null;
    target.et_address = null;
    target.et_order_no = null;
    target.et_note = null;
    target.ll_more_detail = null;
    target.tv_more_detail = null;
    target.tv_delete = null;
    target.siOweOverdue = null;
    target.siOweAllow = null;
    target.siShop = null;
    target.etAmount = null;
    target.llShop = null;
    target.rvShopAmount = null;
  }
}
